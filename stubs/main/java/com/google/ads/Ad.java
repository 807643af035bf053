package com.google.ads;

/**
 * Stand-in for the AdMob SDK's Ad: an advert that reports to an AdListener.
 */
public interface Ad {
}
