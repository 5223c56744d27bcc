/*
 * Shows configuration text in yellow, wrapped once at construction, with a centered prompt near
 * the bottom. Any touch release, or any action, gives feedback and pops this screen off the scene
 * stack.
 */
package javax.microedition.graphics;

import com.sy.display.ConfigLoader;

final class AboutScreen extends Form implements ActionHandler {
    final MainScreen owner;
    String[] lines;

    public AboutScreen(MainScreen owner) {
        super("about");
        // The wrap width leaves two character widths spare: with screenWidth 240 and charWidth 16,
        // lines wrap at 208 pixels.
        lines = wrapText(ConfigLoader.getConfigEntry(), screenWidth - (charWidth * 2));
        this.owner = owner;
    }

    @Override
    public final String getName() {
        return "main";
    }

    @Override
    public final void onDraw(Graphics g) {
        super.onDraw(g);
        // The text is drawn only when there is no sprite or its getStats returns false.
        if (sprite == null || !sprite.getStats()) {
            g.resetAlpha();
            g.fill(0xFFFF00);
            for (int i = 0; i < lines.length; i++) {
                // Lines start at y=15 and step by lineHeight, so with lineHeight 20 the third line
                // sits at y=55.
                g.drawStringAt(lines[i], 0, (lineHeight * i) + 15, 0);
            }
            // The prompt is placed at half the screen width and lineHeight plus 2 pixels above the
            // bottom, with anchor 17.
            g.drawStringAt("点击屏幕返回", screenWidth / 2, (screenHeight - lineHeight) - 2, 17);
        }
    }

    @Override
    public final boolean onTouchUp(IntPoint point) {
        // The touch is always consumed.
        handleAction();
        return true;
    }

    @Override
    public final void handleAction() {
        feedback();
        finish();
    }
}
