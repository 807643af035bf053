package com.sytera.facebook;

/**
 * A friend's score. The natural order puts the best score first.
 */
public class FacebookScore implements Comparable<FacebookScore> {

	public final String id;
	public final String name;
	public final int score;

	public FacebookScore(String id, String name, int score) {
		this.id = id;
		this.name = name;
		this.score = score;
	}

	@Override
	public int compareTo(FacebookScore other) {
		return Integer.compare(other.score, score);
	}
}
