package com.sytera.texture;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A region of a texture atlas.
 */
public class AVTextureRegion extends TextureRegion {

	public AVTextureRegion(Texture texture, int x, int y, int width, int height) {
		super(texture, x, y, width, height);
	}

	public AVTextureRegion(TextureRegion region) {
		super(region);
	}

	/**
	 * A separate region over the same texture, which can be changed without changing this one.
	 */
	public AVTextureRegion copy() {
		return new AVTextureRegion(this);
	}
}
