/*
 * Checks what follows the end of a run: the score text sent to posting and sharing, which finishes
 * bring up the interstitial advert dialog, and when the rating prompt appears and where its two
 * answers lead. Most tests skip real play by calling backPressed then setFinished on the
 * GameScreen, each pair standing for one finish. The Post and Share test plays a real single run
 * through taps instead. Each Launcher.tap costs three frames, so a screen must have had frames
 * drawn to come up before its buttons are tapped.
 */
package com.rennoren.grannyrun;

import static com.rennoren.grannyrun.Launcher.field;
import static com.rennoren.grannyrun.Launcher.frames;
import static com.rennoren.grannyrun.Launcher.screen;
import static com.rennoren.grannyrun.Launcher.start;
import static com.rennoren.grannyrun.Launcher.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.sytera.facebook.AndroidFacebook;
import com.sytera.gdxutils.Entity;
import com.sytera.grannyrun.Settings;
import com.sytera.grannyrun.screens.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinishTest {

	/**
	 * Starts a fresh game and draws one frame so the screen exists, then records count finishes;
	 * with count 0 it just returns the started screen.
	 */
	static GameScreen finishes(int count) throws InterruptedException {
		start();
		frames(1);
		GameScreen screen = screen();
		for (int i = 0; i < count; i++) {
			screen.backPressed();
			screen.setFinished();
		}
		return screen;
	}

	static Intent chosen(MainActivity activity) {
		// Each call consumes the next started activity, so two calls read two different launches;
		// the chooser wraps the intent that was really asked for.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void postAndShareTellTheScore() throws Exception {
		MainActivity activity = start();
		frames(3);
		tap(290, 255); // Single
		// No jump is made in these 100 frames, so the run ends with the score 0 that the post text
		// below expects.
		frames(100);
		tap(510, 395); // Post
		// Comparing with a one-item list also proves the tap made exactly one post.
		assertEquals(Arrays.asList("I just scored 0 in Granny run, come see if you can beat me. http://bit.ly/ME11vh"),
				AndroidFacebook.posts);
		tap(290, 395); // Share
		// Only the start of the shared text is checked, so its tail may differ from the post's.
		assertTrue(chosen(activity).getStringExtra(Intent.EXTRA_TEXT).startsWith("I just scored 0 in Granny run,"));
	}

	@Test
	public void interstitialsShowAtTheFifthFinishThenEveryTenth() throws Exception {
		GameScreen screen = finishes(0);
		List<Integer> shownAt = new ArrayList<Integer>();
		for (int finish = 1; finish <= 25; finish++) {
			screen.backPressed();
			screen.setFinished();
			// The latest dialog stays latest after it is dismissed, so isShowing is what keeps an
			// earlier finish's advert from being counted again.
			Dialog advert = ShadowDialog.getLatestDialog();
			if (advert != null && advert.isShowing()) {
				shownAt.add(finish);
				advert.dismiss();
				// Idling the main looper runs the dismissal's queued work before the next finish;
				// the expected 5, 15, 25 means the first advert comes at the fifth finish and then
				// every ten.
				ShadowLooper.idleMainLooper();
			}
		}
		assertEquals(Arrays.asList(5, 15, 25), shownAt);
	}

	@Test
	public void theEighthFinishAsksForARatingThatIsKept() throws Exception {
		GameScreen screen = finishes(7);
		Entity rateScreen = field(screen, "rateScreen"), rate2 = field(screen, "rate2");
		assertFalse(rateScreen.visible);
		screen.backPressed();
		screen.setFinished();
		assertTrue(rateScreen.visible);
		// The same point is Yes on the first prompt and Rate on the second.
		tap(310, 285); // Yes
		assertFalse(rateScreen.visible);
		assertTrue(rate2.visible);
		tap(310, 285); // Rate
		assertFalse(rate2.visible);
		assertEquals("market://details?id=com.rennoren.grannyrun",
				shadowOf(Launcher.controller.get()).getNextStartedActivity().getDataString());
		// start sets Settings.rated back to false but keeps this test's preferences, so true here
		// shows the rating was saved and read again at launch.
		start();
		assertTrue(Settings.rated);
	}

	@Test
	public void notLikingTheGameOpensAFeedbackEmail() throws Exception {
		// Eight finishes leave the rating prompt showing, so No can be tapped at once; it opens a
		// chooser for an email with the single feedback address.
		finishes(8);
		tap(490, 285); // No
		assertArrayEquals(new String[] {"feedback@example.com"},
				chosen(Launcher.controller.get()).getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
