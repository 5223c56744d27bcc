/*
 * Implements the Graphics drawing calls on an Android Canvas that wraps one Bitmap. Text,
 * rectangles and plain images share one Paint, while each sprite draw gets a fresh Paint. Sprite
 * drawing builds a matrix from the sprite's regions, draw type and angle, draws inside a temporary
 * layer when a tint colour applies, then puts back the previous canvas matrix. Transforms are
 * exchanged as PaintState objects, converted between Android's row-major 3x3 order and the affine
 * order (m00, m10, m01, m11, m02, m12) by reorderMatrix and toFloatMatrix. Clipping depends on the
 * clip state saved by the constructor.
 */
package com.sy.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import javax.microedition.graphics.ImageState;
import javax.microedition.graphics.PaintState;
import javax.microedition.graphics.Color;
import javax.microedition.graphics.TextFont;
import javax.microedition.graphics.Graphics;
import javax.microedition.graphics.Picture;
import javax.microedition.graphics.IntPoint;
import javax.microedition.graphics.IntRect;
import javax.microedition.graphics.Screen;

public final class AndroidGraphics extends Graphics {

	private Bitmap bitmap;
	private int width;
	private int height;
	private Canvas canvas;
	private Paint paint;
	/**
	 * Static, so every instance reuses one matrix; drawSprite and applyPaintState reset it before
	 * building on it.
	 */
	private static final Matrix tempMatrix = new Matrix();
	/**
	 * Clears no flags and adds bitmap filtering, which smooths scaled or rotated bitmaps;
	 * drawSprite installs it only for a rotated sprite or in strict mode.
	 */
	private static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(
			0, Paint.FILTER_BITMAP_FLAG);
	/**
	 * Only ever set to false here; most methods check it before touching the canvas.
	 */
	private boolean skipDraw;
	/**
	 * Mirrors the last requested clip bounds, which clipRect(int, int, int, int) compares each new
	 * request against.
	 */
	private Rect clipRect;
	Path path = new Path();
	private TextFont font;

	private static int rgb(int r, int g, int b) {
		return argb(r, g, b, 255);
	}

	public AndroidGraphics(Bitmap bitmap) {
		this.bitmap = bitmap;
		// A new instance has no canvas yet, so the first branch is the one taken.
		if (canvas == null) {
			canvas = new Canvas(bitmap);
		} else {
			canvas.setBitmap(bitmap);
		}

		if (paint == null) {
			paint = new Paint();
		}

		width = canvas.getWidth();
		height = canvas.getHeight();
		// The clip is set to the bitmap bounds and then saved with CLIP_SAVE_FLAG; clipRect(int, int,
		// int, int) restores to this state when it needs to widen the clip.
		canvas.clipRect(0, 0, width, height);

		// Starts as the full bitmap, for example 0,0 to 480,854 on a portrait buffer.
		clipRect = canvas.getClipBounds();
		// Needs paint to exist already; setFont copies the font's size, typeface and underline
		// into it.
		setFont(TextFont.getInstance());
		canvas.save(Canvas.CLIP_SAVE_FLAG);
		skipDraw = false;
	}

	/**
	 * Draws the sprite's source bounds into a rectangle of its original size. The matrix scales
	 * that to the current region, rotates it by draw type and moves it to the region location plus
	 * x, y and the graphics translation. With a valid colour (the argument, or the sprite's
	 * composite colour when the argument is null) drawing goes into a saved layer, and the colour
	 * is painted over with SRC_ATOP so only the sprite's drawn pixels are tinted.
	 */
	private void drawSprite(Picture picture, ImageState sprite, Color color, int x,
			int y) {
		boolean scaled = false;
		IntRect rect = sprite.getCurrentRegion();
		IntRect originRect = sprite.getOriginalRegion();

		if (sprite instanceof ScaledSprite) {
			// Any factor other than 1 forces the computed matrix path below, even for draw types 2
			// and up.
			if (((ScaledSprite) sprite).scale.scale != 1.0) {
				rect = sprite.getCurrentRegion();
				scaled = true;
			}
		}

		IntPoint trans = rect.getLocation();
		trans.translate(x + translateX, y + translateY);

		Color composite = sprite.getCompositeColor();
		if (color == null) {
			color = composite;
		}

		tempMatrix.reset();

		Paint spritePaint = new Paint();

		float angle = sprite.getAngle();
		int drawType = sprite.getDrawType();
		// The layer is a square as wide as the larger side. For a 40x20 region, side is 40: type 0
		// covers trans to trans+40, and other types cover trans-20 to trans+20, centred on the
		// location.
		int side = Math.max(Math.abs(rect.rectWidth), Math.abs(rect.rectHeight));
		int saveCount = 0;
		// 如果设置了颜色
		if (color != null && !color.isInvalid()) {
			if (drawType == 0)
				saveCount = canvas.saveLayer(trans.xCoord, trans.yCoord,
						trans.xCoord + side, trans.yCoord + side, spritePaint, Canvas.ALL_SAVE_FLAG);
			else
				saveCount = canvas.saveLayer(trans.xCoord - side / 2,
						trans.yCoord - side / 2, trans.xCoord + side / 2,
						trans.yCoord + side / 2, spritePaint, Canvas.ALL_SAVE_FLAG);
		}

		// 需要时自行计算变换矩阵，否则使用精灵自带的变换
		if (sprite.isMirrored() || drawType < 2 || scaled) {
			// This updates only the sprite; the switch uses the value read earlier, so a negative
			// type takes the default branch and is not rotated on this draw.
			if (sprite.getDrawType() < 0) {
				sprite.setDrawType(0);
			}
			// The ratio of current size to original size, e.g. a 60-wide region over a 30-wide
			// original gives 2.0.
			tempMatrix.postScale((float) rect.rectWidth
					/ originRect.rectWidth, (float) rect.rectHeight
					/ originRect.rectHeight);

			switch (drawType) {
			case 0:
				// Type 0 rotates about the top-left corner after scaling.
				tempMatrix.postRotate(angle);
				break;
			case 1:
				// preRotate applies the rotation before the scale, pivoting on half the current
				// region's size.
				tempMatrix.preRotate(angle, rect.rectWidth / 2,
						rect.rectHeight / 2);
				break;
			case 2:
				// Rotates about the scaled centre, then shifts by half the size so the final
				// translate places the centre on the location, matching the centred layer.
				tempMatrix.postRotate(angle, rect.rectWidth / 2,
						rect.rectHeight / 2);
				tempMatrix.postTranslate(-rect.rectWidth / 2, -rect.rectHeight / 2);
				break;
			default:
				break;
			}
		} else {
			// Reached only for draw type 2 or higher on an unmirrored, unscaled sprite.
			tempMatrix.set(sprite.getTransform());
		}

		// A fresh Paint starts opaque (alpha 255), so the subtraction removes nothing and a sprite
		// alpha of 128 gives a paint alpha of 128.
		int oldAlpha = spritePaint.getAlpha();

		if (sprite.getAlpha() < 255) {
			int alpha = sprite.getAlpha() - (255 - oldAlpha);
			spritePaint.setAlpha(alpha > 0 ? alpha : 0);
		}

		// Added last so the location offset is applied after scaling and rotation.
		tempMatrix.postTranslate(trans.xCoord, trans.yCoord);
		Matrix oldMatrix = canvas.getMatrix();
		canvas.setMatrix(tempMatrix);
		if (angle != 0.0F || strictMode) {
			canvas.setDrawFilter(drawFilter);
		}

		// In original-size units because the matrix already scales to the current region.
		Rect dest = new Rect(0, 0, originRect.rectWidth, originRect.rectHeight);
		canvas.drawBitmap(picture.getBitmap(),
				 sprite.getBounds(),  dest, spritePaint);

		spritePaint.setAlpha(oldAlpha);

		if (color != null && !color.isInvalid()) {

			// SRC_ATOP keeps the layer's alpha, so the colour lands only where the sprite left
			// pixels.
			spritePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
			spritePaint.setColor(color.getArgb());
			spritePaint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawRect(0, 0, originRect.rectWidth, originRect.rectHeight,
					spritePaint);

			spritePaint.setXfermode(null);
		}
		canvas.setMatrix(oldMatrix);

		// Composites the layer back; a layer exists only when the same colour test passed above.
		if (color != null && !color.isInvalid()) {
			canvas.restoreToCount(saveCount);
		}
	}

	/**
	 * Turns Android's values [a, b, c, d, e, f, ...] into [a, d, b, e, c, f, 0, 0, 1], dropping
	 * any perspective terms.
	 */
	private static float[] reorderMatrix(float[] values) {
		return new float[] { values[0], values[3], values[1], values[4], values[2],
				values[5], 0.0F, 0.0F, 1.0F };
	}

	/**
	 * Reverses reorderMatrix: the first six values are read as (m00, m10, m01, m11, m02, m12) and
	 * placed back in Android row order with an affine bottom row.
	 */
	private static float[] toFloatMatrix(PaintState state) {
		double[] values = new double[9];

		state.getMatrix(values);
		float[] result = new float[values.length];
		result[0] = (float) values[0];
		result[1] = (float) values[2];
		result[2] = (float) values[4];
		result[3] = (float) values[1];
		result[4] = (float) values[3];
		result[5] = (float) values[5];
		result[6] = 0.0F;
		result[7] = 0.0F;
		result[8] = 1.0F;
		return result;
	}

	/**
	 * Components are not masked, so a value above 255 spills into the next byte; argb(0, 0, 0,
	 * 128) gives 0x80000000.
	 */
	private static int argb(int r, int g, int b, int alpha) {
		return alpha << 24 | r << 16 | g << 8 | b;
	}

	/**
	 * Returns null when skipDraw is set; when the inversion throws, the uninverted state is
	 * returned instead.
	 */
	private float[] inverseMatrix() {
		float[] result = null;
		if (!skipDraw) {
			PaintState state = new PaintState(reorderMatrix(getCurrentMatrix()));

			try {
				state = state.createInverse();
			} catch (Exception ignored) {
				// 失败时沿用原状态
			}

			result = toFloatMatrix(state);

		}

		return result;
	}

	/**
	 * Returns null when skipDraw is set, otherwise the canvas matrix in Android row order.
	 */
	private float[] getCurrentMatrix() {
		float[] matrix = null;
		if (!skipDraw) {
			matrix = new float[9];

			canvas.getMatrix().getValues(matrix);
		}

		return matrix;
	}

	// 画笔设为白色
	@Override
	public final void clear() {
		if (!skipDraw) {
			paint.setColor(rgb(255, 255, 255));
		}
	}

	// 设置画笔颜色
	@Override
	public final void fill(int color) {
		if (!skipDraw) {
			// The top byte is dropped, so 0x80FF0000 becomes opaque red.
			int red = color >> 16 & 255;
			int green = color >> 8 & 255;
			int blue = color & 255;
			paint.setColor(rgb(red, green, blue));
		}
	}

	// 画矩形，填充式（实际为矩形边框）
	@Override
	public final void fillRect(int x, int y, int rectWidth, int rectHeight) {
		if (!skipDraw) {
			Paint.Style style = paint.getStyle();
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(x, y, x + rectWidth, y + rectHeight, paint);
			paint.setStyle(style);
		}
	}

	@Override
	public final void drawString(String text, int y) {
		// Always draws at x 130 with anchor 0, which drawStringAt treats as 20.
		drawStringAt(text, 130, y, 0);
	}

	// 按锚点绘制字符串
	@Override
	public final void drawStringAt(String text, int x, int y,
			int requestedAnchor) {
		// Anchor bits: 16 top, 32 bottom, 1 horizontal centre, 8 right; the default 20 is 16|4 and
		// left is the untested fallback. With y 10 and an ascent of -12, a top anchor gives 14 +
		// 12 = 26 for the baseline.
		if (!skipDraw) {
			int anchor = 0;
			int textY = y + 4;
			if(requestedAnchor!=0) {
				anchor = requestedAnchor;
			}else {
				anchor = 20;
			}


			if ((anchor & 16) != 0) {
				textY = (int) ((float) textY - this.font.getFontMetrics().ascent);
			} else if ((anchor & 32) != 0) {
				textY = (int) ((float) textY - this.font.getFontMetrics().descent);
			}

			if ((anchor & 1) != 0) {
				x = (int) ((float) x - this.font.getPaint().measureText(
						text) / 2.0F);
			} else if ((anchor & 8) != 0) {
				x = (int) ((float) x - this.font.getPaint().measureText(
						text));
			}

			int flags = this.paint.getFlags();
			// Replaces every flag with anti-aliasing only; the old flags are put back after
			// drawing.
			this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			this.canvas.drawText(text, x, textY, this.paint);
			this.paint.setFlags(flags);
		}
	}

	@Override
	public final void applyPaintState(PaintState state) {
		if (!skipDraw) {
			tempMatrix.reset();
			tempMatrix.setValues(toFloatMatrix(state));

			Matrix current = new Matrix();
			current.setValues(inverseMatrix());
			this.canvas.concat(tempMatrix);
			this.canvas.concat(current);
		}
	}

	// 设置字体
	@Override
	public final void setFont(TextFont newFont) {
		if (!skipDraw) {
			// An existing paint keeps its colour and gets only size, typeface and underline; the
			// copy branch would apply only if paint were null.
			Paint fontPaint = newFont.getPaint();
			if (paint != null) {
				paint.setTextSize(newFont.getSize());
				paint.setTypeface(fontPaint.getTypeface());
				paint.setUnderlineText(fontPaint.isUnderlineText());
			} else {
				paint = new Paint(fontPaint);
			}
			font = newFont;
		}
	}

	@Override
	public final void drawImage(Picture picture, int x, int y) {
		if (picture != null) {
			Bitmap image = picture.getBitmap();
			if (!skipDraw && image != null) {
				// Offset by the graphics translation and drawn with the shared paint.
				this.canvas.drawBitmap(image, (float) x + translateX, (float) y + translateY,
						this.paint);
			}

		}
	}

	@Override
	public final void drawImageEffect(Picture picture, ImageState sprite, Color color,
			IntPoint point) {
		// A null colour here also ends up as the sprite's composite colour inside drawSprite.
		drawSprite(picture, sprite, color, point.xCoord, point.yCoord);
	}

	@Override
	public final void drawImageBlended(Picture picture, ImageState sprite, IntPoint point) {
		drawSprite(picture, sprite, null, point.xCoord, point.yCoord);
	}

	@Override
	public final void drawImageAt(Picture picture, IntPoint point) {
		this.drawImage(picture, point.xCoord, point.yCoord);
	}

	@Override
	public final void fillRegion(IntRect region) {
		if (!skipDraw) {
			Paint.Style style = paint.getStyle();
			paint.setStyle(Paint.Style.STROKE);
			// Unlike drawImage, no translation offset is applied.
			canvas.drawRect(region.rectX, region.rectY, region.rectX + region.rectWidth,
					region.rectY + region.rectHeight, paint);
			paint.setStyle(style);
		}
	}

	@Override
	public final void resetAlpha() {
		// Through setAlpha this covers the screen area with opaque black and leaves the paint red;
		// GameLoop calls it at the start of each frame.
		setAlpha(255);
	}

	// 以指定透明度的黑色覆盖整个屏幕，随后画笔改为红色
	@Override
	public final void setAlpha(int alpha) {
		// The colour is set even when skipDraw is true; only the rectangle is skipped.
		paint.setColor(argb(0, 0, 0, alpha));
		IntRect screenArea = Screen.getScreenRect();
		int left = screenArea.rectX;
		int top = screenArea.rectY;
		int areaWidth = screenArea.rectWidth;
		int areaHeight = screenArea.rectHeight;
		if (!skipDraw) {
			Paint.Style style = this.paint.getStyle();
			this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
			this.canvas.drawRect(left, top, left + areaWidth, top + areaHeight,
					this.paint);
			this.paint.setStyle(style);
		}
			fill(0xff0000);
	}

	// 设置裁剪区域
	@Override
	public final void clipRect(int left, int top, int clipWidth, int clipHeight) {
		// An unchanged request does nothing. A request inside the current clip intersects
		// directly. Anything else first restores the clip saved in the constructor and saves it
		// again, so the next widening can restore once more. From 0,0–480,854, clipRect(10, 10,
		// 100, 50) narrows to 10,10–110,60, and a later full-screen request restores first.
		if (!skipDraw
				&& (left != clipRect.left || left + clipWidth != clipRect.right
						|| top != clipRect.top || top + clipHeight != clipRect.bottom)) {
			if (left >= clipRect.left && left + clipWidth <= clipRect.right
					&& top >= clipRect.top && top + clipHeight <= clipRect.bottom) {
			} else {
				canvas.restore();
				canvas.save(Canvas.CLIP_SAVE_FLAG);
			}

				// The field records the requested bounds even where they reach past the bitmap.
				clipRect.left = left;
				clipRect.top = top;
				clipRect.right = left + clipWidth;
				clipRect.bottom = top + clipHeight;
				canvas.clipRect(clipRect);

		}
	}

	@Override
	public final void drawImageCopy(Picture picture, int x, int y) {
		this.drawImage(picture, x, y);
	}

	@Override
	public final PaintState getPaintState() {
		// Wraps the canvas matrix in affine order.
		return new PaintState(reorderMatrix(getCurrentMatrix()));

	}

	@Override
	public final String toString() {
		return this.getClass().getSimpleName();
	}
}
