package javax.microedition.graphics;

import com.sy.display.SceneStack;
import javax.microedition.util.ActivityHelper;
import javax.microedition.util.PauseManager;

/**
 * A scene kept on SceneStack. Its input and draw hooks do nothing or return false unless
 * overridden.
 */
public abstract class Screen extends Component {
    static PauseManager music;
    boolean active;
    private Screen parent;
    private static ActivityHelper sounds = new ActivityHelper();
    private int dimAlpha;
    private boolean running;

    public static void start(Screen screen) {
        startWith(screen, false);
    }

    /**
     * The parent is read after the push, so it is whatever SceneStack reports as previous once
     * screen is on it.
     */
    public static void startWith(Screen screen, boolean keepBelow) {
        SceneStack.push(screen, keepBelow);
        screen.parent = SceneStack.getPreviousScene();
    }

    /**
     * One music player is shared by all screens. It is created on the first call and reloaded in
     * place after that.
     */
    public static PauseManager loadMusic(String track) {
        if (music == null) {
            music = PauseManager.create(track);
        } else {
            music.load(track);
        }
        return music;
    }

    public void onKey(int keyCode) {
    }

    public void onDraw(Graphics graphics) {
    }

    public boolean onTouch(IntPoint point) {
        return false;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    public boolean onTouchMove(IntPoint point) {
        return false;
    }

    public boolean onTouchUp(IntPoint point) {
        return false;
    }

    public void handleAction() {
        finish();
    }

    /**
     * The alpha of the dim layer drawn between the screens below and this one.
     */
    public final int getDimAlpha() {
        return dimAlpha;
    }

    /**
     * Resets to 100, while a new screen starts at 140.
     */
    public final void resetDimAlpha() {
        dimAlpha = 100;
    }

    /**
     * Button feedback on a touch; only active screens give it. active is true from construction on.
     */
    public final void feedback() {
        if (active) {
            ActivityHelper.feedback();
        }
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * finish pops one scene and cancel clears the whole stack. Both stop running first.
     */
    public final void finish() {
        running = false;
        SceneStack.pop();
    }

    public final void cancel() {
        running = false;
        SceneStack.clear();
    }

    public final Screen getParent() {
        return parent;
    }

    public Screen() {
        active = true;
        dimAlpha = 140;
    }

    public static void onStart() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }
}
