package javax.microedition.control;

/**
 * The music switch of the menu.
 */
public final class PauseManager {

	/** Flips the music on or off. */
	public static void toggle() {
		javax.microedition.util.PauseManager.toggle();
	}
}
