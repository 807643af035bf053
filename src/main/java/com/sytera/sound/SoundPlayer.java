/*
 * Declares the audio calls the game makes; Game.pause stops the background music through endBGM,
 * and Game.resume restarts it through resumeBGM.
 */
package com.sytera.sound;

/**
 * Plays the game's sound effects by index and its background music.
 */
public abstract class SoundPlayer {

	public boolean soundEnabled = true;
	public boolean musicEnabled = true;

	public abstract void loadSounds();

	public abstract void setRate(float val, int track);

	public abstract void startLoop(int tr);

	public abstract void endLoop(int tr);

	/**
	 * soundID is an index such as the SoundIndex values Gran plays on jumping and on dying.
	 */
	public abstract void playSound(int soundID);

	public abstract void playSoundWithTone(int soundID, int tone);

	public abstract void startBGM(int musicID);

	public abstract void endBGM();

	public abstract void stopSound(int soundID);

	public abstract void stopSounds();

	public abstract void resumeBGM();

	public abstract float getSfxVolume();

	public abstract float getMusicVolume();

	public abstract void setMusicVolume(float musicVol);

	public abstract void setSfxVolume(float sfxVol);
}
