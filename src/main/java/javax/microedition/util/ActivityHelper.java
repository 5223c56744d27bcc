package javax.microedition.util;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import javax.microedition.midlet.MIDlet;
import javax.microedition.resource.Logger;

/**
 * The sound effects: one shared SoundPool on files from the assets root, loaded once per name.
 * All state is static, so every instance plays through the same pool.
 */
public final class ActivityHelper {
	private static SoundPool pool;
	/** Sound id by file name; 0 for a file that couldn't be loaded. */
	private static final HashMap<String, Integer> sounds = new HashMap<String, Integer>();
	/** Extra repeats of effects asked to play before their load finished, by sound id. */
	private static final HashMap<Integer, Integer> pending = new HashMap<Integer, Integer>();

	/** Loads an effect ahead of its first play. */
	public void preload(String name) {
		load(name);
	}

	/** Plays an effect, loading it first if needed; repeats = extra plays after the first. */
	public static synchronized void play(String name, int repeats) {
		int id = load(name);
		if (id != 0 && pool.play(id, 1f, 1f, 1, repeats, 1f) == 0) {
			// Not decoded yet: played when its load completes.
			pending.put(id, repeats);
		}
	}

	/** Per-touch button feedback: the game names no click sound, so nothing plays. */
	public static void feedback() {
	}

	public void release() {
		synchronized (ActivityHelper.class) {
			if (pool != null) {
				pool.release();
				pool = null;
			}
			sounds.clear();
			pending.clear();
		}
	}

	private static synchronized int load(String name) {
		Integer id = sounds.get(name);
		if (id == null) {
			if (pool == null) {
				pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
				pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
						synchronized (ActivityHelper.class) {
							Integer repeats = pending.remove(sampleId);
							if (repeats != null && status == 0) {
								soundPool.play(sampleId, 1f, 1f, 1, repeats, 1f);
							}
						}
					}
				});
			}
			id = 0;
			try {
				AssetFileDescriptor file = MIDlet.current.getAssets().openFd(name.startsWith("/") ? name.substring(1) : name);
				id = pool.load(file, 1);
				file.close();
			} catch (Exception e) {
				Logger.logWarning("sound", name + ": " + e);
			}
			sounds.put(name, id);
		}
		return id;
	}
}
