package com.sytera.grannyrun.entities;

import com.sytera.libgdxparts.Game;
import com.badlogic.gdx.graphics.Camera;

/**
 * A panel asking whether the player likes the game. Yes brings the rating panel; No opens a
 * feedback e-mail.
 */
public class RateScreen extends Rate2 {

	private final Rate2 rate2;

	public RateScreen(Camera cam, Game game, Rate2 rate2) {
		super(cam, game, "Do you like Granny run?", "yes", "no");
		this.rate2 = rate2;
	}

	@Override
	protected void yesPressed() {
		visible = false;
		rate2.visible = true;
	}

	@Override
	protected void noPressed() {
		visible = false;
		game.getBase().openEmail("feedback@example.com", "Granny run feedback");
	}
}
