package com.sytera.gdxutils.transitions;

/**
 * Code handed over to be run later with a string, such as an id or a server's answer.
 */
public interface StringDelayedCode {

	public void codeToRun(String text);
}
