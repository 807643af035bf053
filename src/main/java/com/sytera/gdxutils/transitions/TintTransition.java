package com.sytera.gdxutils.transitions;

import com.sytera.gdxutils.Entity;
import com.badlogic.gdx.graphics.Color;

/**
 * Changes an entity's tint, alpha included, from the start to the end colour.
 */
public class TintTransition extends Transition {

	private final Entity entity;
	private final Color start = new Color(), end = new Color();

	public TintTransition(Entity entity) {
		this.entity = entity;
	}

	public void setStartTint(float r, float g, float b, float a) {
		start.set(r, g, b, a);
	}

	public void setEndTint(float r, float g, float b, float a) {
		end.set(r, g, b, a);
	}

	@Override
	protected void apply(float progress) {
		entity.color.set(start).lerp(end, progress);
	}
}
