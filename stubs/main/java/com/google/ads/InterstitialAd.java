package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Stand-in for the AdMob SDK's InterstitialAd. A load makes it ready at once; show() presents it
 * as a dialog on the UI thread, and closing that dialog reports the dismissal. It shows once per
 * load.
 */
public class InterstitialAd implements Ad {

	private final Activity activity;
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
	}

	public void loadAd(AdRequest request) {
		ready = true;
		if (listener != null) {
			listener.onReceiveAd(this);
		}
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView advert = new TextView(activity);
				advert.setText("Advert");
				Dialog dialog = new Dialog(activity);
				dialog.setContentView(advert);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						listener.onDismissScreen(InterstitialAd.this);
					}
				});
				dialog.show();
				listener.onPresentScreen(InterstitialAd.this);
			}
		});
	}
}
