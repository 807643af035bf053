/*
 * Declares the services the game code calls on its host activity: advert placement and dialogs,
 * loading views, screenshots, purchases and the social and platform service objects.
 */
package com.sytera.libgdxparts;

import com.sytera.bluetooth.BluetoothInterface;
import com.sytera.facebook.FacebookInterface;
import com.sytera.facebook.FacebookV3Interface;
import com.sytera.flurry.Flurry;
import com.sytera.getjar.GetJarInterface;
import com.sytera.lan.LanInterface;
import com.sytera.sponsorpay.SponsorPayInterface;
import com.sytera.twitter.TwitterInterface;
import com.badlogic.gdx.graphics.Pixmap;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * What the game asks of the activity that hosts it: adverts, dialogs, the preloader and the
 * platform services.
 */
public interface AndroidActivityBase {

	/**
	 * In GdxActivity these toggle the banner's visibility on the UI thread, so they can be called
	 * from the game's thread.
	 */
	public void showAdvert();

	public void hideAdvert();

	/**
	 * 0 top, 1 centre, 2 bottom.
	 */
	public void moveAdvertVertically(int position);

	/**
	 * 0 left, 1 centre, 2 right.
	 */
	public void moveAdvertHorizontally(int position);

	public void showInterstitial();

	public void showConfirmBox(String title, String text);

	public void showPreLoader();

	public void removePreloader();

	public void showLoadingScreen();

	public void hideLoadingScreen();

	public void endGame();

	public boolean isLandscape();

	public void openEmail(String sendto, String subject);

	/**
	 * A failure to write the image comes back as an IOException for the caller to handle.
	 */
	public String exportJPG(Pixmap pixmap, String loc) throws IOException;

	public String getBase64ScreenShot(ByteBuffer pixels, int width, int height);

	public FacebookV3Interface getNewFacebook();

	/**
	 * Deprecated in favour of getNewFacebook, whose interface covers login, the friends'
	 * scoreboard and posting.
	 */
	@Deprecated
	public FacebookInterface getFacebook();

	public TwitterInterface getTwitter();

	public SponsorPayInterface getSponsorPay();

	public GetJarInterface getGetJar();

	public BluetoothInterface getBluetooth();

	public LanInterface getLan();

	public Flurry getFlurry();

	/**
	 * The host reports purchases that have come in through the callback's handleNewPurchases.
	 */
	public void setInAppHandler(InAppCallback callback);

	public String getInAppPrice(String SKU, String defaultPrice);

	public String[] getUnProcessedPurchases();

	public void tryToBuy(String IAPID) throws Exception;

	public int getAmountPurchased(String code);

	public boolean hasBoughtManaged(String packID);
}
