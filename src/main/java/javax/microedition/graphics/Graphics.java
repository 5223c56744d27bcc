package javax.microedition.graphics;

/**
 * Base class. Its drawing methods either report notImplemented or do nothing, and subclasses
 * override them.
 */
public class Graphics {

    protected static boolean strictMode = false;

    public static void setStrictMode(boolean strict) {
        strictMode = strict;
    }

    protected int translateX = 0;
    protected int translateY = 0;
    int rotation = 0;

    /**
     * Prints a stack trace without throwing, so callers carry on after an unimplemented call.
     */
    private static void notImplemented() {
        try {
            throw new RuntimeException("Must be implemented in ZGraphics");
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the origin of later image and sprite drawing by (x, y).
     */
    public void translate(int x, int y) {
        translateX += x;
        translateY += y;
    }

    /**
     * Clears this graphics object to white
     */
    public void clear() {
        fill(0xffffff); //  clear region (in white)
    }

    public void fill(int color) {
        notImplemented();
    }

    public void fillRect(int x, int y, int width, int height) {
        notImplemented();
    }

    /**
     * Equivalent with drawStringAt(text, 130, y, 0)
     */
    public void drawString(String text, int y) {
        drawStringAt(text, 130, y, 0);
    }


    public void drawStringAt(String text, int x, int y, int anchor) {
        notImplemented();
    }

    /**
     * Does nothing by default; subclasses apply the paint state
     */
    public void applyPaintState(PaintState state) {

    }

    public void setFont(TextFont font) {
        notImplemented();
    }

    public void drawImage(Picture image, int x, int y) {
        notImplemented();
    }

    /**
     * Draws an image with a state and a color; does nothing by default
     */
    public void drawImageEffect(Picture image, ImageState state, Color color, IntPoint pos) {
    }

    /**
     * Draws an image with a state; does nothing by default
     */
    public void drawImageBlended(Picture image, ImageState state, IntPoint pos) {
    }

    /**
     * @param pos Position of the image
     */
    public void drawImageAt(Picture image, IntPoint pos) {
        // pos must not be null.
        drawImage(image, pos.xCoord, pos.yCoord);
    }

    /**
     * Same as fillRect with the bounds of the region
     */
    public void fillRegion(IntRect region) {
        // Passes the region's width and height, not its right and bottom edges.
        fillRect(region.rectX, region.rectY, region.rectWidth, region.rectHeight);
    }

    /**
     * Same as setAlpha(255)
     */
    public void resetAlpha() {
        // Does nothing unless a subclass overrides setAlpha.
        setAlpha(255);
    }

    /**
     * Sets the alpha value; does nothing by default
     */
    public void setAlpha(int alpha) {
    }

    public void clipRect(int x, int y, int width, int height) {
        notImplemented();
    }

    /**
     * Same as drawImage
     */
    public void drawImageCopy(Picture image, int x, int y) {
        // Goes through drawImage, so overriding drawImage changes this method too.
        drawImage(image, x, y);
    }

    public PaintState getPaintState() {
        // Callers must accept null when no subclass overrides this method.
        return null;
    }
}
