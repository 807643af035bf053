package com.sytera.facebook;

import com.sytera.gdxutils.transitions.DelayedCode;

/**
 * Code run once a Facebook login has succeeded.
 */
public interface LoginDelayedCode extends DelayedCode {
}
