package com.sy.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sy.animation.ActResource;
import com.sy.display.AndroidGraphics;
import com.sy.host.ChunkedAssets;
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
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.IntRect;
import javax.microedition.graphics.Picture;
import javax.microedition.midlet.MIDlet;
import javax.microedition.resource.ResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The .act3 reader on broken files (FORMATS §2 Failures): a missing or cut-short file is "not
 * loaded" and never throws from the reader; kind A then draws nothing, kind S throws. A whole file
 * loads from a stream that hands its bytes over a few at a time, and a kind S sprite draws. Also
 * how number and bar components draw.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class Act3RulesTest {

	/** The resource of a kind A sprite of a missing file, parsed again from the stream given. */
	private static ActResource parse(InputStream data) throws Exception {
		ActResource file = RotatedSprite.of("noSuchFile", "main").file;
		Method read = ActResource.class.getDeclaredMethod("readData", DataInputStream.class, ResourceLoader.class, int.class);
		read.setAccessible(true);
		read.invoke(file, new DataInputStream(data), null, 0);
		return file;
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
		assertTrue("the whole file loads", parse(new ByteArrayInputStream(data)).isLoaded());
		for (int length : new int[] { 0, 3, 11, 40, data.length / 2, data.length - 1 }) {
			assertFalse("cut at " + length, parse(new ByteArrayInputStream(Arrays.copyOf(data, length))).isLoaded());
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

	@Test
	@Config(shadows = ChunkedAssets.class)
	public void fileHandedOverInChunksLoadsWhole() throws Exception {
		GameHost.launch();
		ChunkedAssets.on = true;
		assertNotNull("counted, opened again and read", RotatedSprite.of("about", "main").findImage("panel.png"));
		ActResource file = parse(MIDlet.getResourceAsStream("/main/about.act3"));
		assertTrue("its embedded image read whole", file.isLoaded() && file.findModel("panel.png") != null);
	}

	@Test
	public void kindSDrawsPastItsLastKeyAndOutlinesItsArea() throws Exception {
		GameHost.launch();
		// One track with keys at 0, 20 and 40, each a 110x110 box centred 175 above the sprite.
		Label plane = Label.of("plane", "main");
		Bitmap bitmap = Bitmap.createBitmap(GameHost.WIDTH, GameHost.HEIGHT, Bitmap.Config.ARGB_8888);
		plane.file.getExtra().getSequence(0).draw(new AndroidGraphics(bitmap), new IntPoint(240, 427), 41);
		assertNotEquals("last pose held", 0, bitmap.getPixel(240, 427 - 175));

		// The debug outline: green, bounds wide and 8 high, above the position.
		plane.setShowArea(true);
		plane.render(new AndroidGraphics(bitmap));
		IntPoint pos = plane.getRenderPos();
		IntRect bounds = plane.file.getBounds();
		assertEquals(0x00ff00, bitmap.getPixel(pos.xCoord - bounds.rectWidth / 4, pos.yCoord) & 0xffffff);
		assertNotEquals(0x00ff00, bitmap.getPixel(pos.xCoord - bounds.rectWidth / 2, pos.yCoord + 100) & 0xffffff);
	}
}
