/*
 * Drives the game's AndroidSound under Robolectric and checks, through the SoundPool shadow and
 * the MediaPlayer, that effects take the effects volume and are skipped while soundEnabled is
 * false, and that music loops, takes its own volume, and restarts only once musicEnabled is true
 * again.
 */
package com.rennoren.grannyrun;

import static com.rennoren.grannyrun.Launcher.field;
import static com.rennoren.grannyrun.Launcher.game;
import static com.rennoren.grannyrun.Launcher.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.sytera.grannyrun.SoundIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	@Test
	public void effectsAndMusicFollowTheirSwitchesAndVolumes() {
		start();
		AndroidSound sound = (AndroidSound) game().getSoundPlayer();
		ShadowSoundPool effects = shadowOf((SoundPool) field(sound, "soundPool"));
		MediaPlayer music = field(sound, "music");
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		sound.setSfxVolume(.2f);
		sound.playSound(SoundIndex.PIPE);
		// The shadow records each playback of a resource, so the first passpipe playback must
		// carry the 0.2 volume exactly (delta 0).
		assertEquals(.2f, effects.getResourcePlaybacks(R.raw.passpipe).get(0).leftVolume, 0);
		sound.soundEnabled = false;
		sound.playSound(SoundIndex.DIE);
		// With soundEnabled false, playSound must not reach the pool at all.
		assertFalse(effects.wasResourcePlayed(R.raw.death));
		sound.setMusicVolume(.3f);
		assertEquals(.3f, shadowOf(music).getLeftVolume(), 0);
		sound.endBGM();
		assertFalse(music.isPlaying());
		sound.musicEnabled = false;
		sound.resumeBGM();
		// endBGM stopped the music, and while musicEnabled is false neither resumeBGM nor startBGM
		// may start it again.
		sound.startBGM(SoundIndex.BGM);
		assertFalse(music.isPlaying());
		sound.musicEnabled = true;
		sound.resumeBGM();
		assertTrue(music.isPlaying());
	}
}
