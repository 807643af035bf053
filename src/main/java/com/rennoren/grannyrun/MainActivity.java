/*
 * Hosts the game on Android by supplying a MainGame and an AndroidSound to the GdxActivity base,
 * then serving the game's platform calls for analytics, ads, sharing, screenshots and ghost
 * uploads. A Facebook helper is built in onCreate, and onStart, onResume, onPause, onStop,
 * onDestroy and onSaveInstanceState forward to it after their superclass call, so onCreate must
 * run before any of them. One interstitial ad is loaded at creation and loaded again each time it
 * is dismissed. Ghost requests run on new threads. Many other platform features answer with null,
 * empty or fixed values.
 */
package com.rennoren.grannyrun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import com.sytera.activities.GdxActivity;
import com.sytera.bluetooth.BluetoothInterface;
import com.sytera.facebook.AndroidFacebook;
import com.sytera.facebook.FacebookInterface;
import com.sytera.facebook.FacebookV3Interface;
import com.sytera.flurry.Flurry;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.getjar.GetJarInterface;
import com.sytera.grannyrun.MainGame;
import com.sytera.grannyrun.network.Multiplayer;
import com.sytera.lan.LanInterface;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.InAppCallback;
import com.sytera.sound.SoundPlayer;
import com.sytera.sponsorpay.SponsorPayInterface;
import com.sytera.twitter.TwitterInterface;
import com.sytera.webaccess.WebAccess2;
import com.sytera.webaccess.WebData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@SuppressLint("HandlerLeak")
public class MainActivity extends GdxActivity implements AdListener, Multiplayer {
	
	private AndroidFacebook facebook;
	/**
	 * The same interstitial object serves every load and show.
	 */
	private InterstitialAd interstitial;

	
	private AndroidGoogleAnalyitics googleAnalyitics;

	
	
/**
 * Reads to the end of the stream and rejoins the lines with \n, so any non-empty input comes back
 * ending in a newline and \r\n endings become \n; an empty stream gives "".
 */
public static String convertStreamToString(InputStream is)
  throws Exception {
 BufferedReader reader = new BufferedReader(
   new InputStreamReader(is));
 StringBuilder sb = new StringBuilder();
 String line = null;
 while ((line = reader.readLine()) != null) {
     sb.append(line).append("\n");
 }
 return sb.toString();
}
	
	
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data)
{
	super.onActivityResult(requestCode, resultCode, data);
	
	// The Facebook helper receives every activity result, whatever its requestCode.
	facebook.onActivityResult(requestCode, resultCode, data);
}

@Override
protected String getDynamicLink()
{
	return "http://ads.example/a/ad/50030";
}

@Override
protected void processDynamicAds()
{
	
}

@Override
public boolean isLandscape() {
	 
	return false;
}

	@Override
	public void sendScreenView(String screen) {

		// The screen name is set on the tracker itself, so the app view sent next, and later hits
		// from this tracker, carry it.
		googleAnalyitics.getGaTracker().set(Fields.SCREEN_NAME, screen);
		

		googleAnalyitics.getGaTracker().send(MapBuilder.createAppView().build());
	}

	@Override
	public void sendAppOpened() {

		Preferences prefs = Gdx.app.getPreferences("fgan");
		// The flag is read before it is cleared, so only the first call after install reports
		// true; flush persists the cleared flag before the event is sent.
		boolean firstTime = prefs.getBoolean("firstTime", true);

		prefs.putBoolean("firstTime", false);
		prefs.flush();

		// Build and send an Event.
		googleAnalyitics.getGaTracker().send(
				MapBuilder.createEvent("app action", "app opened", "is first time: " + firstTime, null)
						.build());

	}
	@Override
	public void GoogleAnalyticsTrackEvent(String category, String action, String label, long value) {
		// value is boxed to a Long here, while the other events in this class pass null for it.
		googleAnalyitics.getGaTracker().send(
				MapBuilder.createEvent(category, action, label, value)
						.build());
	}

	@Override
	public void sendCountryOpenedIn() {

		// The country code comes from the device locale and is "" when that locale has no country.
		String country = getResources().getConfiguration().locale.getCountry();

		// Build and send an Event.
		googleAnalyitics.getGaTracker().send(
				MapBuilder.createEvent("app action", "user Country", country, null)
						.build());

	}

	
	@Override 
	public void sendAppStopped() {
		
		// Build and send an Event.
		googleAnalyitics.getGaTracker().send(
				MapBuilder.createEvent("app action", "app stopped", "app stopped", null)
						.build());
		

	}
	
	

@Override
public void onCreate(Bundle bundle) {
	super.onCreate(bundle);
	
	// Built first because every forwarded lifecycle call and both ghost requests use it.
	facebook = new AndroidFacebook(this, bundle);
	
	// Create the interstitial.
	interstitial = new InterstitialAd(this, "YOUR_INTERSTITIAL_AD_UNIT_ID");

	// Create ad request.
	AdRequest adRequest = new AdRequest();

	// Begin loading your interstitial.
	interstitial.loadAd(adRequest);
	
	// Routes ad events to the AdListener methods below, of which only onDismissScreen acts.
	interstitial.setAdListener(this);

	googleAnalyitics = new AndroidGoogleAnalyitics(this, this, "YOUR_GA_TRACKING_ID");
}



@Override
public void onStart(){
	// Sent before super.onStart, so the event goes out on every start, including a return from the
	// background.
	sendAppOpened();
    super.onStart();

    facebook.onStart();
}
@Override
public void onStop() {
    super.onStop();

    sendAppStopped();
    
    facebook.onStop();
}

@Override
public void hideLoadingScreen() {
	
}

@Override
protected boolean usesCompas() {
	return false;
}

@Override
protected boolean usesAccelerometer() {
	return true;
}

@Override
public void setInAppHandler(InAppCallback callback) {
	
}

@Override
@Deprecated
public FacebookInterface getFacebook() {
	// Returns null; the Facebook helper is reachable only through getNewFacebook.
	return null;
}

@Override
public TwitterInterface getTwitter() {
	return null;
}

@Override
public SponsorPayInterface getSponsorPay() {
	return null;
}

@Override
public GetJarInterface getGetJar() {
	return null;
}

@Override
public BluetoothInterface getBluetooth() {
	return null;
}

@Override
public LanInterface getLan() {
	return null;
}

@Override
public String getInAppPrice(String SKU, String defaultPrice) {
	// Returns "" for every SKU and ignores defaultPrice.
	return "";
}

@Override
public Flurry getFlurry() {
	return null;
}

@Override
protected boolean usesGL2() {
	return true;
}



@Override
public FacebookV3Interface getNewFacebook() {

	return facebook;
}

/**
 * The remaining pixel bytes are encoded as Base64 text. Reading them advances the buffer's
 * position, which is restored afterwards.
 */
@Override
public String getBase64ScreenShot(ByteBuffer pixels, int width, int height) {
	String data;
	
	final int old_position = pixels.position();
	// Only the bytes from position to limit are copied; width and height are not used.
	byte[] bytes = new byte[pixels.remaining()];
	pixels.get(bytes);
	data = Base64.encodeToString(bytes, Base64.NO_WRAP);
	((Buffer) pixels).position(old_position);
	
	return data;
}

@Override
protected String getDefaultBigAdLink() {

	return null;
}

@Override
protected int getDefaultBigAdResource() {
	return 0;
}


@Override
	public String exportJPG(Pixmap pixmap, String loc) throws IOException {
		// ".jpg" is appended, so loc is expected without an extension.
		FileHandle jpgfile = new FileHandle(new File(loc + ".jpg"));
		Bitmap bmp;

		{
			
			try {
				// An IllegalArgumentException, for example from a zero width or height, is printed
				// and "" is still returned, with no file guaranteed to exist.
				bmp = Bitmap.createBitmap(pixmap.getWidth(),
						pixmap.getHeight(), Bitmap.Config.ARGB_8888);
				
				int xl = pixmap.getWidth();				
				for (int x = 0; x < xl; x++) {									
					int yl = pixmap.getHeight();
					for (int y = 0; y < yl; y++) {
						// Pixmap pixels are RGBA, Bitmap wants ARGB
						int color = pixmap.getPixel(x, y);
						// Example: color 0x11223344 (R 11, G 22, B 33, A 44) shifts to 0x00112233,
						// A becomes 0x44000000, and ARGB is 0x44112233.
						int RGB = color >>> 8;
						int A = (color & 0x000000ff) << 24;
						int ARGB = A | RGB;
						bmp.setPixel(x, y, ARGB);
					}					
				}
				
				FileOutputStream fos = new FileOutputStream(jpgfile.file());
				// Quality is 90 on a 0 to 100 scale, and JPEG keeps no alpha, so the alpha set
				// above is dropped in the file.
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);	
				fos.close();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}	
			
			// Returns "" once written; a write error is thrown to the caller.
			return "";
		}

		
	}

		@Override
		public void onDismissScreen(Ad ad) {
			// The reload runs on the UI thread and reuses the same interstitial, so
			// showInterstitial finds it ready once this load completes.
			runOnUiThread(new Runnable(){

				@Override
				public void run() 
				{
					// Create ad request.
					AdRequest adRequest = new AdRequest();

					// Begin loading your interstitial.
					interstitial.loadAd(adRequest);				   
				}				
			});
			
		}

		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
			
			
		}

		@Override
		public void onLeaveApplication(Ad ad) {

		
		}

		@Override
		public void onPresentScreen(Ad ad) {
			
		}


		@Override
		public void onReceiveAd(Ad ad) {

			
		}
		@SuppressWarnings("unused")
		@Override
		public void showInterstitial() {
			
			// isReady is false until a load finishes, so a call before then, or right after a
			// dismissal, shows nothing.
			if(interstitial.isReady()){
				System.out.println("adready");
				interstitial.show();
			}
			
		}

		@Override 
		public void onResume() {
			super.onResume();

			facebook.onResume();
		}

		@Override
		public void onPause() {
			super.onPause();

			facebook.onPause();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();

			facebook.onDestroy();
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			facebook.onSaveInstanceState(outState);
		}
		@Override
		public void onRestart() {
			super.onRestart();
		}		

	@Override
	protected Game getGame(SoundPlayer soundPlayer){
		
		// The activity passes itself, so MainGame can reach the platform calls implemented here.
		return new MainGame(this, soundPlayer);
	
	}
	
	@Override
	protected SoundPlayer getSound(){
		// The application context is used, so the sound player holds no reference to this
		// activity.
		return new AndroidSound(getApplicationContext());
	}

	@Override
	protected String getAdWhirlKey(){
		return "YOUR_BANNER_AD_UNIT_ID";
	}

	@Override
	public void showLoadingScreen() {
		
	}

	@Override
	public String[] getUnProcessedPurchases() {
		return new String[0];
	}

	@Override
	public void tryToBuy(String IAPID) throws Exception {
		
	}

	@Override
	public int getAmountPurchased(String code) {
		return 0;
	}

	@Override
	protected void makeInApp() {
		
	}

	@Override
	public boolean hasBoughtManaged(String packID) {
		return false;
	}

	@Override
	public void addGhost(Game game, int score, float distance, String ghost, String userId) {
		// Score and distance are sent as decimal strings, and levelId is fixed at "1"; the auth
		// token is read now on the caller's thread, before the request thread starts.
		final WebData[] data = {
				new WebData("_function", "ghost/add"),
				new WebData("userId", userId),
				new WebData("authToken", facebook.getAuthToken()),
				new WebData("levelId", "1"),
				new WebData("scoreGates", score + ""),
				new WebData("scoreDistance", distance + ""),
				new WebData("ghostData", ghost)
		};
		
		Runnable r = new Runnable(){

			@Override
			public void run() {
				// The ghost.url system property overrides the default endpoint, and the returned
				// string is ignored.
				WebAccess2.sendRequest(data, System.getProperty("ghost.url", "https://ghosts.example/api?key=true"));
				
			}
			
		};
		
		// Each call starts its own thread, so the caller never waits on the network.
		Thread t = new Thread(r);
		
		t.start();
	}

	@Override
	public void getFriendsGhosts(Game game, String friends, String userId, final StringDelayedCode dc) {
		final WebData[] data = {
				new WebData("_function", "ghost/friends"),
				new WebData("userId", userId),
				new WebData("authToken", this.facebook.getAuthToken()),
				new WebData("levelId", "1"),
				new WebData("friends", friends)
		};
		
		Runnable r = new Runnable(){

			@Override
			public void run() {
				// dc runs on this background thread, not the game or UI thread, so code that
				// touches either must hand work back itself.
				String back = WebAccess2.sendRequest(data, System.getProperty("ghost.url", "https://ghosts.example/api?key=true"));	
				System.out.println("back = " + back);
				dc.codeToRun(back);
			}
			
		};
		
		Thread t = new Thread(r);
		
		t.start();
	}

	@Override
	public boolean gameIsOnline() {
		return isOnline();
	}

	


	@Override
	public void openEmail(String sendto, String subject) {
		
		
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			// EXTRA_EMAIL takes a String array, hence the one-element array.
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { sendto});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
			this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		
	}
	
	@Override
	public void share(int score) {
	
		
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		
		
		sharingIntent.setType("text/plain");
		
		// The score appears as plain decimal text, and the same text fills both EXTRA_TEXT and
		// sms_body, so mail-style and SMS apps both receive it.
		String shareBody = "I just scored " + score + " in Granny run, come see if you can beat me. http://share.example/granny";

		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Granny run");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		sharingIntent.putExtra("sms_body",shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	
	} 
}
