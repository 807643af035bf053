package com.sytera.grannyrun.entities;

import com.sytera.gdxutils.AVSprite;
import com.sytera.grannyrun.Assets;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Rectangle;

/**
 * One of five ground tiles side by side along the bottom of the screen. A tile that has left the
 * screen on the left goes round to the far end, so the ground never runs out. Ground never
 * scores.
 */
public class Ground extends GameItem {

	public static final float HEIGHT = 80;
	public static final float TOP = -Game.getScreenHeight() / 2 + HEIGHT;
	private static final int TILES = 5;
	private final AVSprite art = new AVSprite(Assets.main.getTextureRegion("ground"));

	public Ground(int index) {
		addChild(art);
		canScore = false;
		setPosition(-Game.getScreenWidth() / 2 + index * art.getWidth(), TOP - HEIGHT);
	}

	@Override
	public float getWidth() {
		return art.getWidth();
	}

	@Override
	public void move(float dist) {
		super.move(dist);
		if (x + getWidth() < -Game.getScreenWidth() / 2) {
			x += TILES * getWidth();
		}
	}

	@Override
	public boolean collidesWithGran(Rectangle granRect) {
		return granRect.y < TOP && granRect.x < x + getWidth() && granRect.x + granRect.width > x;
	}
}
