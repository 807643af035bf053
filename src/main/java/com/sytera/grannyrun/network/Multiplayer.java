/*
 * Platform hooks the game calls when its base object implements them: analytics events and screen
 * views, an online check, and ghost server calls, whose text results arrive through a
 * StringDelayedCode callback.
 */
package com.sytera.grannyrun.network;

import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.libgdxparts.Game;

public interface Multiplayer {
	
	static final String URL = "http://game-server.example/api";

    public void GoogleAnalyticsTrackEvent(String category, String action, String label, long value);

    public void sendScreenView(final String screen);

    public void sendAppOpened();

    public void sendCountryOpenedIn();

    public void sendAppStopped();

    public void getFriendsGhosts(final Game game, final String friends, final String myId, final StringDelayedCode dc);

    public boolean gameIsOnline();

    public void addGhost(final Game game, final int score, final float dist, final String ghost, final String myId);

    public void share(final int score);
}
