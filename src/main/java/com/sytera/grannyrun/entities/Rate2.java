/*
 * The panel is a centred backing image, a scaled question and two buttons side by side below the
 * centre. update polls the touch state each frame and turns a finished tap into yesPressed or
 * noPressed, which subclasses override.
 */
package com.sytera.grannyrun.entities;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.grannyrun.Assets;
import com.sytera.grannyrun.Settings;
import com.sytera.libgdxparts.Game;
import com.sytera.text.AVTextObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

/**
 * A panel asking for a rating. Rate marks the game rated, saves, and opens its store page; Later
 * closes the panel. Taps are latched as on the title panel.
 */
public class Rate2 extends Entity {

	private final Vector3 touchPoint = new Vector3();
	private final Camera cam;
	protected final Game game;
	private final BaseButton yes, no;
	private boolean touching;
	private BaseButton touchBtn;

	public Rate2(Camera cam, Game game) {
		this(cam, game, "Please rate Granny run", "rate", "later");
	}

	/**
	 * yesArt and noArt name the buttons' normal images; each pressed image is the same name with
	 * _pressed added.
	 */
	protected Rate2(Camera cam, Game game, String question, String yesArt, String noArt) {
		this.cam = cam;
		this.game = game;
		AVSprite panel = new AVSprite(Assets.main.getTextureRegion("ratepanel"));
		panel.setPosition(-panel.getWidth() / 2, -panel.getHeight() / 2);
		addChild(panel);
		AVTextObject text = new AVTextObject(Assets.font, question);
		text.setScale(.6f, .6f);
		text.setPosition(-text.getWidth() * .6f / 2, 30);
		addChild(text);
		yes = new BaseButton(Assets.main.getTextureRegion(yesArt),
				Assets.main.getTextureRegion(yesArt + "_pressed"));
		no = new BaseButton(Assets.main.getTextureRegion(noArt),
				Assets.main.getTextureRegion(noArt + "_pressed"));
		yes.setPosition(-yes.getWidth() - 20, -70);
		no.setPosition(20, -70);
		addChild(yes);
		addChild(no);
	}

	public void update(float deltaTime) {
		if (Gdx.input.isTouched()) {
			touching = true;
			// Converts the pixel position, y down, into the camera's centred world units, the
			// space the buttons' bounds are in.
			cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			// Only the button under the first touched point is latched; dragging onto the other
			// button later does not switch to it.
			if (touchBtn == null) {
				if (yes.contains(touchPoint.x, touchPoint.y)) {
					touchBtn = yes;
				} else if (no.contains(touchPoint.x, touchPoint.y)) {
					touchBtn = no;
				}
			} else {
				// The return value is ignored; the call only swaps between the pressed and normal
				// image as the finger moves.
				touchBtn.contains(touchPoint.x, touchPoint.y);
			}
		} else if (touching) {
			touching = false;
			// touchPoint still holds the last touched position, so a tap counts only if the finger
			// was on the latched button when lifted.
			if (touchBtn != null && touchBtn.contains(touchPoint.x, touchPoint.y)) {
				touchBtn.unpress();
				if (touchBtn == yes) {
					yesPressed();
				} else {
					noPressed();
				}
			}
			touchBtn = null;
		}
	}

	protected void yesPressed() {
		visible = false;
		Settings.rated = true;
		Settings.save();
		Gdx.net.openURI("market://details?id=com.rennoren.grannyrun");
	}

	protected void noPressed() {
		visible = false;
	}
}
