package com.google.ads;

/**
 * Stand-in for the AdMob SDK's AdListener: what an advert tells its listener.
 */
public interface AdListener {

	public void onReceiveAd(Ad ad);

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	public void onPresentScreen(Ad ad);

	public void onDismissScreen(Ad ad);

	public void onLeaveApplication(Ad ad);
}
