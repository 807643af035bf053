/*
 * Draws a single texture region at the region's pixel size times the scale built up down the
 * entity tree.
 */
package com.sytera.gdxutils;

import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * An entity that draws one texture region, tinted by its colour.
 */
public class AVSprite extends Entity {

	protected AVTextureRegion region;

	public AVSprite(AVTextureRegion region) {
		this.region = region;
	}

	public void setScale(float scale) {
		setScale(scale, scale);
	}

	@Override
	public float getWidth() {
		return region.getRegionWidth();
	}

	@Override
	public float getHeight() {
		return region.getRegionHeight();
	}

	@Override
	protected void drawSelf(Batch batch, float drawX, float drawY, float drawScaleX,
			float drawScaleY, float alpha) {
		// The colour's own alpha is not used directly; the alpha passed in is already its product
		// with every parent's alpha.
		batch.setColor(color.r, color.g, color.b, alpha);
		batch.draw(region, drawX, drawY, getWidth() * drawScaleX, getHeight() * drawScaleY);
	}
}
