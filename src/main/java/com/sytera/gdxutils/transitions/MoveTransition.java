package com.sytera.gdxutils.transitions;

import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.math.Interpolation;

/**
 * Moves an entity from the start to the end point along an ease, linear unless one is set.
 */
public class MoveTransition extends Transition {

	private final Entity entity;
	private float startX, startY, endX, endY;
	private Interpolation ease = Interpolation.linear;

	public MoveTransition(Entity entity) {
		this.entity = entity;
	}

	public void setStart(float x, float y) {
		startX = x;
		startY = y;
	}

	public void setEnd(float x, float y) {
		endX = x;
		endY = y;
	}

	public void setEase(Interpolation ease) {
		this.ease = ease;
	}

	@Override
	protected void apply(float progress) {
		entity.setPosition(ease.apply(startX, endX, progress), ease.apply(startY, endY, progress));
	}
}
