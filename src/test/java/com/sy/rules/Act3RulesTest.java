package com.sy.rules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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

import javax.microedition.midlet.MIDlet;
import javax.microedition.resource.ResourceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The .act3 reader on broken files (FORMATS §2 Failures): a missing or cut-short file is "not
 * loaded" and never throws from the reader; kind A then draws nothing, kind S throws.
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
}
