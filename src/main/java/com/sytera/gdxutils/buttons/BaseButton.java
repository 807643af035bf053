package com.sytera.gdxutils.buttons;

import com.sytera.gdxutils.AVSprite;
import com.sytera.texture.AVTextureRegion;

/**
 * A sprite with a pressed look: contains() shows the pressed art while the point is inside and
 * the normal art when it is not.
 */
public class BaseButton extends AVSprite {

	private final AVTextureRegion up;
	private final AVTextureRegion pressed;

	public BaseButton(AVTextureRegion up, AVTextureRegion pressed) {
		super(up);
		this.up = up;
		this.pressed = pressed;
	}

	@Override
	public boolean contains(float px, float py) {
		boolean inside = super.contains(px, py);
		region = inside ? pressed : up;
		return inside;
	}

	public void unpress() {
		region = up;
	}
}
