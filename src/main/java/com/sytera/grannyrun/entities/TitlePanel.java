/*
 * Runs the title menu: the title art, single and multiplayer buttons, a character toggle and a
 * "Loading" label. update() polls touch each frame, remembers which control a press began on, and
 * acts on release only if the finger is still inside that control. Single clears ghosts and
 * restarts the game screen at once. Multi needs an online base and a Facebook login, makes sure
 * scoreboard entries are fetched, and then startMultiplayer asks the server for friends' ghosts
 * and restarts with them. While that request is out, multi is hidden, which both shows "Loading"
 * and blocks the buttons.
 */
package com.sytera.grannyrun.entities;

import com.sytera.facebook.FacebookScore;
import com.sytera.facebook.LoginDelayedCode;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.grannyrun.Assets;
import com.sytera.grannyrun.Settings;
import com.sytera.grannyrun.network.GhostData;
import com.sytera.grannyrun.network.Multiplayer;
import com.sytera.grannyrun.network.Response;
import com.sytera.grannyrun.screens.GameScreen;
import com.sytera.libgdxparts.Game;
import com.sytera.text.AVTextObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class TitlePanel extends Entity {

    /**
     * Reused every frame; after release it still holds the last touched point in world units, and
     * the release check reads that instead of fresh input.
     */
    private final Vector3 touchPoint = new Vector3();
    private final AVSprite toggleGran;
    private final AVSprite toggleBird;
    private boolean touching;
    /**
     * Control the current press started on, or null if it started on none; cleared on every
     * release.
     */
    private Entity touchBtn;
    private BaseButton single;
    private BaseButton multi;
    private final AVTextObject loading;
    private final Game game;
    private final Camera cam;
    private final GameScreen gamesc;


    public TitlePanel(final GameScreen gamesc, final Game game, final Camera cam) {

        // Analytics calls are made only when the platform base implements Multiplayer, here and
        // everywhere below.
        if (game.getBase() instanceof Multiplayer)
            ((Multiplayer) game.getBase()).sendScreenView("title");


        this.cam = cam;
        this.game = game;
        this.gamesc = gamesc;
        final AVSprite title = new AVSprite(Assets.main.getTextureRegion("title"));
        addChild(title);
        // Positions are relative to the panel origin, so an x of minus half the width centres a
        // sprite horizontally.
        title.setPosition(-title.getWidth() / 2, 100);


        // Bird art comes from the main2 atlas and gran art from main; toggleButtons makes the same
        // choice when the character changes.
        if (Settings.currentCharacter == Settings.Character.Bird) {
            single = new BaseButton(Assets.main2.getTextureRegion("button-single-bird"), Assets.main2.getTextureRegion("button-single-bird-press"));
            multi = new BaseButton(Assets.main2.getTextureRegion("button-multiplayer-bird"), Assets.main2.getTextureRegion("button-multiplayer-bird-press"));
        } else {
            single = new BaseButton(Assets.main.getTextureRegion("singleplayer"), Assets.main.getTextureRegion("singleplayer_rollover"));
            multi = new BaseButton(Assets.main.getTextureRegion("multiplayer"), Assets.main.getTextureRegion("multiplayer_rollover"));
        }

        toggleGran = new AVSprite(Assets.main.getTextureRegion("toggle-gran"));
        toggleBird = new AVSprite(Assets.main.getTextureRegion("toggle-bird"));
        addChild(single);
        addChild(multi);
        addChild(toggleGran);
        addChild(toggleBird);
        // The buttons sit 30 units either side of centre; with a screen height of 800 their y is
        // -400 + 200 = -200.
        single.setPosition(-single.getWidth() - 30, -Game.getScreenHeight() / 2 + 200);
        multi.setPosition(30, -Game.getScreenHeight() / 2 + 200);

        // Both toggle sprites share one spot 10 units below multi, and update switches which one
        // is visible.
        toggleGran.setPosition(-toggleGran.getWidth() / 2, multi.getY() - toggleGran.getHeight() - 10);
        toggleBird.setPosition(-toggleBird.getWidth() / 2, toggleGran.getY());

        loading = new AVTextObject(Assets.font, "Loading");
        addChild(loading);
        // Centred on the panel origin, where it shows only while a multiplayer request is pending.
        loading.setPosition(-loading.getWidth() / 2, -loading.getHeight() / 2);

    }

    public void update(final float deltaTime) {
        toggleBird.visible = Settings.currentCharacter == Settings.Character.Bird;
        // multi is hidden only between startMultiplayer's request and its callback, so this ties
        // the label to that wait.
        loading.visible = !multi.visible;
        if (Gdx.input.isTouched()) {
            touching = true;

            // Converts screen pixels to camera world coordinates so they can be compared with
            // sprite positions.
            cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            if (touchBtn == null) {
                // The buttons accept a press only while multi is visible, so neither mode can
                // start during a pending ghost request.
                if (multi.visible && single.contains(touchPoint.x, touchPoint.y)) {
                    touchBtn = single;
                } else if (multi.visible && multi.contains(touchPoint.x, touchPoint.y)) {
                    touchBtn = multi;
                } else if (toggleBird.contains(touchPoint.x, touchPoint.y)) {
                    touchBtn = toggleBird;
                }

            } else {
                touchBtn.contains(touchPoint.x, touchPoint.y);
            }

        } else if (touching) {
            touching = false;
            // released
            if (touchBtn != null) {
                // Sliding off the control before lifting cancels the action.
                if (touchBtn.contains(touchPoint.x, touchPoint.y)) {
                    if (touchBtn == toggleBird) {
                        gamesc.toggleArt();
                    } else if (touchBtn == single) {
                        // restart builds ghosts from the stored ghost array, so it must be emptied
                        // first for a solo run.
                        gamesc.clearGhosts();
                        single.unpress();
                        gamesc.restart();
                        // Hiding the panel makes GameScreen.update run the game instead of this
                        // panel.
                        visible = false;
                        game.getBase().hideAdvert();
                        if (game.getBase() instanceof Multiplayer) {
                            ((Multiplayer) game.getBase()).GoogleAnalyticsTrackEvent("game mode", "single", "", 0);
                            ((Multiplayer) game.getBase()).sendScreenView("game");
                        }

                    } else if (touchBtn == multi) {
                        multi.unpress();
                        // Without a Multiplayer base that reports being online, the error box is
                        // shown instead.
                        if (game.getBase() instanceof Multiplayer && ((Multiplayer) game.getBase()).gameIsOnline()) {
                            if (game.getBase().getNewFacebook().isLoggedIn()) {
                                FacebookScore[] scores = game.getBase().getNewFacebook().getScores();
                                // Entries are fetched only when none are cached; either way
                                // startMultiplayer runs once they exist, since it sorts them.
                                if (scores == null || scores.length == 0) {
                                    game.getBase().getNewFacebook().fetchScoreboardEntries(new DelayedCode() {
                                        @Override
                                        public void codeToRun() {
                                            startMultiplayer();
                                        }
                                    });
                                } else {
                                    startMultiplayer();
                                }
                            } else {
                                // get logged in:

                                game.getBase().getNewFacebook().login(new LoginDelayedCode() {
                                    @Override
                                    public void codeToRun() {
                                        game.getBase().getNewFacebook().fetchScoreboardEntries(new DelayedCode() {
                                            @Override
                                            public void codeToRun() {
                                                if (!Settings.bestGhost.equals("") && game.getBase() instanceof Multiplayer) {
                                                    game.getBase().getNewFacebook().getUserId(new StringDelayedCode() {
                                                        @Override
                                                        public void codeToRun(String id) {
                                                            ((Multiplayer) game.getBase()).addGhost(game, Settings.highScore, Settings.bestDistance, Settings.bestGhost, id);
                                                        }
                                                    });
                                                }
                                                startMultiplayer();
                                            }
                                        });
                                    }
                                });
                            }

                        } else {
                            game.getBase().showConfirmBox("Error", "You need to be connected to the internet to play multiplayer");
                        }

                    }
                }
            }

            // Reset even when the release hit nothing, so the next press picks a control afresh.
            touchBtn = null;
        }


    }

    /**
     * Expects getScores() to return an array, since Arrays.sort throws on null; both callers reach
     * it only after scores are present or fetched.
     */
    protected void startMultiplayer() {
        final FacebookScore scores[] = game.getBase().getNewFacebook().getScores();
        // Ordered by FacebookScore's natural ordering, which decides who counts as the first five.
        Arrays.sort(scores);
        if (game.getBase() instanceof Multiplayer) {
            game.getBase().getNewFacebook().getUserId(new StringDelayedCode() {
                @Override
                public void codeToRun(final String id) {
                    // Builds a comma-terminated id list. With 7 scores it takes ids 0–4 plus both
                    // of the remaining two in random order, for example "a,b,c,d,e,g,f,".
                    String friends = "";
                    int i = 0;
                    for (i = 0; i < scores.length && i < 5; i++) {
                        friends += scores[i].id + ",";
                    }
                    // Beyond the first five, at most three more are picked at random, so at most
                    // eight ids are sent.
                    if (scores.length > 5) {
                        ArrayList<FacebookScore> randomScores = new ArrayList<FacebookScore>();
                        for (i = 5; i < scores.length; i++) {
                            randomScores.add(scores[i]);
                        }
                        Collections.shuffle(randomScores);
                        for (i = 0; i < randomScores.size() && i < 3; i++) {
                            FacebookScore s = randomScores.get(i);
                            friends += s.id + ",";
                        }
                    }
                    multi.visible = false;
                    StringDelayedCode dc = new StringDelayedCode() {
                        @Override
                        public void codeToRun(String txt) {
                            Gson gson = new Gson();
                            // Any failure inside the try is caught and falls back to an empty
                            // ghost array, so the run still starts. That covers an answer that is not
                            // JSON, a null data field, a null functionResponse, or a null ghost array.
                            try {
                                // The ghosts are expected under functionResponse.data in the
                                // server's JSON.
                                Response data = gson.fromJson(txt, Response.class);
                                GhostData ghosts[] = data.functionResponse.data;
                                for (int i = 0; i < ghosts.length; i++) {
                                    // Each ghost gets the scoreboard name whose id matches its
                                    // userId; a ghost with no match keeps whatever name the server
                                    // sent.
                                    for (int c = 0; c < scores.length; c++) {
                                        if (ghosts[i].userId.equals(scores[c].id))
                                            ghosts[i].name = scores[c].name;
                                    }
                                }
                                // Must come before restart, which builds Ghost entities from this
                                // array.
                                gamesc.setGhosts(ghosts);
                            } catch (Exception e) {
                                gamesc.setGhosts(new GhostData[0]);
                            }
                            if (game.getBase() instanceof Multiplayer) {
                                ((Multiplayer) game.getBase()).GoogleAnalyticsTrackEvent("game mode", "muli", "", 0);
                                ((Multiplayer) game.getBase()).sendScreenView("game");
                            }
                            gamesc.restart();
                            visible = false;
                            game.getBase().hideAdvert();
                            multi.visible = true;
                        }
                    };
                    ((Multiplayer) game.getBase()).getFriendsGhosts(game, friends, id, dc);

                }
            });
        }
    }

    /**
     * Replaces both buttons with art for the current character at the same positions the
     * constructor used.
     */
    public void toggleButtons() {


        removeChild(single);
        removeChild(multi);
        if (Settings.currentCharacter == Settings.Character.Bird) {
            single = new BaseButton(Assets.main2.getTextureRegion("button-single-bird"), Assets.main2.getTextureRegion("button-single-bird-press"));
            multi = new BaseButton(Assets.main2.getTextureRegion("button-multiplayer-bird"), Assets.main2.getTextureRegion("button-multiplayer-bird-press"));
        } else {
            single = new BaseButton(Assets.main.getTextureRegion("singleplayer"), Assets.main.getTextureRegion("singleplayer_rollover"));
            multi = new BaseButton(Assets.main.getTextureRegion("multiplayer"), Assets.main.getTextureRegion("multiplayer_rollover"));
        }

        addChild(single);
        addChild(multi);

        single.setPosition(-single.getWidth() - 30, -Game.getScreenHeight() / 2 + 200);
        multi.setPosition(30, -Game.getScreenHeight() / 2 + 200);
    }


}
