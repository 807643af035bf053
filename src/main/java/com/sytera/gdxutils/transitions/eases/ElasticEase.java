package com.sytera.gdxutils.transitions.eases;

import com.badlogic.gdx.math.Interpolation;

/**
 * Overshoots the end and springs back to it, as libGDX's elasticOut.
 */
public class ElasticEase extends Interpolation.ElasticOut {

	public ElasticEase() {
		super(2, 10, 7, 1);
	}
}
