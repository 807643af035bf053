/*
 * Top-level game object that hands the activity base and sound player to the shared Game base. On
 * create it loads settings, sounds and atlases, and getStartScreen starts the music and the first
 * GameScreen. It tracks a virtual screen whose height is fixed at 480 and whose width follows the
 * device aspect. Pause shows the activity's preloader unless setCanShowPreLoader(false) suppressed
 * it for that one pause; create and resume remove the preloader again. Changing screens pauses and
 * disposes the old one and saves settings before the swap. The Back key goes to the current
 * screen, and every input callback reports the event as unhandled.
 */
package com.sytera.grannyrun;

import com.sytera.getjar.GetJarCallback;
import com.sytera.grannyrun.screens.GameScreen;
import com.sytera.libgdxparts.AndroidActivityBase;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.InAppCallback;
import com.sytera.libgdxparts.Screen;
import com.sytera.sound.SoundPlayer;
import com.sytera.text.AVTextObject;
import com.badlogic.gdx.Input.Keys;

public class MainGame extends Game implements
        InAppCallback, GetJarCallback {

    /**
     * Virtual resolution read through the static getters; setScreenSize rewrites it.
     */
    private static int SCREEN_WIDTH = 800, SCREEN_HEIGHT = 480;

    private boolean canShowPreLoader = true;

    public MainGame(AndroidActivityBase base, SoundPlayer soundPlayer) {
        super(base, soundPlayer);

        AVTextObject.setSpacing(-2);
    }

    public static int getScreenWidth() {
        return SCREEN_WIDTH;
    }

    public static int getScreenHeight() {
        return SCREEN_HEIGHT;
    }

    /**
     * Setting this to false suppresses the preloader only for the next pause, because pause() sets
     * it back to true.
     */
    public void setCanShowPreLoader(boolean canShowPreLoader) {
        this.canShowPreLoader = canShowPreLoader;
    }

    /**
     * Height is pinned to 480 and width is scaled by the same ratio, which keeps the device
     * aspect. For example, a 1280x720 device gives 480/720 = 0.667 and a width of 853.
     */
    public static void setScreenSize(int width, int height) {
        SCREEN_HEIGHT = 480;

        float heightRatio = (SCREEN_HEIGHT / (float) height);
        width *= heightRatio;

        SCREEN_WIDTH = (int) width;
    }

    @Override
    public void resume() {
        super.resume();
        if (base != null) {
            base.removePreloader();
        }

    }

    @Override
    public void save() {
    }

    @Override
    public Screen getStartScreen() {
        soundPlayer.startBGM(SoundIndex.BGM);
        base.removePreloader();
        // Counts starts of the game. The value only reaches disk when Settings.save() runs, for
        // example on the next setScreen.
        Settings.firstOpen++;
        return new GameScreen(this);
    }

    @Override
    public void setScreen(Screen newScreen) {
        // The outgoing screen is paused and disposed, and settings are persisted, before the field
        // points at the new screen.
        screen.pause();
        screen.dispose();
        Settings.save();

        screen = newScreen;

    }

    @Override
    public void create() {
        // Settings, sounds and atlases are loaded before the base creation step, because entities
        // such as FinishScreen read Assets regions in their constructors.
        Settings.load();
        soundPlayer.loadSounds();
        Assets.load();
        super.create();
        if (base != null) {
            base.removePreloader();
        }
    }

    public void endGame() {
        base.endGame();
    }

    @Override
    public void handleNewPurchases() {
    }

    @Override
    public void pause() {
        // A false flag skips the preloader for this single pause and re-arms it for later pauses.
        if (canShowPreLoader) {
            base.showPreLoader();
        } else {
            canShowPreLoader = true;
        }
        super.pause();
    }

    @Override
    public void handleCallback() {
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Keys.BACK) {
            screen.backPressed();
        }
        // Returns false even for Back, so the event is never reported as handled.
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

}
