/*
 * Static game settings and records, persisted in the preferences store named "fg". load() reads
 * each key with the field's current value as the default, so missing keys keep their initial
 * values. save() writes the same keys and flushes them to storage.
 */
package com.sytera.grannyrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {

	public enum Character {
		Gran, Bird
	}

	public static Character currentCharacter = Character.Gran;

	public static int highScore = 0;
	public static float bestDistance = 0;
	public static int finishes = 0;
	public static int firstOpen = 0;
	public static int totalFinishes = 0;
	public static boolean rated = false;
	public static String bestGhost = "";

	public static void save() {
		Preferences prefs = Gdx.app.getPreferences("fg");
		prefs.putInteger("highScore", highScore);
		prefs.putInteger("firstOpen", firstOpen);
		prefs.putFloat("bestDistance", bestDistance);
		prefs.putInteger("totalFinishes", totalFinishes);
		prefs.putBoolean("rated", rated);
		prefs.putString("bestGhost", bestGhost);
		prefs.putInteger("currentCharacter", currentCharacter.ordinal());
		// Without flush the puts are not guaranteed to be written to storage.
		prefs.flush();
	}

	public static void load() {
		Preferences prefs = Gdx.app.getPreferences("fg");
		highScore = prefs.getInteger("highScore", highScore);
		firstOpen = prefs.getInteger("firstOpen", firstOpen);
		bestDistance = prefs.getFloat("bestDistance", bestDistance);
		totalFinishes = prefs.getInteger("totalFinishes", totalFinishes);
		rated = prefs.getBoolean("rated", rated);
		bestGhost = prefs.getString("bestGhost", bestGhost);
		// The character is stored as its enum ordinal, so reordering Gran and Bird changes what
		// saved data means. A stored ordinal outside 0..1 throws ArrayIndexOutOfBoundsException.
		currentCharacter = Character.values()[prefs.getInteger(
		        "currentCharacter", currentCharacter.ordinal())];
	}
}
