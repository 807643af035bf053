/*
 * Holds a screen's per-frame steps, which Game.render calls as update, then runTransitions, then
 * present, along with its list of running transitions.
 */
package com.sytera.libgdxparts;

import com.sytera.gdxutils.transitions.Transition;

import java.util.ArrayList;

/**
 * One screen of a Game. Transitions added here run every frame until they end.
 */
public abstract class Screen {

	protected final Game game;
	private final ArrayList<Transition> transitions = new ArrayList<Transition>();

	public Screen(Game game) {
		this.game = game;
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();

	public abstract void backPressed();

	public void addTransition(Transition transition) {
		transitions.add(transition);
	}

	public void runTransitions(float deltaTime) {
		for (int i = 0; i < transitions.size(); i++) {
			if (transitions.get(i).update(deltaTime)) {
				transitions.remove(i);
				// Stepping back keeps the element that shifted into slot i from being skipped this
				// frame.
				i--;
			}
		}
	}
}
