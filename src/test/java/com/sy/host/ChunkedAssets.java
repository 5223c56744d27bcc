package com.sy.host;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The game's file opener, which hands back a packaged file fully buffered; once {@code on} is
 * set, it hands back a stream as a file or network one can be: a few bytes per read call and
 * none reported available.
 */
@Implements(MIDlet.class)
public class ChunkedAssets extends ShadowActivity {
	public static boolean on;

	@Implementation
	protected static InputStream getResourceAsStream(String path) {
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(RuntimeEnvironment.getApplication().getAssets()
					.open(path.startsWith("/") ? path.substring(1) : path).readAllBytes());
			return !on ? in : new InputStream() {
				@Override
				public int read() {
					return in.read();
				}

				@Override
				public int read(byte[] b, int off, int len) {
					return in.read(b, off, Math.min(len, 16));
				}
			};
		} catch (IOException e) {
			return null;
		}
	}
}
