package com.sytera.getjar;

/**
 * Told when a GetJar request has finished.
 */
public interface GetJarCallback {

	public void handleCallback();
}
