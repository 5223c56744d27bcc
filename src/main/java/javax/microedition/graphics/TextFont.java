/*
 * Provides one shared text font backed by an Android Paint. The static block builds it once from
 * the monospace typeface with anti-aliasing, caches it under a name-style-size key, and
 * getInstance hands it out. Callers read pixel widths, metrics and line height from that Paint,
 * and setSize changes the size for all of them.
 */
package javax.microedition.graphics;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * TextFont
 */
public final class TextFont {
	private final Rect bounds = new Rect();

	private Paint paint;

	private Paint.FontMetrics metrics;

	private int size = 16;

	public final int charWidth(char c) {
		// Measures c as one character at the current size.
		char[] chars = Character.toChars(c);
		return (int) paint.measureText(chars, 0, 1);
	}

	private static final HashMap fontCache = new HashMap(100);

	private static TextFont instance;

	static {
		String fontName = "Monospaced";
		// The key is the name, style 0 and size 16, lowercased: "monospaced016".
		String key = new StringBuilder(fontName)
				.append(0).append(16).toString()
				.toLowerCase();
		TextFont font = (TextFont) fontCache.get(key);
		if (font == null) {
			// Maps Java logical font names to Android family names, so Monospaced becomes
			// monospace.
			if (fontName.equalsIgnoreCase("Serif")
					|| fontName.equalsIgnoreCase("TimesRoman")) {
				fontName = "serif";
			} else if (fontName.equalsIgnoreCase("SansSerif")
					|| fontName.equalsIgnoreCase("Helvetica")) {
				fontName = "sans-serif";
			} else if (fontName.equalsIgnoreCase("Monospaced")
					|| fontName.equalsIgnoreCase("Courier")
					|| fontName.equalsIgnoreCase("Dialog")) {
				fontName = "monospace";
			}
			Typeface typeface = Typeface.create(fontName,
					Typeface.NORMAL);
			Paint fontPaint = new Paint();
			fontPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			fontPaint.setTypeface(typeface);
			font = new TextFont(fontPaint);
			fontCache.put(key, font);
		}
		instance = font;
	}

	private TextFont(Paint fontPaint) {
		this.setPaint(fontPaint);
	}

	public static TextFont getInstance() {
		return instance;
	}

	private void setPaint(Paint fontPaint) {
		paint = fontPaint;
		paint.setTextSize(size);
		// Metrics are cached here, so every size change must pass through this method.
		metrics = paint.getFontMetrics();
	}

	public final void setSize(int size) {
		getInstance().size = size;
		setPaint(this.paint);
	}

	public final Paint getPaint() {
		return paint;
	}

	public final Paint.FontMetrics getFontMetrics() {
		return metrics;
	}

	public final int getSize() {
		return size;
	}

	public final int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		return paint.getFontMetricsInt(fm);
	}

}
