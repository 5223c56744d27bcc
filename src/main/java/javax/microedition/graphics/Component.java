package javax.microedition.graphics;

import java.util.Random;
import java.util.Vector;

import javax.microedition.util.ActivityHelper;
import javax.microedition.midlet.MIDlet;

/**
 * Base for on-screen items: a mutable position, a title, an enabled flag and a state. It also
 * holds static helpers for random numbers, text wrapping and sound effects.
 */
public abstract class Component {
    /**
     * Returns a value in [min, max). If max is not above min, the range shrinks to min alone, so
     * randomInt(5, 5) always returns 5.
     */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            max = min + 1;
        }
        return random.nextInt(max - min) + min;
    }

    private static Random random = new Random();

    /**
     * The upper bound is exclusive, so the results run from 0 to 100 inclusive.
     */
    public static int randomPercent() {
        return randomInt(0, 101);
    }

    public static int screenWidth;
    public static int screenHeight;
    public static TextFont defaultFont;
    /**
     * Font metrics are read once at class load; defaultFont must be assigned here before charWidth
     * uses it below.
     */
    public static int lineHeight = (defaultFont = TextFont.getInstance()).getHeight();
    public static int charWidth = defaultFont.charWidth('宽');
    private IntPoint position;
    private String title;
    private boolean enabled;
    private int state;
    private static ActivityHelper sounds = new ActivityHelper();

    public static final IntRect getScreenRect() {
        return MIDlet.getScreenBounds();
    }

    /**
     * Splits on '\n' and whenever the summed character widths exceed maxWidth. The appended
     * '\n' makes the last line flush. A width of 0 adds nothing, so only newlines split.
     */
    public static String[] wrapText(String text, int maxWidth) {
        TextFont charFont = TextFont.getInstance();
        Vector lineList = new Vector();
        String source = new StringBuilder(String.valueOf(text)).append('\n').toString();
        int lineStart = 0;
        int lineWidth = 0;
        for (int pos = 0; pos < source.length(); pos++) {
            if (maxWidth != 0) {
                lineWidth += charFont.charWidth(source.charAt(pos));
            }
            if (source.charAt(pos) == '\n' || lineWidth > maxWidth) {
                lineList.addElement(new String(source.substring(lineStart, pos)));
                if (source.charAt(pos) == '\n') {
                    lineStart = pos + 1;
                } else {
                    // On a width break, the overflowing character starts the next line instead of
                    // being dropped.
                    lineStart = pos;
                }
                lineWidth = 0;
            }
        }
        String[] lines = new String[lineList.size()];
        int i = 0;
        while (i < lineList.size()) {
            lines[i] = (String) lineList.elementAt(i);
            i++;
        }
        return lines;
    }

    public static void playSound(String name, int repeats) {
        ActivityHelper.play(name, repeats);
    }

    public static void loadSound(String name) {
        sounds.preload(name);
    }

    public static void playSound(String name) {
        playSound(name, 0);
    }

    /**
     * Returns the live point rather than a copy, so changing it moves the component.
     */
    public final IntPoint getRenderPos() {
        return position;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final String getTitle() {
        return title;
    }

    public final int getX() {
        return position.xCoord;
    }

    public final int getY() {
        return position.yCoord;
    }

    public final void moveBy(IntDimension offset) {
        position.translateBy(offset);
    }

    public final void moveByOffset(FloatDimension offset) {
        moveBy(offset.toIntDimension());
    }

    public final void setPositionFromFloat(FloatPoint point) {
        setPosition(point.toPoint());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getState() {
        return this.state;
    }

    public final void moveTo(int x, int y) {
        position.setCoords(x, y);
    }

    /**
     * Stores a copy, so later edits to the caller's point don't move this component.
     */
    public final void setPosition(IntPoint point) {
        position = point.copy();
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setX(int x) {
        position.xCoord = x;
    }

    public final void setY(int y) {
        position.yCoord = y;
    }

    public Component() {
        this.position = new IntPoint();
        this.title = "";
        this.enabled = true;
        this.state = 0;
    }
}
