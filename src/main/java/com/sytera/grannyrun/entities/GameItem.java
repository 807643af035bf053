/*
 * Base for scrolling items: move shifts an item left, canScore is a one-shot scoring flag, and
 * subclasses define collision with the runner's rectangle.
 */
package com.sytera.grannyrun.entities;

import com.sytera.gdxutils.Entity;
import com.sytera.math.Rectangle;

public abstract class GameItem extends Entity {

	protected boolean canScore = true;

	public void move(float dist) {
		this.x -= dist;
	}

	public boolean canScore() {
		return canScore;
	}

	public void setScored() {
		canScore = false;
	}

	public abstract boolean collidesWithGran(Rectangle granRect);

}
