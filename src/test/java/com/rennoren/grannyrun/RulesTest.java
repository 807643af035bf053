/*
 * Checks game rules and the library parts under them inside a started game: button hit tests
 * through a scaled parent, transitions and the flash fade, text width, gate scoring and collision,
 * ground wrapping, medal tiers and ghost replay. Most tests build entities themselves and call
 * update, contains or move directly, drawing no frames. Private state is read by reflection with
 * Launcher.field.
 */
package com.rennoren.grannyrun;

import static com.rennoren.grannyrun.Launcher.field;
import static com.rennoren.grannyrun.Launcher.frames;
import static com.rennoren.grannyrun.Launcher.game;
import static com.rennoren.grannyrun.Launcher.screen;
import static com.rennoren.grannyrun.Launcher.start;
import static com.rennoren.grannyrun.Launcher.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.buttons.BaseButton;
import com.sytera.gdxutils.transitions.MoveTransition;
import com.sytera.gdxutils.transitions.eases.ElasticEase;
import com.sytera.grannyrun.Assets;
import com.sytera.grannyrun.entities.FinishScreen;
import com.sytera.grannyrun.entities.Flash;
import com.sytera.grannyrun.entities.GameItem;
import com.sytera.grannyrun.entities.Ghost;
import com.sytera.grannyrun.entities.Gran;
import com.sytera.grannyrun.entities.Ground;
import com.sytera.grannyrun.entities.Obstacle;
import com.sytera.grannyrun.network.GhostData;
import com.sytera.grannyrun.screens.GameScreen;
import com.sytera.math.Rectangle;
import com.sytera.text.AVTextObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void hitTestsGoThroughParentsAndScaleAndShowThePressedArt() {
		start();
		Entity parent = new Entity();
		parent.setPosition(100, 50);
		parent.setScale(2, 2);
		BaseButton play = new BaseButton(Assets.main.getTextureRegion("play"),
				Assets.main.getTextureRegion("play_pressed")); // 160x50
		play.setPosition(10, 5);
		play.setScale(.5f);
		parent.addChild(play);
		// Parent at (100, 50) scaled by 2 and the 160x50 button at (10, 5) scaled by 0.5 put its
		// left edge at 100 + 10*2 = 120 and its width at 160*0.5*2 = 160, so x spans 120 to 280
		// and y spans 60 to 110; (281, 80) is just right of it and (200, 111) just above it.
		assertTrue(play.contains(279, 109));
		// contains also switches the shown art: pressed after a hit, the normal art after a miss.
		assertSame(Assets.main.getTextureRegion("play_pressed"), field(play, "region"));
		assertFalse(play.contains(281, 80));
		assertSame(Assets.main.getTextureRegion("play"), field(play, "region"));
		assertFalse(play.contains(200, 111));
	}

	@Test
	public void transitionsEndExactlyAtTheirEndAndTheFlashHidesAfterItsFade() throws Exception {
		start();
		Entity panel = new Entity();
		MoveTransition slide = new MoveTransition(panel);
		slide.setStart(800, 0);
		slide.setEnd(0, 10);
		slide.setEase(new ElasticEase());
		slide.setDuration(1);
		// At half the duration the transition is not done and the elastic ease has left x away
		// from 0; the next update passes the end at 1.1 s, returns true and puts the panel exactly
		// on its end point.
		assertFalse(slide.update(.5f));
		assertTrue(panel.x != 0);
		assertTrue(slide.update(.6f));
		assertEquals(0, panel.x, 0);
		assertEquals(10, panel.y, 0);

		GameScreen screen = screen();
		Flash flash = field(screen, "flash");
		flash.play();
		// Two steps of .3 s: after the first the flash art is at half alpha, after the second the
		// flash is hidden.
		screen.runTransitions(.3f);
		assertTrue(flash.visible);
		assertEquals(.5f, Launcher.<AVSprite>field(flash, "art").color.a, .01f);
		screen.runTransitions(.3f);
		assertFalse(flash.visible);
	}

	@Test
	public void textWidthIsUnscaledWithTheSpacingBetweenLetters() {
		start();
		AVTextObject one = new AVTextObject(Assets.font, "1"), eleven = new AVTextObject(Assets.font, "11");
		eleven.setScale(.5f, .5f);
		// Eleven's width is two advances plus one spacing and its .5 scale does not change
		// getWidth; equal to twice one's width minus 2, this makes the shared spacing -2.
		assertEquals(2 * one.getWidth() - 2, eleven.getWidth(), .001f);
	}

	@Test
	public void eachGateScoresOnceAndItsPipesAndTheGroundCollide() throws Exception {
		start();
		frames(1);
		tap(290, 255); // Single
		GameScreen screen = screen();
		Gran gran = field(screen, "gran");
		// 300 steps of 1/60 s are five seconds of play, with Gran held at height 50 and jumping on
		// every step.
		for (int i = 0; i < 300; i++) { // the first two gates pass; the third is still ahead
			gran.y = 50;
			gran.jump(0);
			screen.update(1 / 60f);
		}
		assertTrue(gran.isAlive());
		assertEquals(2, (int) field(screen, "score"));

		Obstacle gate = new Obstacle(0, 300); // gap from -60 to 140
		// Each rectangle spans x 10 to 50; y 0 to 40 lies inside the gap, y -70 to -30 reaches
		// below its bottom at -60, and y 110 to 150 reaches above its top at 140.
		assertFalse(gate.collidesWithGran(new Rectangle(10, 0, 40, 40)));
		assertTrue(gate.collidesWithGran(new Rectangle(10, -70, 40, 40)));
		assertTrue(gate.collidesWithGran(new Rectangle(10, 110, 40, 40)));
		assertTrue(gate.collidesWithGran(new Rectangle(10, 1000, 40, 40)));
		// Starting at x 81, the low rectangle is clear of the pipe sideways.
		assertFalse(gate.collidesWithGran(new Rectangle(81, -70, 40, 40)));
		// Two heights far apart, 80 and 570, must both keep the gap above the ground and its top
		// below 240.
		for (int height : new int[] {80, 570}) {
			float gapBottom = field(new Obstacle(0, height), "gapBottom");
			assertTrue(gapBottom > Ground.TOP && gapBottom + GameScreen.GATE_HEIGHT_GAP < 240);
		}

		Ground ground = new Ground(0); // from -400 to -200
		assertFalse(ground.canScore());
		// Only a rectangle reaching below Ground.TOP collides; one sitting exactly on it does not.
		assertTrue(ground.collidesWithGran(new Rectangle(-300, Ground.TOP - 1, 40, 40)));
		assertFalse(ground.collidesWithGran(new Rectangle(-300, Ground.TOP, 40, 40)));
		ground.move(200);
		assertEquals(-600, ground.x, 0);
		// Moving 200 takes x from -400 to -600; one more step passes the wrap point, so -601
		// becomes 399, a jump of 1000.
		ground.move(1);
		assertEquals(399, ground.x, 0);
	}

	@Test
	public void medalsFollowTheTiersAndANewBestShowsTheBadge() {
		start();
		FinishScreen finish = field(screen(), "finishScreen");
		// Each tier is tried on both sides of its bound: under 10 no medal, from 10 Bronze, 30
		// Silver, 60 Gold, 100 Platinum.
		int[] scores = {9, 10, 29, 30, 59, 60, 99, 100};
		String[] medals = {"", "Bronze", "Bronze", "Silver", "Silver", "Gold", "Gold", "Platinum"};
		for (int i = 0; i < scores.length; i++) {
			finish.SetScore(scores[i], 200);
			assertEquals(medals[i], field(field(finish, "medalTxt"), "text"));
			assertFalse(Launcher.<Entity>field(finish, "newRecord").visible);
		}
		// A score equal to the second argument counts as a new best and shows the badge; with 200
		// it stayed hidden for every score above.
		finish.SetScore(5, 5);
		assertTrue(Launcher.<Entity>field(finish, "newRecord").visible);
	}

	@Test
	public void aGhostMovesExactlyAsTheRunHeRecordedThenFallsBehind() {
		start();
		GameScreen screen = screen();
		// A Gran made apart from the screen records 200 frames at distances 4, 8, up to 800,
		// jumping whenever f % 50 is 3.
		Gran gran = new Gran(game().getSoundPlayer(), field(screen, "flash"), screen);
		float[] heights = new float[200];
		for (int f = 0; f < 200; f++) {
			gran.update(1 / 60f, new ArrayList<GameItem>(), 4 * (f + 1));
			if (f % 50 == 3) {
				gran.jump(4 * (f + 1));
			}
			heights[f] = gran.y;
		}
		GhostData data = new GhostData();
		data.ghostData = gran.getGhost();
		data.scoreDistance = 600;
		data.name = "Ann";
		Ghost ghost = new Ghost(data);
		// Fed the same distances, the ghost must match the recorded heights while the distance is
		// under its scoreDistance of 600.
		for (int f = 0; f < 200; f++) {
			ghost.update(1 / 60f, 4 * (f + 1));
			if (4 * (f + 1) < 600) {
				assertEquals(heights[f], ghost.y, 0);
			}
		}
		// Distances 600, 604, up to 800 are 51 frames, and in each of them the ghost falls back by
		// SPEED from Gran.X.
		assertEquals(Gran.X - 51 * GameScreen.SPEED, ghost.x, 0);
	}
}
