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
		// A single char gives one char, so exactly one char is measured.
		char[] chars = Character.toChars(c);
		return (int) paint.measureText(chars, 0, 1);
	}

	private static final HashMap fontCache = new HashMap(100);

	private static TextFont instance;

	static {
		// Builds the only instance once, at class load. The cache key is "monospaced016", from the
		// name, style 0 and size 16.
		String fontName = "Monospaced";
		String key = new StringBuilder(String.valueOf(fontName))
				.append(0).append(16).toString()
				.toLowerCase();
		TextFont ttf = (TextFont) fontCache.get(key);
		if (ttf == null) {
			// Maps older family names to the generic Android families before the typeface is
			// created.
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
			Typeface tf = Typeface.create(fontName,
					android.graphics.Typeface.NORMAL);
			Paint fontPaint = new Paint();
			fontPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			fontPaint.setTypeface(tf);
			ttf = new TextFont(fontPaint);
			fontCache.put(key, ttf);
		}
		instance = ttf;
	}

	private TextFont(Paint aFontPaint) {
		this.setPaint(aFontPaint);
	}

	public static TextFont getInstance() {
		return instance;
	}

	private void setPaint(Paint aFontPaint) {
		paint = aFontPaint;
		paint.setTextSize(size);
		metrics = paint.getFontMetrics();
	}

	public final void setSize(int size) {
		// The constructor is private and called only here, so the shared instance is this object.
		// The new size is applied by setPaint.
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
		android.graphics.Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Returns the line spacing that Paint reports from the integer metrics it fills into fm.
		return paint.getFontMetricsInt(fm);
	}

}
