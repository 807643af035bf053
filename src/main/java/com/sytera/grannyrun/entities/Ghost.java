package com.sytera.grannyrun.entities;

import com.sytera.gdxutils.AVSprite;
import com.sytera.grannyrun.Assets;
import com.sytera.grannyrun.network.GhostData;
import com.sytera.grannyrun.screens.GameScreen;
import com.sytera.text.AVTextObject;

/**
 * A friend's recorded run, half transparent and labelled with his name. He jumps where he jumped
 * and moves as Gran does, until his distance, where he falls to the ground and is left behind.
 */
public class Ghost extends AVSprite {

	private final float[] jumps;
	private final float distance;
	private int nextJump;
	private float speed;

	public Ghost(GhostData data) {
		super(Gran.art());
		String[] positions = data.ghostData.split(",");
		jumps = new float[positions.length];
		for (int i = 0; i < positions.length; i++) {
			jumps[i] = positions[i].length() == 0 ? Float.MAX_VALUE : Float.parseFloat(positions[i]);
		}
		distance = data.scoreDistance;
		setPosition(Gran.X, Gran.START_Y);
		setAlpha(.5f);
		AVTextObject name = new AVTextObject(Assets.font, data.name);
		name.setScale(.4f, .4f);
		name.setPosition((getWidth() - name.getWidth() * .4f) / 2, getHeight() + 4);
		addChild(name);
	}

	/**
	 * While Gran runs: a ghost past his distance drifts back with the ground.
	 */
	public void update(float deltaTime, float granPosition) {
		move(deltaTime, granPosition, 0, -GameScreen.SPEED);
	}

	/**
	 * After Gran has died the ground stands still, so a ghost still running moves on.
	 */
	public void updateDead(float deltaTime, float granPosition) {
		move(deltaTime, granPosition, GameScreen.SPEED, 0);
	}

	private void move(float deltaTime, float granPosition, float runningShift, float deadShift) {
		speed -= GameScreen.GRAVITY * deltaTime;
		y = Math.max(y + speed, Ground.TOP);
		if (granPosition < distance) {
			x += runningShift;
			if (nextJump < jumps.length && jumps[nextJump] <= granPosition) {
				speed = GameScreen.JUMP;
				nextJump++;
			}
		} else {
			x += deadShift;
		}
	}
}
