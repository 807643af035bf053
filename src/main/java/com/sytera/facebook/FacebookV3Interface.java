package com.sytera.facebook;

import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.StringDelayedCode;

/**
 * Facebook sign-in, the friends' scoreboard and posting.
 */
public interface FacebookV3Interface {

	public boolean isLoggedIn();

	public void login(LoginDelayedCode code);

	/**
	 * Hands the logged-in user's id to code.
	 */
	public void getUserId(StringDelayedCode code);

	/**
	 * The friends' scores from the last fetch, null before the first.
	 */
	public FacebookScore[] getScores();

	public void fetchScoreboardEntries(DelayedCode code);

	public void postScore(int score);

	public void postMessage(String title, String message, String caption, String link,
			String picture, DelayedCode code);
}
