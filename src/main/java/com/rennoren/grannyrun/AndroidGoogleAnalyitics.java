package com.rennoren.grannyrun;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.Tracker;

/**
 * Holds the app's Google Analytics tracker for the given tracking id.
 */
public class AndroidGoogleAnalyitics {

	private final Tracker tracker;

	public AndroidGoogleAnalyitics(Context context, Activity activity, String trackingId) {
		tracker = new Tracker(trackingId);
	}

	public Tracker getGaTracker() {
		return tracker;
	}
}
