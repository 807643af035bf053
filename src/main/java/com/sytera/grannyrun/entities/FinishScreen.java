/*
 * End-of-run panel entity laid out in camera coordinates centred on the origin, with every element
 * placed relative to the title and panel sprites. SetScore fills in the score and best score,
 * swaps in a medal by score threshold and shows a pulsing new-record badge. update animates that
 * badge each frame and runs a press-then-release touch scheme through touching, touchBtn and
 * touchPoint, which persist across frames. It also drives multiplayer start: social login, then a
 * friend score fetch, an optional ghost upload, a friend list for the ghost request, and finally a
 * restart with the returned ghosts. While that request is pending, multi.visible is false, and
 * that flag shows the Loading text and blocks most buttons.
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
import com.sytera.grannyrun.SoundIndex;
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

public class FinishScreen extends Entity {

    private final AVSprite panel;
    private final AVTextObject scoreText, bestScoreText;
    private final BaseButton play, leaderboard;
    private final AVSprite toggleGran, toggleBird;
    private final BaseButton shareBtn, postBtn;
    private BaseButton multi;
    private final GameScreen screen;
    private final Camera cam;
    private final AVTextObject loading;
    private final Entity newRecord;
    private final AVTextObject newRecordTxt;
    /**
     * Reused for every unprojected touch. After release it still holds the last touched position,
     * which the release test uses.
     */
    private final Vector3 touchPoint = new Vector3();
    private final Game game;
    public AVSprite medal;
    /**
     * True while a touch that began on an earlier frame is still down. It lets the first untouched
     * frame run the release logic exactly once.
     */
    private boolean touching;
    /**
     * Button chosen on the first frame of a touch. Later frames of the same touch do not switch to
     * another button.
     */
    private Entity touchBtn;
    private AVTextObject medalTxt;
    /**
     * Last score passed to SetScore, used in the post and share messages.
     */
    private int score;

    /**
     * Seconds accumulated by update, driving the new-record pulse.
     */
    private float time;

    public FinishScreen(GameScreen screen, Camera cam, Game game) {
        this.game = game;
        this.cam = cam;
        AVSprite title = new AVSprite(Assets.main2.getTextureRegion("toppanel"));
        addChild(title);
        // Centres the title horizontally and places it 5 units below the top edge, which is at
        // screenHeight/2 in these coordinates.
        title.setPosition(-title.getWidth() / 2,
                Game.getScreenHeight() / 2 - title.getHeight() - 5);

        this.screen = screen;

        // Stays hidden until a caller shows it; startMultiplayer hides it again once ghosts
        // arrive.
        visible = false;
        panel = new AVSprite(Assets.main2.getTextureRegion("endpanel"));

        // Panel is centred and sits 5 units below the title; the score, medal and badge offsets
        // below are all relative to it.
        panel.setPosition(-panel.getWidth() / 2,
                title.getY() - panel.getHeight() - 5);
        addChild(panel);

        scoreText = new AVTextObject(Assets.font, "0");
        addChild(scoreText);

        bestScoreText = new AVTextObject(Assets.font, "0");
        addChild(bestScoreText);

        play = new BaseButton(Assets.main.getTextureRegion("play"),
                Assets.main.getTextureRegion("play_pressed"));

        leaderboard = new BaseButton(
                Assets.main.getTextureRegion("leaderboard"),
                Assets.main.getTextureRegion("leaderboard_pressed"));

        toggleGran = new AVSprite(Assets.main.getTextureRegion("toggle-gran"));
        toggleBird = new AVSprite(Assets.main.getTextureRegion("toggle-bird"));

        addChild(toggleGran);
        addChild(toggleBird);

        // Play sits left of centre with a 30-unit gap, 5 units under the panel. Share goes under
        // play, and post goes on the same row at x = 30.
        play.setPosition(-play.getWidth() - 30, panel.getY()
                - play.getHeight() - 5);
        leaderboard.setPosition(30, -Game.getScreenHeight() / 2 + 200);
        addChild(play);

        shareBtn = new BaseButton(Assets.main2.getTextureRegion("share"),
                Assets.main2.getTextureRegion("share-press"));
        addChild(shareBtn);
        shareBtn.setPosition(play.getX(), play.getY() - shareBtn.getHeight()
                - 5);

        postBtn = new BaseButton(Assets.main2.getTextureRegion("post"),
                Assets.main2.getTextureRegion("post-press"));
        addChild(postBtn);
        postBtn.setPosition(30, shareBtn.getY());

        // Both toggles sit at the same spot under the post button. toggleBird is added after
        // toggleGran, and update shows it only for the Bird character, so it covers the Gran art.
        toggleGran.setPosition(-toggleGran.getWidth() / 2,
                postBtn.getY() - toggleGran.getHeight() - 5);
        toggleBird.setPosition(-toggleBird.getWidth() / 2, toggleGran.getY());

        // The multiplayer button art depends on the current character; toggleButtons repeats this
        // choice when the character changes.
        if (Settings.currentCharacter == Settings.Character.Bird) {
            multi = new BaseButton(
                    Assets.main2.getTextureRegion("button-multiplayer-bird"),
                    Assets.main2
                            .getTextureRegion("button-multiplayer-bird-press"));
        } else {
            multi = new BaseButton(
                    Assets.main.getTextureRegion("multiplayer"),
                    Assets.main.getTextureRegion("multiplayer_rollover"));
        }

        addChild(multi);
        // Multiplayer button goes right of centre on the play row. update resets this position
        // every frame.
        multi.setPosition(30, play.getY());

        loading = new AVTextObject(Assets.font, "Loading");
        addChild(loading);
        // Centred Loading text, shown by update whenever multi is hidden.
        loading.setPosition(-loading.getWidth() / 2, -loading.getHeight() / 2);

        // The badge is a separate child entity with its text centred on its origin, so the scaling
        // in update pulses it around its own centre.
        newRecord = new Entity();
        addChild(newRecord);
        newRecordTxt = new AVTextObject(Assets.font, "New Record");
        newRecord.addChild(newRecordTxt);
        newRecordTxt.setScale(.65f, .65f);
        newRecordTxt.setPosition(-newRecordTxt.getWidth() / 2,
                -newRecordTxt.getHeight() / 2);
        newRecord.setPosition(panel.getX() + 200, panel.getY() + 220);

        // Placeholders that are not yet added as children. SetScore removes and replaces them on
        // every call.
        medal = new AVSprite(Assets.main2.getTextureRegion("bronze"));
        medalTxt = new AVTextObject(Assets.font, "Bronze");

    }

    /**
     * Rebuilds the multiplayer button for the current character and parks it at x = 30000. The
     * next update call moves it back onto the play row unless a multiplayer game is running.
     */
    public void toggleButtons() {

        removeChild(multi);

        if (Settings.currentCharacter == Settings.Character.Bird) {
            multi = new BaseButton(
                    Assets.main2.getTextureRegion("button-multiplayer-bird"),
                    Assets.main2
                            .getTextureRegion("button-multiplayer-bird-press"));

        } else {
            multi = new BaseButton(
                    Assets.main.getTextureRegion("multiplayer"),
                    Assets.main.getTextureRegion("multiplayer_rollover"));
        }

        addChild(multi);
        multi.setPosition(30000, -Game.getScreenHeight() / 2 + 200);
    }

    /**
     * Both numbers are centred on fixed panel offsets: x 320 with y 162 for the score, and x 320
     * with y 60 for the best. The medal is chosen by the first threshold the score meets. For
     * example, 45 fails 100 and 60 but meets 30, so it gets silver at scale 0.8. A score under 10
     * gets a half-transparent bronze medal with empty text.
     */
    public void SetScore(int score, int bestScore) {
        this.score = score;
        scoreText.setText("" + score);
        scoreText.setPosition(panel.getX() + 320 - scoreText.getWidth() / 2,
                panel.getY() + 162 - scoreText.getHeight() / 2);

        bestScoreText.setText("" + bestScore);
        bestScoreText.setPosition(panel.getX() + 320 - bestScoreText.getWidth()
                / 2, panel.getY() + 60 - bestScoreText.getHeight() / 2);

        // Scale for the medal caption only; the medal sprite scales are set per tier below.
        float scale = .6f;

        removeChild(medal);
        removeChild(medalTxt);

        if (score >= 100) {
            medal = new AVSprite(Assets.main2.getTextureRegion("platinum"));
            medalTxt = new AVTextObject(Assets.font, "Platinum");
            medal.setScale(.65f);
        } else if (score >= 60) {
            medal = new AVSprite(Assets.main2.getTextureRegion("gold"));
            medalTxt = new AVTextObject(Assets.font, "Gold");
            medal.setScale(.8f);
        } else if (score >= 30) {
            medal = new AVSprite(Assets.main2.getTextureRegion("silver"));
            medalTxt = new AVTextObject(Assets.font, "Silver");
            medal.setScale(.8f);
        } else if (score >= 10) {
            medal = new AVSprite(Assets.main2.getTextureRegion("bronze"));
            medalTxt = new AVTextObject(Assets.font, "Bronze");
            medal.setScale(.8f);
        } else {
            medal = new AVSprite(Assets.main2.getTextureRegion("bronze"));
            medal.setAlpha(.5f);
            medalTxt = new AVTextObject(Assets.font, "");
            medal.setScale(.8f);
        }

        if (medal != null) {
            addChild(medal);
            medal.setPosition(panel.getX() + 40, panel.getY() + 50);
        }

        if (medalTxt != null) {
            addChild(medalTxt);
            medalTxt.setScale(scale, scale);
            // Subtracting half the scaled width centres the caption at panel x + 110.
            medalTxt.setPosition(panel.getX() + 110 - medalTxt.getWidth() / 2
                    * medalTxt.scaleX, panel.getY() + 10);
        }
        // A tie counts as a new record. For example, score 12 with best 12 shows the badge and
        // plays the trumpet.
        if (score >= bestScore) {
            newRecord.visible = true;
            game.getSoundPlayer().playSound(SoundIndex.TRUMPET);
        } else {
            newRecord.visible = false;
        }
    }

    public void update(float deltaTime) {
        time += deltaTime;

        // (int) time is the whole seconds, so alph is the fractional part. Folding values
        // above 0.5 gives a 0 to 0.5 to 0 wave each second. Example: time 2.7 gives 0.7, folded to
        // 0.3.
        float alph = time - (int) time;
        if (alph > .5)
            alph = 1 - alph;

        // With alph between 0 and 0.5, alpha runs from 0.5 to 1 and scale from 1 to 1.2. For
        // example, alph 0.3 gives alpha 0.8 and scale 1.12.
        newRecord.setAlpha(.5f + alph);
        newRecord.setScale(1 + alph * .4f, 1 + alph * .4f);

        // During a multiplayer game the button is moved far off-screen. Otherwise it is restored
        // every frame, which also undoes the offset set by toggleButtons.
        if (screen.isMultiPlayer()) {
            multi.setPosition(10000, 0);
        } else {
            multi.setPosition(30, play.getY());
        }

        // multi.visible is false only while startMultiplayer waits for ghost data, so Loading
        // appears exactly then.
        loading.visible = !multi.visible;

        toggleBird.visible = (Settings.currentCharacter == Settings.Character.Bird);

        if (Gdx.input.isTouched()) {
            touching = true;
            // Converts the screen pixel position into this camera's world coordinates so it
            // matches the button positions.
            cam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // Only the first frame of a touch chooses a button, in this priority order. Play, the
            // character toggle and multiplayer need multi.visible, so they cannot be pressed while
            // loading; post and share always can.
            if (touchBtn == null) {
                if (multi.visible && play.contains(touchPoint.x, touchPoint.y)) {
                    touchBtn = play;
                } else if (multi.visible
                        && toggleGran.contains(touchPoint.x, touchPoint.y)) {
                    touchBtn = toggleGran;
                } else if (multi.visible
                        && multi.contains(touchPoint.x, touchPoint.y)) {
                    touchBtn = multi;
                } else if (postBtn.contains(touchPoint.x, touchPoint.y)) {
                    touchBtn = postBtn;
                } else if (shareBtn.contains(touchPoint.x, touchPoint.y)) {
                    touchBtn = shareBtn;
                }
            } else {
                // Later frames only re-test the held button, and the result is discarded.
                touchBtn.contains(touchPoint.x, touchPoint.y);
            }
        } else if (touching) {
            // On the first frame without a touch, the chosen button fires only if the last touched
            // point is still inside it, so dragging off a button cancels it.
            touching = false;

            if (touchBtn != null && touchBtn.contains(touchPoint.x, touchPoint.y)) {
                if (touchBtn == postBtn) {
                    postBtn.unpress();
                    // When not logged in, posting is deferred into the login callback with the
                    // same message.
                    if (game.getBase().getNewFacebook().isLoggedIn()) {
                        game.getBase()
                                .getNewFacebook()
                                .postMessage(
                                        "",
                                        "I just scored "
                                                + score
                                                + " in Granny run, come see if you can beat me.",
                                        "", "http://bit.ly/ME11vh", "", null);
                    } else {
                        game.getBase().getNewFacebook()
                                .login(new LoginDelayedCode() {
                                    @Override
                                    public void codeToRun() {
                                        game.getBase()
                                                .getNewFacebook()
                                                .postMessage(
                                                        "",
                                                        "I just scored "
                                                                + score
                                                                + " in Granny run, come see if you can beat me.",
                                                        "",
                                                        "http://bit.ly/ME11vh",
                                                        "", null);
                                    }
                                });
                    }
                } else if (touchBtn == shareBtn) {
                    shareBtn.unpress();

                    // Sharing only happens when the activity base implements Multiplayer;
                    // otherwise the tap does nothing beyond releasing the button.
                    if (game.getBase() instanceof Multiplayer) {
                        ((Multiplayer) game.getBase()).share(score);
                    }
                } else if (touchBtn == play) {
                    play.unpress();
                    screen.restart();
                } else if (touchBtn == leaderboard) {
                    leaderboard.unpress();

                } else if (touchBtn == toggleGran) {
                    // The toggle is a plain sprite, so there is no unpress; the screen swaps the
                    // character art.
                    screen.toggleArt();
                } else if (touchBtn == multi) {
                    multi.unpress();

                    // Needs a Multiplayer base that reports being online. A logged-in user with
                    // cached friend scores starts at once, and one with no scores fetches them
                    // first. A user who is not logged in logs in, fetches scores, uploads the
                    // saved best ghost if there is one, then starts.
                    if (game.getBase() instanceof Multiplayer
                            && ((Multiplayer) game.getBase()).gameIsOnline()) {
                        if (game.getBase().getNewFacebook().isLoggedIn()) {

                            FacebookScore[] scores = game.getBase()
                                    .getNewFacebook().getScores();
                            if (scores == null || scores.length == 0) {
                                game.getBase()
                                        .getNewFacebook()
                                        .fetchScoreboardEntries(
                                                new DelayedCode() {
                                                    @Override
                                                    public void codeToRun() {
                                                        startMultiplayer();
                                                    }
                                                });
                            } else {
                                startMultiplayer();
                            }
                        } else {
                            game.getBase().getNewFacebook()
                                    .login(new LoginDelayedCode() {
                                        @Override
                                        public void codeToRun() {
                                            game.getBase()
                                                    .getNewFacebook()
                                                    .fetchScoreboardEntries(
                                                            new DelayedCode() {
                                                                @Override
                                                                public void codeToRun() {
                                                                    // An empty bestGhost means no ghost was recorded, so
                                                                    // the upload is skipped.
                                                                    if (!Settings.bestGhost
                                                                            .equals("")
                                                                            && game.getBase() instanceof Multiplayer) {
                                                                        game.getBase()
                                                                                .getNewFacebook()
                                                                                .getUserId(
                                                                                        new StringDelayedCode() {
                                                                                            @Override
                                                                                            public void codeToRun(
                                                                                                    String userId) {
                                                                                                ((Multiplayer) game
                                                                                                        .getBase())
                                                                                                        .addGhost(
                                                                                                                game,
                                                                                                                Settings.highScore,
                                                                                                                Settings.bestDistance,
                                                                                                                Settings.bestGhost,
                                                                                                                userId);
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
                        // Offline or not a Multiplayer base: only an error dialog is shown.
                        game.getBase().showConfirmBox("Error",
                                "You need to be connected"
                                        + " to the internet to play multiplayer");
                    }
                }

            }
            // Cleared after every release, even one outside the button, so the next touch chooses
            // afresh.
            touchBtn = null;
        }
    }

    /**
     * Builds a comma-separated friend id list from the cached scores and asks the Multiplayer base
     * for their ghosts. scores must be non-null, because Arrays.sort throws NullPointerException
     * on null.
     */
    protected void startMultiplayer() {

        final FacebookScore[] scores = game.getBase().getNewFacebook()
                .getScores();

        // Sorted with FacebookScore's own ordering, so the first five picked below depend on that
        // ordering.
        Arrays.sort(scores);

        if (game.getBase() instanceof Multiplayer) {

            game.getBase().getNewFacebook()
                    .getUserId(new StringDelayedCode() {
                        @Override
                        public void codeToRun(String id) {
                            String friends = "";

                            // Takes the first five ids, each followed by a comma, including a
                            // trailing one.
                            int i = 0;
                            for (; i < scores.length && i < 5; i++) {
                                friends += scores[i].id + ",";
                            }
                            // Beyond five, up to three random entries from the rest are added. For
                            // example, nine scores give ids 0 to 4 plus three of the shuffled four
                            // remaining, for eight ids in all.
                            if (scores.length > 5) {
                                ArrayList<FacebookScore> randomScores = new ArrayList<FacebookScore>();

                                for (i = 5; i < scores.length; i++) {
                                    randomScores.add(scores[i]);
                                }

                                Collections.shuffle(randomScores);
                                for (i = 0; i < randomScores.size() && i < 3; i++) {
                                    FacebookScore v = randomScores.get(i);
                                    friends += v.id + ",";
                                }
                            }
                            // Hides the button, which shows Loading and blocks play, toggle and
                            // multiplayer input until the callback below runs.
                            multi.visible = false;

                            StringDelayedCode dc = new StringDelayedCode() {
                                @Override
                                public void codeToRun(String json) {

                                    Gson gson = new Gson();

                                    // An answer that is not JSON, or a missing functionResponse
                                    // or data, throws inside the try and falls back to an empty
                                    // ghost list, so the run still restarts.
                                    try {
                                        Response data = gson.fromJson(json,
                                                Response.class);
                                        // Each ghost whose userId matches a fetched score id takes
                                        // that friend's display name.
                                        GhostData[] ghosts = data.functionResponse.data;
                                        for (int i = 0; i < ghosts.length; i++) {
                                            for (int c = 0; c < scores.length; c++) {

                                                if (ghosts[i].userId
                                                        .equals(scores[c].id)) {
                                                    ghosts[i].name = scores[c].name;
                                                }
                                            }
                                        }

                                        screen.setGhosts(ghosts);
                                    } catch (Exception e) {
                                        screen.setGhosts(new GhostData[0]);
                                    }

                                    if (game.getBase() instanceof Multiplayer) {
                                        ((Multiplayer) game.getBase())
                                                .GoogleAnalyticsTrackEvent(
                                                        "game mode", "muli",
                                                        "", 0);
                                        ((Multiplayer) game.getBase())
                                                .sendScreenView("game");
                                    }

                                    // Starts the new run, hides this panel and the advert, and
                                    // re-enables the multiplayer button.
                                    screen.restart();
                                    visible = false;
                                    game.getBase().hideAdvert();
                                    multi.visible = true;
                                }
                            };

                            ((Multiplayer) game.getBase()).getFriendsGhosts(
                                    game, friends, id, dc);
                        }
                    });
        }
    }
}
