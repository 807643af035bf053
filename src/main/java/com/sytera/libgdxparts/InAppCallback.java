package com.sytera.libgdxparts;

/**
 * Told when in-app purchases have come in.
 */
public interface InAppCallback {

	public void handleNewPurchases();
}
