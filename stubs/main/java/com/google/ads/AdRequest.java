package com.google.ads;

/**
 * Stand-in for the AdMob SDK's AdRequest: a request for one advert.
 */
public class AdRequest {

	public enum ErrorCode {
	}
}
