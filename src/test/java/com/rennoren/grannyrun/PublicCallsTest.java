/*
 * Calls MainActivity and MainGame members directly, with no taps or frames: the screenshot as
 * Base64 and as a JPEG file, reading a stream, scaling the screen width, opening an email and
 * ending the game.
 */
package com.rennoren.grannyrun;

import static com.rennoren.grannyrun.Launcher.game;
import static com.rennoren.grannyrun.Launcher.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.sytera.grannyrun.MainGame;
import com.badlogic.gdx.graphics.Pixmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	@Test
	public void screenshotGoesOutAsBase64AndAsAJpeg() throws Exception {
		MainActivity activity = start();
		// The buffer's position is 2, so the encoded text must hold the six bytes from the
		// position to the end, and the call must leave the position at 2.
		byte[] pixels = {1, 2, (byte) 0x80, (byte) 0xff, (byte) 0xc3, 0x28, 0, 0x7f};
		ByteBuffer buffer = ByteBuffer.wrap(pixels);
		buffer.position(2);
		String text = activity.getBase64ScreenShot(buffer, 3, 2);
		assertArrayEquals(Arrays.copyOfRange(pixels, 2, 8), Base64.decode(text, Base64.DEFAULT));
		assertEquals(2, buffer.position());

		Pixmap pixmap = new Pixmap(3, 2, Pixmap.Format.RGBA8888);
		pixmap.setBlending(Pixmap.Blending.None);
		pixmap.setColor(0xff000080); // red at half alpha: the JPEG shows it over black
		pixmap.fill();
		String loc = new File(activity.getCacheDir(), "shot").getPath();
		// exportJPG adds ".jpg" to the path it is given.
		activity.exportJPG(pixmap, loc);
		Bitmap jpg = BitmapFactory.decodeFile(loc + ".jpg");
		assertEquals(3, jpg.getWidth());
		assertEquals(2, jpg.getHeight());
		int pixel = jpg.getPixel(1, 1);
		// The pixel is read as ARGB: red must lie within 8 of 0x80 and green and blue must be near
		// zero; the hex string is the failure message.
		assertTrue(Integer.toHexString(pixel), Math.abs((pixel >> 16 & 0xff) - 0x80) < 8 && (pixel & 0xffff) < 0x808);
	}

	@Test
	public void otherPublicCallsAnswerAsTheFrameworkExpects() throws Exception {
		MainActivity activity = start();
		// Each line, the last one too, comes back ended by a single newline, so "\r\n" turns into
		// "\n".
		assertEquals("a\nb\n", MainActivity.convertStreamToString(new ByteArrayInputStream("a\r\nb".getBytes())));
		MainGame.setScreenSize(1280, 720);
		assertEquals(853, MainGame.getScreenWidth());
		activity.openEmail("me@example.com", "Hi");
		Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Hi", email.getStringExtra(Intent.EXTRA_SUBJECT));
		// Ending the game must finish the activity.
		game().endGame();
		assertTrue(activity.isFinishing());
	}
}
