package com.sytera.grannyrun.entities;

import com.sytera.gdxutils.AVSprite;
import com.sytera.grannyrun.Assets;
import com.sytera.grannyrun.Settings;
import com.sytera.grannyrun.SoundIndex;
import com.sytera.grannyrun.screens.GameScreen;
import com.sytera.math.Rectangle;
import com.sytera.sound.SoundPlayer;
import com.sytera.texture.AVTextureRegion;

import java.util.ArrayList;

/**
 * The player's runner. She stays at one x while the world scrolls past; her vertical speed is in
 * pixels per update. The positions she jumps at are recorded as her ghost.
 */
public class Gran extends AVSprite {

	public static final float X = -150, START_Y = 0;
	private final SoundPlayer soundPlayer;
	private final Flash flash;
	private final GameScreen screen;
	private final StringBuilder ghost = new StringBuilder();
	private float speed;
	private boolean alive = true;

	public Gran(SoundPlayer soundPlayer, Flash flash, GameScreen screen) {
		super(art());
		this.soundPlayer = soundPlayer;
		this.flash = flash;
		this.screen = screen;
		setPosition(X, START_Y);
	}

	static AVTextureRegion art() {
		return Assets.main.getTextureRegion(
				Settings.currentCharacter == Settings.Character.Bird ? "bird" : "gran");
	}

	public void toggleArt() {
		region = art();
	}

	/**
	 * Gravity lowers the speed and the speed moves her; touching any item kills her.
	 */
	public void update(float deltaTime, ArrayList<GameItem> items, float granPosition) {
		speed -= GameScreen.GRAVITY * deltaTime;
		y += speed;
		Rectangle bounds = new Rectangle(x, y, getWidth(), getHeight());
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).collidesWithGran(bounds)) {
				alive = false;
				flash.play();
				soundPlayer.playSound(SoundIndex.DIE);
				return;
			}
		}
	}

	public void jump(float granPosition) {
		if (alive) {
			speed = GameScreen.JUMP;
			soundPlayer.playSound(SoundIndex.JUMP);
			ghost.append(granPosition).append(',');
		}
	}

	public boolean isAlive() {
		return alive;
	}

	/**
	 * She falls to the ground, where the run is finished.
	 */
	public void updateDeath(float deltaTime) {
		speed -= GameScreen.GRAVITY * deltaTime;
		y += speed;
		if (y <= Ground.TOP) {
			y = Ground.TOP;
			screen.setFinished();
		}
	}

	/**
	 * The positions of her jumps, each followed by a comma.
	 */
	public String getGhost() {
		return ghost.toString();
	}
}
