package com.sytera.gdxutils.transitions;

/**
 * A change spread over a duration in seconds. Each update applies the progress from 0 to 1; the
 * last one applies exactly 1.
 */
public abstract class Transition {

	private float duration;
	private float time;

	public void setDuration(float duration) {
		this.duration = duration;
	}

	/**
	 * Returns true once the duration has passed, when the transition is over.
	 */
	public boolean update(float deltaTime) {
		time += deltaTime;
		boolean ended = time >= duration;
		apply(ended ? 1 : time / duration);
		return ended;
	}

	protected abstract void apply(float progress);
}
