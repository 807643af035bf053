package com.sytera.math;

/**
 * An axis-aligned rectangle, as libGDX's.
 */
public class Rectangle extends com.badlogic.gdx.math.Rectangle {

	public Rectangle(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
}
