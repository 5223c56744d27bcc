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
     * Returns a value in [i, i2). If i2 is not above i, the range shrinks to i alone, so
     * randomInt(5, 5) always returns 5.
     */
    public static int randomInt(int i, int i2) {
        if (i2 <= i) {
            i2 = i + 1;
        }
        return random.nextInt(i2 - i) + i;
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
     * Splits on '\n' and whenever the summed character widths exceed screenWidth. The appended
     * '\n' makes the last line flush. A width of 0 adds nothing, so only newlines split.
     */
    public static String[] wrapText(String str, int screenWidth) {
        TextFont charFont = TextFont.getInstance();
        Vector vector = new Vector();
        String str2 = new StringBuilder(String.valueOf(str)).append('\n').toString();
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < str2.length(); i3++) {
            if (screenWidth != 0) {
                i2 += charFont.charWidth(str2.charAt(i3));
            }
            if (str2.charAt(i3) == '\n' || i2 > screenWidth) {
                vector.addElement(new String(str2.substring(i, i3)));
                if (str2.charAt(i3) == '\n') {
                    i = i3 + 1;
                } else {
                    // On a width break, the overflowing character starts the next line instead of
                    // being dropped.
                    i = i3;
                }
                i2 = 0;
            }
        }
        String[] strArr = new String[vector.size()];
        int i4 = 0;
        while (i4 < vector.size()) {
            strArr[i4] = (String) vector.elementAt(i4);
            i4++;
        }
        return strArr;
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

    public final void moveBy(IntDimension zSize) {
        position.translateBy(zSize);
    }

    public final void moveByOffset(FloatDimension pointFloat) {
        moveBy(pointFloat.toIntDimension());
    }

    public final void setPositionFromFloat(FloatPoint pointFloat) {
        setPosition(pointFloat.toPoint());
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public int getState() {
        return this.state;
    }

    public final void moveTo(int i, int i2) {
        position.setCoords(i, i2);
    }

    /**
     * Stores a copy, so later edits to the caller's point don't move this component.
     */
    public final void setPosition(IntPoint point) {
        position = point.copy();
    }

    public final void setTitle(String str) {
        title = str;
    }

    public final void setState(int i) {
        state = i;
    }

    public final void setX(int i) {
        position.xCoord = i;
    }

    public final void setY(int i) {
        position.yCoord = i;
    }

    public Component() {
        this.position = new IntPoint();
        this.title = "";
        this.enabled = true;
        this.state = 0;
    }
}
