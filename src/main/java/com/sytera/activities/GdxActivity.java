/*
 * Builds the activity's screen as a frame layout that stacks the libGDX game view, a banner advert
 * and a progress spinner, in that order, and carries out the game's requests to show, hide and
 * move those views. Each request is posted with runOnUiThread, since the game calls them from its
 * own render thread. Subclasses supply the game, its sound player and the feature switches through
 * the abstract methods, which onCreate calls while it builds the views.
 */
package com.sytera.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sytera.libgdxparts.AndroidActivityBase;
import com.sytera.libgdxparts.Game;
import com.sytera.sound.SoundPlayer;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.AdView;

/**
 * Hosts the game's view with a banner advert and a loading overlay over it, and does the view
 * work the game asks for on the UI thread.
 */
public abstract class GdxActivity extends AndroidApplication implements AndroidActivityBase {

	/**
	 * Indexed by the position given to moveAdvertVertically and moveAdvertHorizontally, 0, 1 or 2;
	 * any other index throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] VERTICAL = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
	private static final int[] HORIZONTAL = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
	/**
	 * The two are ORed into one gravity, so the banner starts at the bottom edge, centred.
	 */
	private int vertical = Gravity.BOTTOM;
	private int horizontal = Gravity.CENTER_HORIZONTAL;
	private AdView banner;
	private View preloader;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The sensor switches must be set before initializeForView reads the configuration.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = usesAccelerometer();
		config.useCompass = usesCompas();
		FrameLayout layout = new FrameLayout(this);
		// Added first, so the game view lies underneath the banner and the spinner.
		layout.addView(initializeForView(getGame(getSound()), config));
		banner = new AdView(this, getAdWhirlKey());
		layout.addView(banner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, vertical | horizontal));
		// A new ProgressBar is visible, so the spinner shows from the start until removePreloader
		// is called.
		preloader = new ProgressBar(this);
		layout.addView(preloader, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(layout);
	}

	protected abstract Game getGame(SoundPlayer soundPlayer);

	protected abstract SoundPlayer getSound();

	protected abstract String getAdWhirlKey();

	protected abstract boolean usesAccelerometer();

	protected abstract boolean usesCompas();

	protected abstract boolean usesGL2();

	protected abstract String getDynamicLink();

	protected abstract void processDynamicAds();

	protected abstract String getDefaultBigAdLink();

	protected abstract int getDefaultBigAdResource();

	protected abstract void makeInApp();

	public boolean isOnline() {
		NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	@Override
	public void showAdvert() {
		setShown(banner, true);
	}

	@Override
	public void hideAdvert() {
		setShown(banner, false);
	}

	@Override
	public void showPreLoader() {
		setShown(preloader, true);
	}

	@Override
	public void removePreloader() {
		setShown(preloader, false);
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden view takes no room in the layout.
	 */
	private void setShown(final View view, final boolean shown) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(shown ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void moveAdvertVertically(int position) {
		vertical = VERTICAL[position];
		placeAdvert();
	}

	@Override
	public void moveAdvertHorizontally(int position) {
		horizontal = HORIZONTAL[position];
		placeAdvert();
	}

	/**
	 * The runnable reads vertical and horizontal only when it runs, so two quick moves in a row
	 * end with both latest values applied.
	 */
	private void placeAdvert() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
				params.gravity = vertical | horizontal;
				banner.setLayoutParams(params);
			}
		});
	}

	@Override
	public void showConfirmBox(final String title, final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The OK button has no listener; pressing it only dismisses the dialog.
				new AlertDialog.Builder(GdxActivity.this).setTitle(title).setMessage(text)
						.setPositiveButton("OK", null).show();
			}
		});
	}

	@Override
	public void endGame() {
		finish();
	}
}
