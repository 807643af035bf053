/*
 * Full-screen flash overlay that is hidden until play() runs. The sprite is then shown at full
 * alpha and faded to transparent over 0.6 seconds, and a second transition of the same length
 * hides the entity when the fade ends. Both transitions are handed to the owning Screen, which has
 * to be updating them for the fade to progress.
 */
package com.sytera.grannyrun.entities;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.TintTransition;
import com.sytera.grannyrun.Assets;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.texture.AVTextureRegion;

public class Flash extends Entity {

    private final AVSprite art;
    private final Screen screen;

    public Flash(Screen screen) {
        this.screen = screen;
        AVTextureRegion region = Assets.main.getTextureRegion("flash").copy();

        //Fix bleeding
        region.setRegionX(region.getRegionX() + 1);
        region.setRegionY(region.getRegionY() + 1);
        region.setRegionHeight(region.getRegionHeight() - 2);
        region.setRegionWidth(region.getRegionWidth() - 2);

        art = new AVSprite(region);
        // Stretches the small region to cover the virtual screen. For example, a 16-unit-wide
        // region on an 800-wide screen gets an x scale of 50.
        art.setScale(Game.getScreenWidth() / art.getWidth(),
                Game.getScreenHeight() / art.getHeight());
        // Bottom-left corner of the screen, because coordinates are centred on the origin.
        art.setPosition(-Game.getScreenWidth() / 2, -Game.getScreenHeight() / 2);
        addChild(art);
        visible = false;
    }

    public void play() {
        visible = true;
        art.setAlpha(1);
        TintTransition tt = new TintTransition(art);
        // Only alpha changes from 1 to 0; the colour channels stay at 1.
        tt.setStartTint(1, 1, 1, 1);
        tt.setEndTint(1, 1, 1, 0);
        tt.setDuration(.6f);

        CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {

            @Override
            public void codeToRun() {
                visible = false;
            }
        });
        // Matches the tint duration so the entity is hidden just as the fade reaches zero.
        cd.setDuration(.6f);

        screen.addTransition(tt);
        screen.addTransition(cd);
    }
}
