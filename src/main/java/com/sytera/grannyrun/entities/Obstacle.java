package com.sytera.grannyrun.entities;

import com.sytera.gdxutils.AVSprite;
import com.sytera.grannyrun.Assets;
import com.sytera.grannyrun.screens.GameScreen;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Rectangle;

/**
 * A gate: two pipes with a gap of GameScreen.GATE_HEIGHT_GAP between them. Heights up to
 * MAX_HEIGHT place the gap's bottom from the ground up to where the gap still ends on screen. The
 * top pipe reaches on past the top of the screen.
 */
public class Obstacle extends GameItem {

	private static final float MAX_HEIGHT = 600;
	private final float gapBottom;
	private final AVSprite bottom = new AVSprite(Assets.main.getTextureRegion("pipe"));
	private final AVSprite top = new AVSprite(Assets.main.getTextureRegion("pipe"));

	public Obstacle(int x, int height) {
		this.x = x;
		gapBottom = Ground.TOP + height
				* (Game.getScreenHeight() / 2 - GameScreen.GATE_HEIGHT_GAP - Ground.TOP) / MAX_HEIGHT;
		bottom.setPosition(0, gapBottom - bottom.getHeight());
		top.setPosition(0, gapBottom + GameScreen.GATE_HEIGHT_GAP);
		addChild(bottom);
		addChild(top);
	}

	@Override
	public float getWidth() {
		return bottom.getWidth();
	}

	@Override
	public boolean collidesWithGran(Rectangle granRect) {
		return granRect.x < x + getWidth() && granRect.x + granRect.width > x
				&& (granRect.y < gapBottom || granRect.y + granRect.height > gapBottom
						+ GameScreen.GATE_HEIGHT_GAP);
	}
}
