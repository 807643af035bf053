/*
 * Starts MainActivity through Launcher under Robolectric and checks three things: what startup
 * shows, sends and plays; how pause and resume drive the preloader and music; and that the
 * character toggle changes the art and survives a restart. It reads the state of the screen, sound
 * player, controller and activity by field name, and reads the analytics hits that the stub
 * Tracker keeps in the order they were sent.
 */
package com.rennoren.grannyrun;

import static com.rennoren.grannyrun.Launcher.controller;
import static com.rennoren.grannyrun.Launcher.field;
import static com.rennoren.grannyrun.Launcher.frames;
import static com.rennoren.grannyrun.Launcher.game;
import static com.rennoren.grannyrun.Launcher.onGlThread;
import static com.rennoren.grannyrun.Launcher.screen;
import static com.rennoren.grannyrun.Launcher.start;
import static com.rennoren.grannyrun.Launcher.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.grannyrun.Assets;
import com.sytera.grannyrun.Settings;
import com.badlogic.gdx.Gdx;
import com.google.analytics.tracking.android.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * True while the sound player's music MediaPlayer is playing.
	 */
	static boolean playing() {
		return Launcher.<MediaPlayer>field(game().getSoundPlayer(), "music").isPlaying();
	}

	/**
	 * Visibility of the controller's preloader view, compared with View.VISIBLE or View.GONE.
	 */
	static int preloader() {
		return Launcher.<View>field(controller.get(), "preloader").getVisibility();
	}

	@Test
	public void startLoadsEverythingAndShowsTheTitle() throws Exception {
		MainActivity activity = start();
		// Runs three frames so the title screen is built before any checks.
		frames(3);
		assertTrue(Launcher.<Entity>field(screen(), "title").visible);
		assertTrue(playing());
		assertEquals(View.GONE, preloader());
		assertEquals(1, Settings.firstOpen);
		// The first hit is the first-open event, whose label ("&el") records the first run; the
		// second is the "title" screen view ("&cd").
		assertEquals("is first time: true", Tracker.hits.get(0).get("&el"));
		assertEquals("title", Tracker.hits.get(1).get("&cd"));
		View banner = field(activity, "banner");
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The banner must sit at the bottom centre of its FrameLayout.
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
	}

	@Test
	public void pauseShowsThePreloaderAndPausesTheMusicUntilResumed() throws Exception {
		start();
		frames(3);
		// Pause and resume run on the GL thread, as the controller receives them there.
		onGlThread(() -> controller.pause());
		assertEquals(View.VISIBLE, preloader());
		assertFalse(playing());
		onGlThread(() -> controller.resume());
		assertEquals(View.GONE, preloader());
		assertTrue(playing());
		// With the flag cleared, one pause keeps the preloader hidden. After a resume, the next
		// pause shows it again, so the flag covers only one pause.
		game().setCanShowPreLoader(false);
		onGlThread(() -> controller.pause());
		assertEquals(View.GONE, preloader());
		onGlThread(() -> controller.resume());
		onGlThread(() -> controller.pause());
		assertEquals(View.VISIBLE, preloader());
		// Stopping sends one last event, whose action is "app stopped".
		controller.stop();
		assertEquals("app stopped", Launcher.lastHit().get("&ea"));
	}

	@Test
	public void characterToggleSwitchesTheArtAndIsKept() throws Exception {
		start();
		frames(3);
		// The point (400, 315) falls on the character toggle on the title screen.
		tap(400, 315); // the character toggle
		assertEquals(Settings.Character.Bird, Settings.currentCharacter);
		// The choice is saved in the "fg" preferences, where Bird is stored as 1.
		assertEquals(1, Gdx.app.getPreferences("fg").getInteger("currentCharacter"));
		// A second start must read Bird back from the preferences, not reset it.
		start();
		frames(1);
		assertEquals(Settings.Character.Bird, Settings.currentCharacter);
		AVSprite single = field(field(screen(), "title"), "single");
		// Both the title's single-play button and the runner take Bird's texture regions, checked
		// by identity.
		assertSame(Assets.main2.getTextureRegion("button-single-bird"), field(single, "region"));
		assertSame(Assets.main.getTextureRegion("bird"), field(field(screen(), "gran"), "region"));
	}
}
