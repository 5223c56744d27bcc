package com.sy.host;

import android.view.KeyEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the game under the host with the steps given in the
 * system property "steps" and writes a PNG of the screen after each step. With "data", the app's
 * saved files come from that folder before the launch and go back to it after the last step. Not a
 * test: Surefire runs it only when named with -Dtest=StartGame.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h854dp-port-mdpi")
public class StartGame {

	@Test
	public void play() throws Exception {
		String steps = System.getProperty("steps", "wait 20");
		File dir = new File(System.getProperty("screens", "target/screens"));
		String data = System.getProperty("data");
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		if (data != null) {
			copy(new File(data), files);
		}
		GameHost host = GameHost.launch();
		System.out.println("screen: " + host.save(new File(dir, "00-start.png")));
		int n = 0;
		for (String step : steps.split(";")) {
			String[] w = step.trim().split("\\s+");
			if (w[0].isEmpty()) {
				continue;
			}
			int[] a = new int[w.length - 1];
			for (int i = 1; i < w.length && !w[0].equals("key"); i++) {
				a[i - 1] = Integer.parseInt(w[i]);
			}
			switch (w[0]) {
			case "wait": host.waitFrames(a[0]); break;
			case "tap": host.tap(a[0], a[1]); break;
			case "press": host.press(a[0], a[1]).waitFrames(1); break;
			case "move": host.move(a[0], a[1]).waitFrames(1); break;
			case "release": host.release(a[0], a[1]).waitFrames(1); break;
			case "drag": host.drag(a[0], a[1], a[2], a[3]); break;
			case "key": host.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1].toUpperCase())); break;
			case "back": host.back(); break;
			default: throw new IllegalArgumentException("unknown step: " + step);
			}
			n++;
			String name = String.format("%02d-%s.png", n, step.trim().replaceAll("[^A-Za-z0-9]+", "_"));
			System.out.println("screen: " + host.save(new File(dir, name)));
		}
		if (data != null) {
			copy(files, new File(data));
		}
	}

	/** Copies the files of one folder into another, replacing those of the same name. */
	private static void copy(File from, File to) throws IOException {
		File[] list = from.listFiles(File::isFile);
		to.mkdirs();
		for (File f : list == null ? new File[0] : list) {
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
