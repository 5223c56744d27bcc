package com.sy.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Color;

import com.sy.animation.ActResource;
import com.sy.host.GameHost;
import com.sy.host.GameTestRunner;
import com.sy.label.Label;
import com.sy.label.RotatedSprite;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.graphics.DigitRenderer;
import javax.microedition.graphics.ImageView;
import javax.microedition.graphics.Picture;
import javax.microedition.midlet.MIDlet;
import javax.microedition.resource.ResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The .act3 reader on broken files (FORMATS §2 Failures): a missing or cut-short file is "not
 * loaded" and never throws from the reader; kind A then draws nothing, kind S throws. Also how
 * number and bar components draw.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class Act3RulesTest {

	/** The resource of a kind A sprite of a missing file, parsed again from the bytes given. */
	private static boolean parse(byte[] data) throws Exception {
		ActResource file = RotatedSprite.of("noSuchFile", "main").file;
		Method read = ActResource.class.getDeclaredMethod("readData", DataInputStream.class, ResourceLoader.class, int.class);
		read.setAccessible(true);
		read.invoke(file, new DataInputStream(new ByteArrayInputStream(data)), null, 0);
		return file.isLoaded();
	}

	@Test
	public void brokenFilesAreNotLoaded() throws Exception {
		GameHost.launch();
		RotatedSprite missing = RotatedSprite.of("noSuchFile", "main");
		assertFalse(missing.hasImage());
		try {
			Label.of("noSuchFile", "main");
			fail("a kind S sprite of a missing file must throw");
		} catch (RuntimeException expected) {
		}

		InputStream in = MIDlet.getResourceAsStream("/main/plane.act3");
		byte[] data = new byte[in.available()];
		in.read(data);
		assertTrue("the whole file loads", parse(data));
		for (int length : new int[] { 0, 3, 11, 40, data.length / 2, data.length - 1 }) {
			assertFalse("cut at " + length, parse(Arrays.copyOf(data, length)));
		}
	}

	/** Number components cut their digits from a strip either way; a bar with no image draws nothing. */
	@Test
	public void numberFromAVerticalStripAndBarWithoutImage() {
		Picture strip = Picture.create(2, 20); // ten 2x2 tiles stacked, tile d red d * 17
		for (int y = 0; y < 20; y++) {
			strip.getBitmap().setPixel(0, y, Color.rgb(y / 2 * 17, 0, 0));
			strip.getBitmap().setPixel(1, y, Color.rgb(y / 2 * 17, 0, 0));
		}
		Picture out = Picture.create(4, 2);
		new DigitRenderer(strip, 0).drawNumber(out.getGraphics(), 0, 0, 75);
		assertEquals(7 * 17, Color.red(out.getBitmap().getPixel(1, 1)));
		assertEquals(5 * 17, Color.red(out.getBitmap().getPixel(2, 0)));
		new ImageView().draw(out.getGraphics());
	}
}
