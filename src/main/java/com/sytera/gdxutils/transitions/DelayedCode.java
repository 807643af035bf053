package com.sytera.gdxutils.transitions;

/**
 * Code handed over to be run later.
 */
public interface DelayedCode {

	public void codeToRun();
}
