/*
 * Plays one single-player run end to end through taps and frames, then checks the finish screen,
 * the banner, the saved preferences, the sounds and the analytics; then it plays again and goes
 * back to the title.
 */
package com.rennoren.grannyrun;

import static com.rennoren.grannyrun.Launcher.back;
import static com.rennoren.grannyrun.Launcher.field;
import static com.rennoren.grannyrun.Launcher.frames;
import static com.rennoren.grannyrun.Launcher.game;
import static com.rennoren.grannyrun.Launcher.screen;
import static com.rennoren.grannyrun.Launcher.start;
import static com.rennoren.grannyrun.Launcher.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;

import com.sytera.gdxutils.Entity;
import com.sytera.grannyrun.entities.FinishScreen;
import com.sytera.grannyrun.screens.GameScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class RunTest {

	/**
	 * Reads the visible flag of an entity held in a private field.
	 */
	static boolean shown(Object owner, String name) {
		return Launcher.<Entity>field(owner, name).visible;
	}

	@Test
	public void singleRunScoresFinishesPlaysAgainAndGoesBack() throws Exception {
		start();
		frames(5);
		// Back pressed on the first screen leaves the title showing.
		back();
		assertTrue(shown(screen(), "title"));
		tap(290, 255); // Single
		GameScreen screen = screen();
		assertFalse(shown(screen, "title"));
		View banner = field(Launcher.controller.get(), "banner");
		// The banner is gone during the run and shows again once the finish screen is up.
		assertEquals(View.GONE, banner.getVisibility());
		// Six jumps 52 frames apart, then 150 frames with no tap so the run ends.
		for (int i = 0; i < 6; i++) {
			tap(400, 100);
			frames(52);
		}
		frames(150);
		int score = field(screen, "score");
		FinishScreen finish = field(screen, "finishScreen");
		assertTrue(finish.visible);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(score >= 2);
		assertTrue(shown(finish, "newRecord"));
		assertEquals(.5f, finish.medal.color.a, 0);
		// The run's high score, best distance and ghost are saved in the "fg" preferences, the
		// ghost as a list whose last entry is followed by a comma.
		Preferences prefs = Gdx.app.getPreferences("fg");
		assertEquals(score, prefs.getInteger("highScore"));
		assertTrue(prefs.getFloat("bestDistance") > 0);
		assertTrue(prefs.getString("bestGhost").endsWith(","));
		ShadowSoundPool sounds = shadowOf((SoundPool) field(game().getSoundPlayer(), "soundPool"));
		for (int sound : new int[] {R.raw.jump, R.raw.passpipe, R.raw.death, R.raw.trumpet}) {
			assertTrue(sounds.wasResourcePlayed(sound));
		}
		// The last analytics hit carries the score in its &el field.
		assertTrue(Launcher.lastHit().get("&el").equals("" + score));

		// Play starts again at once with a score of 0; the 100 frames without a tap let that run
		// end too.
		tap(290, 340); // Play
		assertFalse(finish.visible);
		assertEquals(0, (int) field(screen, "score"));
		frames(100);
		assertTrue(finish.visible);
		// Back on the finish screen returns to the title, and the analytics screen name becomes
		// "title".
		back();
		assertFalse(finish.visible);
		assertTrue(shown(screen, "title"));
		assertEquals("title", Launcher.lastHit().get("&cd"));
	}
}
