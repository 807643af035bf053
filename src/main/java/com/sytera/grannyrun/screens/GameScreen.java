/*
 * Main play screen. It builds layered entities for the obstacles, ground, ghosts, runner, HUD,
 * finish screen, flash, title and two rating dialogs, and renders them through one
 * BackgroundRenderer. Each frame update serves only one of these: a rating dialog, the title
 * panel, the live run, or the death sequence. During a run the world scrolls SPEED units per
 * frame, and passing a gate scores. A gate that leaves the screen is replaced from a fixed height
 * table that wraps around. restart builds ghosts from ghostData, which TitlePanel sets first
 * through setGhosts or clearGhosts.
 */
package com.sytera.grannyrun.screens;

import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.transitions.MoveTransition;
import com.sytera.gdxutils.transitions.StringDelayedCode;
import com.sytera.gdxutils.transitions.eases.ElasticEase;
import com.sytera.grannyrun.Assets;
import com.sytera.grannyrun.Settings;
import com.sytera.grannyrun.SoundIndex;
import com.sytera.grannyrun.entities.FinishScreen;
import com.sytera.grannyrun.entities.Flash;
import com.sytera.grannyrun.entities.GameItem;
import com.sytera.grannyrun.entities.Ghost;
import com.sytera.grannyrun.entities.Gran;
import com.sytera.grannyrun.entities.Ground;
import com.sytera.grannyrun.entities.Obstacle;
import com.sytera.grannyrun.entities.Rate2;
import com.sytera.grannyrun.entities.RateScreen;
import com.sytera.grannyrun.entities.TitlePanel;
import com.sytera.grannyrun.network.GhostData;
import com.sytera.grannyrun.network.Multiplayer;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.renderer.BackgroundRenderer;
import com.sytera.text.AVTextObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class GameScreen extends Screen {

	public static final float JUMP = 7;
	public static final int GATE_HEIGHT_GAP = 200;
	public static final float GRAVITY = 15;
	public static final float SPEED = 4;
	/**
	 * Horizontal spacing between consecutive gates.
	 */
	private static final int GATE_GAP = 400;
	private final ArrayList<GameItem> items = new ArrayList<GameItem>();
	private final Entity main;
	private final BackgroundRenderer renderer;
	private final Vector3 touchPoint;
	private final FinishScreen finishScreen;
	private final Entity hud;
	private final Entity ground;
	private final Entity obs;
	private final Entity granHold;
	private final Entity ghostLayer;
	private final Flash flash;
	private final AVTextObject scoreTxt;
	private final TitlePanel title;
	private final RateScreen rateScreen;
	private final Rate2 rate2;
	private Gran gran;
	private int score;
	/**
	 * Index into gateHeights for the next gate spawned.
	 */
	private int position = 0;
	/**
	 * Heights consumed in order by spawnObject; after the 50th entry it wraps back to the first.
	 */
	private final int gateHeights[] = new int[]{GATE_GAP, GATE_GAP, 300, 500, 550,
			GATE_GAP, 300, 200, 500, 200, 200, 300, GATE_GAP, 550, 150,
			GATE_GAP, 150, 300, 200, 150, 150, 120, 200, 250, 150, 200, 300, GATE_GAP, 100, 250,
			250, 550, 500, GATE_GAP, 550, 250, 550, 500, 530, 500, 550, 120, 570, 300, 90, 100, 500, 550, 200, 80};
	/**
	 * Distance run, which grows by SPEED every frame the title is hidden, including during the
	 * death animation.
	 */
	private float granPosition = 0;
	private float playTime;
	/**
	 * x of the most recently spawned gate. It drops by SPEED per live frame, so a new gate lands
	 * GATE_GAP beyond the last one on screen.
	 */
	private int gatePosition = 0;
	/**
	 * Stays null until setGhosts or clearGhosts is called; restart reads its length.
	 */
	private GhostData ghostData[];
	private final ArrayList<Ghost> ghosts = new ArrayList<Ghost>();

	public GameScreen(final Game game) {

		super(game);

		game.getBase().showAdvert();
		game.getBase().moveAdvertVertically(2);
		game.getBase().moveAdvertHorizontally(1);

		main = new Entity();
		renderer = new BackgroundRenderer(Assets.main.getTextureRegion("back"));

		touchPoint = new Vector3();
		finishScreen = new FinishScreen(this, renderer.cam, game);

		flash = new Flash(this);
		gran = new Gran(game.getSoundPlayer(), flash, this);
		hud = new Entity();
		ground = new Entity();
		obs = new Entity();
		granHold = new Entity();
		ghostLayer = new Entity();

		main.addChild(obs);
		main.addChild(ground);
		main.addChild(ghostLayer);
		main.addChild(granHold);
		main.addChild(hud);
		granHold.addChild(gran);
		main.addChild(finishScreen);
		main.addChild(flash);
		title = new TitlePanel(this, game, renderer.cam);
		main.addChild(title);

		hud.visible = false;

		// Ground pieces stay in items across restarts, because restart removes only non-Ground
		// items.
		final Ground g1 = new Ground(0);
		final Ground g2 = new Ground(1);
		final Ground g3 = new Ground(2);
		final Ground g4 = new Ground(3);
		final Ground g5 = new Ground(4);
		ground.addChild(g1);
		ground.addChild(g2);
		ground.addChild(g3);
		ground.addChild(g4);
		ground.addChild(g5);
		items.add(g1);
		items.add(g2);
		items.add(g3);
		items.add(g4);
		items.add(g5);
		// The first four gates land at x 400, 800, 1200 and 1600.
		spawnObject();
		spawnObject();
		spawnObject();
		spawnObject();

		scoreTxt = new AVTextObject(Assets.font, score + "");
		scoreTxt.setPosition(-scoreTxt.getWidth(), Game.getScreenHeight() / 4);
		hud.addChild(scoreTxt);

		rate2 = new Rate2(renderer.cam, game);
		main.addChild(rate2);
		rate2.visible = false;

		rateScreen = new RateScreen(renderer.cam, game, rate2);
		rateScreen.visible = false;
		main.addChild(rateScreen);

	}

	public void setFinished() {
		// The guard makes the counters, ad calls and high-score save run once per death.
		if (!finishScreen.visible) {
			if (game.getBase() instanceof Multiplayer) {
				if (ghosts.size() > 0) {
					((Multiplayer) game.getBase()).sendScreenView("finish multi");
				} else {
					((Multiplayer) game.getBase()).sendScreenView("finish single");
				}
			}
			game.getBase().showAdvert();
			// During the first-open phase, the interstitial shows on the fifth finish, which also
			// ends the phase. After that it shows when finishes is 15, 25, 35 and so on, since
			// (finishes - 5) % 10 == 0.
			if (Settings.firstOpen == 1) {
				Settings.finishes++;
				if (Settings.finishes >= 5) {
					Settings.firstOpen++;
					game.getBase().showInterstitial();
				}
			} else {
				Settings.finishes++;
				if ((Settings.finishes - 5) % 10 == 0) {
					game.getBase().showInterstitial();
				}
			}
			Settings.totalFinishes++;
			// The rating prompt shows on the 8th total finish, or at 119 finishes if the player
			// has not rated.
			if (Settings.totalFinishes == 8 || (Settings.finishes == 119 && !Settings.rated)) {
				rateScreen.visible = true;
			}
			game.getBase().showAdvert();
			// Slides the finish screen in from the right edge to the centre over one second with
			// an elastic ease.
			final MoveTransition mt = new MoveTransition(finishScreen);
			mt.setEnd(0, 0);
			mt.setStart(Game.getScreenWidth(), 0);
			mt.setEase(new ElasticEase());
			addTransition(mt);
			mt.setDuration(1);

			if (game.getBase() instanceof Multiplayer) {
				((Multiplayer) game.getBase()).GoogleAnalyticsTrackEvent("death", Settings.currentCharacter == Settings.Character.Bird ? "bird" : "gran", "" + score, 0);

			}
			hud.visible = false;
			finishScreen.visible = true;
			// A new best stores the run's ghost, score and distance, saves them, and, if logged
			// in, uploads the ghost and posts the score.
			if (score > Settings.highScore) {
				Settings.bestGhost = gran.getGhost();
				Settings.highScore = score;
				Settings.bestDistance = granPosition;
				Settings.save();
				if (game.getBase().getNewFacebook().isLoggedIn()) {
					if (game.getBase() instanceof Multiplayer) {
						// The finished run is kept here, since the id may come after a restart.
						final int bestScore = score;
						final float bestDistance = granPosition;
						final String bestGhost = Settings.bestGhost;
						game.getBase().getNewFacebook().getUserId(new StringDelayedCode() {
							@Override
							public void codeToRun(final String id) {
								((Multiplayer) game.getBase()).addGhost(game, bestScore, bestDistance, bestGhost, id);
							}
						});
					}
					game.getBase().getNewFacebook().postScore(score);
				}
			}
			finishScreen.SetScore(score, Settings.highScore);
		}
	}

	/**
	 * Each call adds one gate GATE_GAP past the previous one and advances the height index. From
	 * index 49 the index wraps to 0.
	 */
	private void spawnObject() {
		gatePosition += GATE_GAP;

		final Obstacle o = new Obstacle(gatePosition, gateHeights[position]);
		obs.addChild(o);
		items.add(o);
		position = (position + 1) % gateHeights.length;
	}

	public void restart() {
		game.getBase().hideAdvert();
		position = 0;
		gatePosition = 0;
		granPosition = 0;

		// i-- after a removal keeps the element that shifted into slot i from being skipped.
		for (int i = 0; i < items.size(); i++) {
			if (!(items.get(i) instanceof Ground)) {
				obs.removeChild(items.get(i));
				items.remove(i);
				i--;
			}
		}
		spawnObject();
		spawnObject();
		spawnObject();
		spawnObject();
		granHold.removeChild(gran);
		// A fresh runner replaces the dead one, so no death state carries over.
		gran = new Gran(game.getSoundPlayer(), flash, this);
		granHold.addChild(gran);
		score = 0;
		finishScreen.visible = false;
		hud.visible = true;

		ghosts.clear();
		ghostLayer.removeAllChildren();
		// Each ghost is built on its own, so one that throws is logged and skipped while the
		// others still appear.
		for (int i = 0; i < ghostData.length; i++) {
			try {


				final Ghost g = new Ghost(ghostData[i]);
				ghosts.add(g);
				ghostLayer.addChild(g);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		// Sent once the ghosts are built, so a run with ghosts is reported as multi.
		if (game.getBase() instanceof Multiplayer)
			((Multiplayer) game.getBase()).sendScreenView("game " + (ghosts.size() == 0 ? "single " : "multi ") + (Settings.currentCharacter == Settings.Character.Bird ? "bird" : "gran"));
	}

	@Override
	public void update(final float deltaTime) {
		// Checked in this order, so a visible rating dialog pauses both the game and the title.
		if (rateScreen.visible) {
			rateScreen.update(deltaTime);
		} else if (rate2.visible) {
			rate2.update(deltaTime);
		} else if (!title.visible) {
			scoreTxt.setText(score + "");
			scoreTxt.setPosition(-scoreTxt.getWidth(), Game.getScreenHeight() / 4);
			granPosition += SPEED;
			if (gran.isAlive()) {
				playTime += deltaTime;
				// The runner and ghosts step by a fixed 1/60 s, so distance per frame does not
				// depend on deltaTime.
				gran.update(1 / 60f, items, granPosition);

				for (int i = 0; i < ghosts.size(); i++) {
					ghosts.get(i).update(1 / 60f, granPosition);
				}
				gatePosition -= SPEED;


				if (Gdx.input.justTouched()) {
					gran.jump(granPosition);
				}
				int spawnCount = 0;
				for (int i = 0; i < items.size(); i++) {

					items.get(i).move(SPEED);
					// Scores when the runner's x passes the item's x while canScore() holds, then
					// plays a sound and calls setScored.
					if (items.get(i).canScore()) {
						if (gran.x > items.get(i).x) {
							score++;
							game.getSoundPlayer().playSound(SoundIndex.PIPE);
							items.get(i).setScored();
						}
					}
					if (!(items.get(i) instanceof Ground)) {

						// A gate is dropped once its right edge passes the left screen edge at
						// -screenWidth/2.
						if (items.get(i).x + items.get(i).getWidth() < -Game.getScreenWidth() / 2) {

							obs.removeChild(items.get(i));
							items.remove(i);
							i--;
							spawnCount++;
						}
					}
				}
				// Spawning after the loop keeps the list from growing mid-scan, and one new gate
				// per removal keeps four gates in play.
				for (int i = 0; i < spawnCount; i++) {
					spawnObject();
				}
			} else {
				gran.updateDeath(1 / 60f);
				finishScreen.update(deltaTime);
				for (int i = 0; i < ghosts.size(); i++) {
					ghosts.get(i).updateDead(1 / 60f, granPosition);
				}

			}
		} else {
			title.update(deltaTime);
		}
	}

	@Override
	public void present(final float deltaTime) {

		renderer.render(main);

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void backPressed() {
		// Back acts only on the finish screen, returning to the title.
		if (finishScreen.visible) {
			finishScreen.visible = false;
			title.visible = true;

			if (game.getBase() instanceof Multiplayer)
				((Multiplayer) game.getBase()).sendScreenView("title");
		}
	}

	public void setGhosts(final GhostData[] ghosts) {
		ghostData = ghosts;
	}

	public void clearGhosts() {
		ghostData = new GhostData[0];
	}

	/**
	 * Flips the character, rebuilds the title and finish buttons and the runner art, then saves
	 * the choice.
	 */
	public void toggleArt() {
		if (Settings.currentCharacter == Settings.Character.Bird) {
			Settings.currentCharacter = Settings.Character.Gran;
		} else {
			Settings.currentCharacter = Settings.Character.Bird;
		}
		title.toggleButtons();
		finishScreen.toggleButtons();
		gran.toggleArt();
		Settings.save();
	}

	public boolean isMultiPlayer() {
		// A run counts as multiplayer when the last restart built at least one ghost.
		return ghosts.size() != 0;
	}
}
