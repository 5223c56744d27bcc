/*
 * Acts as a base activity that keeps orientation and focus state in static fields, so the state is
 * shared by every instance. On creation, it applies the shared orientation, and lockPortrait
 * switches that value for this activity and any created later. On focus loss, music from
 * PauseManager.current is paused only if it is playing, and it is resumed when focus comes back.
 * skipNextFocusChange causes exactly one focus callback to be ignored.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.sy.display.Game;

import javax.microedition.util.ActivityHelper;
import javax.microedition.util.PauseManager;

public class ZActivity extends Activity {

	public static boolean focusHandled = true;
	/**
	 * This is true only when focus loss paused music that was playing, so regaining focus resumes
	 * only what this class paused.
	 */
	private static boolean resumeOnFocus;

	private static ActivityHelper sounds = new ActivityHelper();
	// 0 = landscape, 1 = portrait
	private static int orientation = 0;

	/**
	 * Modes other than 0 or 1 leave the requested orientation unchanged.
	 */
	private void setOrientation(int mode) {

		switch (mode) {

		case 1:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 0:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}
	}

	public static void releaseSounds() {
		sounds.release();
	}

	/** Lets the next focus change pass without pausing or resuming the music. */
	public static void skipNextFocusChange() {
		focusHandled = false;
	}

	protected final void lockPortrait() {
		Game.setPortrait();
		orientation = 1;
		setOrientation(orientation);
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setOrientation(orientation);

	}

	// Pauses the running game when focus is lost and resumes it when focus returns.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (focusHandled) {
			if (!hasFocus) {
				if (PauseManager.current != null
						&& PauseManager.current.isPlaying()) {
					resumeOnFocus = true;
					PauseManager.current.pause();
					PauseManager.setSuspended(true);
					
				} else {
					resumeOnFocus = false;
				}
			} else {
				if (resumeOnFocus) {
					// The flag is cleared before resuming, so a repeated focus gain does not
					// resume twice.
					resumeOnFocus = false;
					PauseManager.setSuspended(false);
					PauseManager.current.resume();
				}
			}
		}
		// Resetting the flag on every call means one skip covers a single callback.
		focusHandled = true;

	}
	

	
}
