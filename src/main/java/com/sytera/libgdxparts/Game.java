package com.sytera.libgdxparts;

import com.sytera.sound.SoundPlayer;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

/**
 * Runs one Screen at a time on a virtual 800x480 screen. Each frame the screen is updated, its
 * transitions are run, and it is presented. The game is its own input processor.
 */
public abstract class Game implements ApplicationListener, InputProcessor {

	private static final int SCREEN_WIDTH = 800, SCREEN_HEIGHT = 480;

	protected final AndroidActivityBase base;
	protected final SoundPlayer soundPlayer;
	protected Screen screen;

	public Game(AndroidActivityBase base, SoundPlayer soundPlayer) {
		this.base = base;
		this.soundPlayer = soundPlayer;
	}

	public AndroidActivityBase getBase() {
		return base;
	}

	public SoundPlayer getSoundPlayer() {
		return soundPlayer;
	}

	public static int getScreenWidth() {
		return SCREEN_WIDTH;
	}

	public static int getScreenHeight() {
		return SCREEN_HEIGHT;
	}

	public abstract Screen getStartScreen();

	public abstract void save();

	public abstract boolean scrolled(int amount);

	public void setScreen(Screen screen) {
		this.screen = screen;
	}

	/**
	 * The Back key is caught, so it reaches keyDown instead of closing the activity.
	 */
	@Override
	public void create() {
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchKey(Keys.BACK, true);
		screen = getStartScreen();
	}

	@Override
	public void render() {
		float deltaTime = Gdx.graphics.getDeltaTime();
		screen.update(deltaTime);
		screen.runTransitions(deltaTime);
		screen.present(deltaTime);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		soundPlayer.endBGM();
		screen.pause();
	}

	@Override
	public void resume() {
		soundPlayer.resumeBGM();
		screen.resume();
	}

	@Override
	public void dispose() {
		screen.dispose();
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return scrolled((int) amountY);
	}
}
