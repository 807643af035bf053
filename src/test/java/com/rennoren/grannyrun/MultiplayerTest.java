/*
 * Drives multiplayer against a local GhostServer whose address reaches the game through the
 * ghost.url system property, set before each test and cleared after it. Ghosts are seeded by
 * posting ghost/add forms straight to that server with WebAccess2; then the game is started, given
 * Facebook friends, and Multiplayer is tapped. What the game sent is read back from
 * server.requests, polling, because those requests do not arrive on the test thread. Offline play
 * and unusable answers are also covered: they must keep the title up or start a run without
 * ghosts.
 */
package com.rennoren.grannyrun;

import static com.rennoren.grannyrun.Launcher.field;
import static com.rennoren.grannyrun.Launcher.frames;
import static com.rennoren.grannyrun.Launcher.screen;
import static com.rennoren.grannyrun.Launcher.start;
import static com.rennoren.grannyrun.Launcher.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sytera.facebook.AndroidFacebook;
import com.sytera.facebook.FacebookScore;
import com.sytera.gdxutils.Entity;
import com.sytera.grannyrun.Settings;
import com.sytera.grannyrun.network.GhostData;
import com.sytera.grannyrun.screens.GameScreen;
import com.sytera.webaccess.WebAccess2;
import com.sytera.webaccess.WebData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sytera.grannyrun.entities.Ground;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.ghost.GhostServer;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

	private GhostServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port for each test.
		server = new GhostServer(0);
		// Each test sets this before starting the game, so the game talks to this test's server.
		System.setProperty("ghost.url", server.url());
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("ghost.url");
	}

	void addGhost(String id, String jumps) {
		// Sends the same fields the game's own upload carries, with fixed scores of 3 gates and
		// 900 distance; jumps is a list of numbers, each followed by a comma, and an empty string
		// means a ghost that never jumps.
		WebAccess2.sendRequest(new WebData[] {new WebData("_function", "ghost/add"),
				new WebData("userId", id), new WebData("scoreGates", "3"),
				new WebData("scoreDistance", "900"), new WebData("ghostData", jumps)}, server.url());
	}

	/**
	 * Taps Multiplayer on the title and waits, drawing no frames, until the ghosts' answer has
	 * started the run.
	 */
	static void tapMultiplayer() throws Exception {
		tap(510, 255);
		Entity title = field(screen(), "title");
		// Polls at most 500 times 10 ms, about five seconds, until the title is hidden and its
		// multi child shown; no frames are drawn meanwhile, so the ghosts' answer must start the
		// run without the frame loop.
		for (int i = 0; i < 500 && (title.visible || !Launcher.<Entity>field(title, "multi").visible); i++) {
			Thread.sleep(10);
		}
		assertFalse(title.visible);
		// One frame then draws the started run.
		frames(1);
	}

	@Test
	public void offlineShowsTheConnectionBox() throws Exception {
		start();
		Launcher.offline();
		frames(3);
		tap(510, 255);
		// With no active network the tap shows this alert instead of asking the server, and the
		// title stays up.
		assertEquals("You need to be connected to the internet to play multiplayer",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(Launcher.<Entity>field(screen(), "title").visible);
	}

	@Test
	public void multiplayerRacesTheBestFriendsGhostsAndUploadsANewBest() throws Exception {
		// Ann has two jumps, Bob none, and stranger is no Facebook friend, so no ghost should come
		// from it.
		addGhost("a", "20.0,240.0,");
		addGhost("b", "");
		addGhost("stranger", "20.0,");
		start();
		// Eight friends scoring 0 to 7 plus Bob on 80 and Ann on 90 make ten; the friends list
		// asserted below holds eight ids starting a,b,f7,f6,f5, the highest scores in falling
		// order, so f1 and f0 are left out.
		for (int i = 0; i < 8; i++) {
			AndroidFacebook.friends.add(new FacebookScore("f" + i, "Friend " + i, i));
		}
		AndroidFacebook.friends.addAll(Arrays.asList(new FacebookScore("b", "Bob", 80),
				new FacebookScore("a", "Ann", 90)));
		// A stored best ghost, which the assertion below expects to be uploaded when multiplayer
		// starts.
		Settings.bestGhost = "8.0,";
		Settings.highScore = 1;
		frames(3);
		tapMultiplayer();
		assertEquals("8.0,", request("ghost/add", AndroidFacebook.USER_ID).get("ghostData"));
		String friends = request("ghost/friends", AndroidFacebook.USER_ID).get("friends");
		assertTrue(friends.startsWith("a,b,f7,f6,f5,"));
		assertEquals(8, friends.split(",").length);
		GameScreen screen = screen();
		assertTrue(screen.isMultiPlayer());
		GhostData[] ghosts = field(screen, "ghostData");
		assertEquals("Ann", ghosts[0].name);
		assertEquals("Bob", ghosts[1].name);
		// The screen name of the last analytics hit marks a multiplayer game with the Gran
		// character.
		assertEquals("game multi gran", Launcher.lastHit().get("&cd"));
		// Cleared so the lookup below can only find the upload sent at the race's end, not the one
		// from its start.
		server.requests.clear();
		for (int i = 0; i < 6; i++) {
			tap(400, 100);
			frames(52);
		}
		frames(100);
		Entity bob = Launcher.<List<Entity>>field(screen, "ghosts").get(1);
		// Bob recorded no jumps, so his ghost finishes resting on the top of the ground.
		assertEquals(Ground.TOP, bob.y, 0);
		int score = field(screen, "score");
		assertTrue(score > 1);
		// The score beats the stored high score of 1, so it is uploaded as scoreGates and also
		// posted.
		assertEquals("" + score, request("ghost/add", AndroidFacebook.USER_ID).get("scoreGates"));
		assertTrue(AndroidFacebook.posts.contains("score " + score));
	}

	@Test
	public void anEmptyOrBrokenAnswerStartsARunWithoutGhosts() throws Exception {
		// Answers every path with status 200 and an HTML page instead of ghost data.
		HttpServer broken = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		broken.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("<html>busy</html>".getBytes());
			exchange.close();
		});
		broken.start();
		addGhost("a", "20.0,");
		// First the HTML answer, then a port where no server is expected, so the request fails;
		// either way a run without ghosts must start.
		for (String url : new String[] {"http://localhost:" + broken.getAddress().getPort(), "http://localhost:1"}) {
			System.setProperty("ghost.url", url);
			start();
			AndroidFacebook.friends.add(new FacebookScore("a", "Ann", 90));
			frames(3);
			tapMultiplayer();
			assertFalse(screen().isMultiPlayer());
		}
		broken.stop(0);
	}

	/**
	 * The last request the server took of that function from that user.
	 */
	Map<String, String> request(String function, String userId) throws InterruptedException {
		// Polls at most 100 times 10 ms; scanning from the newest request down returns the latest
		// matching form.
		for (int i = 0; i < 100; i++) {
			for (int r = server.requests.size() - 1; r >= 0; r--) {
				Map<String, String> form = server.requests.get(r);
				if (function.equals(form.get("_function")) && userId.equals(form.get("userId"))) {
					return form;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + function + " request from " + userId);
	}
}
