package com.sytera.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.StringDelayedCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook sign-in and scores service. It starts logged out and a login always
 * succeeds. Its friends are those in friends (none unless a run or a test adds some); what is
 * posted is kept in posts and printed. The lifecycle calls do nothing.
 */
public class AndroidFacebook implements FacebookV3Interface {

	public static final String USER_ID = "player";
	public static final List<FacebookScore> friends =
			Collections.synchronizedList(new ArrayList<FacebookScore>());
	public static final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
	private boolean loggedIn;
	private FacebookScore[] scores;

	public AndroidFacebook(Activity activity, Bundle bundle) {
	}

	@Override
	public boolean isLoggedIn() {
		return loggedIn;
	}

	@Override
	public void login(LoginDelayedCode code) {
		loggedIn = true;
		code.codeToRun();
	}

	@Override
	public void getUserId(StringDelayedCode code) {
		code.codeToRun(USER_ID);
	}

	@Override
	public FacebookScore[] getScores() {
		return scores;
	}

	@Override
	public void fetchScoreboardEntries(DelayedCode code) {
		scores = friends.toArray(new FacebookScore[0]);
		code.codeToRun();
	}

	@Override
	public void postScore(int score) {
		post("score " + score);
	}

	@Override
	public void postMessage(String title, String message, String caption, String link,
			String picture, DelayedCode code) {
		post(message + " " + link);
	}

	private void post(String text) {
		posts.add(text);
		System.out.println("facebook post: " + text);
	}

	public String getAuthToken() {
		return "token-" + USER_ID;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
