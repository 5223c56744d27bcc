package javax.microedition.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import javax.microedition.midlet.MIDlet;
import javax.microedition.resource.Logger;

/**
 * The music: one shared looping player on a track from the assets root (bg.mp3...).
 * The music switch is global; while the window has lost focus no track starts.
 */
public final class PauseManager {
	/** The current player (null until the first track is created). */
	public static volatile PauseManager current;

	private static volatile boolean musicOn = true;
	private static volatile boolean suspended;

	private MediaPlayer player;
	private String track;

	private PauseManager() {
	}

	/** Loads the track into the shared player, which becomes the current one. */
	public static synchronized PauseManager create(String name) {
		if (current == null) {
			current = new PauseManager();
		}
		current.load(name);
		return current;
	}

	/** Switches to the track, playing on if the music is on; a missing file leaves no track. */
	public synchronized void load(String name) {
		if (name.equals(track) && player != null) {
			resume();
			return;
		}
		if (player != null) {
			player.release();
			player = null;
		}
		track = name;
		MediaPlayer newPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor file = MIDlet.current.getAssets().openFd(name.startsWith("/") ? name.substring(1) : name);
			newPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			file.close();
			newPlayer.setLooping(true);
			newPlayer.prepare();
			player = newPlayer;
		} catch (Exception e) {
			newPlayer.release();
			Logger.logWarning("music", name + ": " + e);
		}
		resume();
	}

	/** Starts playback if the music is on. */
	public void bind() {
		resume();
	}

	/** Whether the music is on. */
	public boolean isActive() {
		return musicOn;
	}

	/** Flips the music on or off. */
	public static synchronized void toggle() {
		musicOn = !musicOn;
		if (current != null) {
			if (musicOn) {
				current.resume();
			} else {
				current.pause();
			}
		}
	}

	public synchronized boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public synchronized void pause() {
		if (isPlaying()) {
			player.pause();
		}
	}

	/** Plays the track unless the music is off or starts are suspended. */
	public synchronized void resume() {
		if (player != null && musicOn && !suspended && !player.isPlaying()) {
			player.start();
		}
	}

	/** Set while the window has lost focus: blocks starts. */
	public static void setSuspended(boolean value) {
		suspended = value;
	}
}
