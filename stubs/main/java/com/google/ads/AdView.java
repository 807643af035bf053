package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Stand-in for the AdMob SDK's banner AdView: a plain bar reading "Advert".
 */
public class AdView extends TextView implements Ad {

	public AdView(Activity activity, String adUnitId) {
		super(activity);
		setText("Advert");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.YELLOW);
	}
}
