package com.rennoren.grannyrun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytera.facebook.AndroidFacebook;
import com.sytera.grannyrun.MainGame;
import com.sytera.grannyrun.Settings;
import com.sytera.grannyrun.screens.GameScreen;
import com.sytera.facebook.FacebookScore;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.analytics.tracking.android.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Starts MainActivity and plays the GL thread's part: the surface is created and sized to the
 * view, then one frame is drawn each 1/60 s. The tests drive the game through the same calls.
 * <p>
 * As a run: mvn test -Dtest=Launcher -Dframes=N -Dtaps="frame,x,y;frame,back;..." [-Dfriends="id:name:score,..."]
 * [-Dghost.url=http://localhost:PORT/api]. Each tap (view pixels, in frame order) holds for two
 * frames; back, pause, resume, restart and offline play the phone's part. The game's analytics
 * hits and Facebook posts are printed as they happen, and after each frame what the phone shows
 * beside the game.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] {GL10.class}, (proxy, method, args) -> method.getName().equals("glGetString")
					? "OpenGL ES 2.0" : method.getReturnType() == int.class ? 0 : null);
	public static ActivityController<MainActivity> controller;
	public static AndroidGraphics graphics;
	static int drawn;
	static final Map<String, Object> seen = new HashMap<String, Object>();

	/**
	 * Each start is a new user's first: the game's statics go back to their defaults, and what the
	 * stand-ins hold is dropped. Only the preferences of the same test are kept.
	 */
	public static MainActivity start() {
		Settings.currentCharacter = Settings.Character.Gran;
		Settings.highScore = Settings.finishes = Settings.firstOpen = Settings.totalFinishes = 0;
		Settings.bestDistance = 0;
		Settings.rated = false;
		Settings.bestGhost = "";
		Tracker.hits.clear();
		AndroidFacebook.friends.clear();
		AndroidFacebook.posts.clear();
		// Robolectric's media player plays any data source as one second of sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.onSurfaceCreated(GL, new EGLConfig() {
		});
		graphics.onSurfaceChanged(GL, graphics.getView().getWidth(), graphics.getView().getHeight());
		return controller.get();
	}

	public static MainGame game() {
		return (MainGame) controller.get().getApplicationListener();
	}

	/**
	 * The analytics hit sent last.
	 */
	public static Map<String, String> lastHit() {
		return Tracker.hits.get(Tracker.hits.size() - 1);
	}

	public static GameScreen screen() {
		return field(game(), "screen");
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			Class<?> type = owner.getClass();
			while (true) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					return (T) field.get(owner);
				} catch (NoSuchFieldException e) {
					type = type.getSuperclass();
				}
			}
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	public static void frames(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			Thread.sleep(16);
			graphics.onDrawFrame(GL);
			ShadowLooper.idleMainLooper();
			drawn++;
		}
	}

	/**
	 * Runs a lifecycle step while a frame is drawn on another thread, as pausing waits for the GL
	 * thread to pause the game.
	 */
	public static void onGlThread(Runnable step) throws InterruptedException {
		Thread gl = new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			graphics.onDrawFrame(GL);
		});
		gl.start();
		step.run();
		gl.join();
		ShadowLooper.idleMainLooper();
		frames(1);
	}

	public static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Three frames: two touching (x, y), one after letting go.
	 */
	public static void tap(float x, float y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/**
	 * The Back key: it closes the dialog showing, if any, else it goes to the game. Then a frame.
	 */
	public static void back() throws InterruptedException {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.onBackPressed();
		} else {
			graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		frames(1);
	}

	public static void offline() {
		shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	static void addFriends() {
		for (String friend : System.getProperty("friends", "").split(",")) {
			String[] f = friend.split(":");
			if (f.length == 3) {
				AndroidFacebook.friends.add(new FacebookScore(f[0], f[1], Integer.parseInt(f[2])));
			}
		}
	}

	static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		String text = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += text(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	/**
	 * Prints what the phone shows beside the game's picture, each thing once, as it appears.
	 */
	static void report() {
		for (String view : new String[] {"banner", "preloader"}) {
			boolean shown = Launcher.<View>field(controller.get(), view).getVisibility() == View.VISIBLE;
			if (shown != (seen.put(view, shown) == Boolean.TRUE)) {
				System.out.println(view + (shown ? " shown" : " hidden"));
			}
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && seen.put("dialog", dialog) != dialog) {
			System.out.println("dialog: " + text(dialog.getWindow().getDecorView()).trim());
		}
		for (Intent started; (started = shadowOf(controller.get()).getNextStartedActivity()) != null;) {
			Intent chosen = started.getParcelableExtra(Intent.EXTRA_INTENT);
			String[] to = chosen == null ? null : chosen.getStringArrayExtra(Intent.EXTRA_EMAIL);
			System.out.println("started: " + (chosen == null ? started.getDataString() : (to == null ? "" : to[0] + " ")
					+ chosen.getStringExtra(Intent.EXTRA_SUBJECT) + ": " + chosen.getStringExtra(Intent.EXTRA_TEXT)));
		}
	}

	@Test
	public void launch() throws InterruptedException {
		start();
		addFriends();
		drawn = 0;
		for (String step : (System.getProperty("taps", "") + ";" + Integer.getInteger("frames", 120)).split(";")) {
			String[] s = step.split(",");
			while (!step.isEmpty() && drawn < Integer.parseInt(s[0])) {
				frames(1);
				report();
			}
			switch (s.length == 3 ? "tap" : s[s.length - 1]) {
				case "tap" -> tap(Float.parseFloat(s[1]), Float.parseFloat(s[2]));
				case "back" -> back();
				case "pause" -> onGlThread(() -> controller.pause());
				case "resume" -> onGlThread(() -> controller.resume());
				case "offline" -> offline();
				case "restart" -> {
					onGlThread(() -> controller.pause().stop().destroy());
					start();
					addFriends();
				}
				default -> {
				}
			}
			report();
		}
		System.out.println("ran " + drawn + " frames");
	}
}
