package javax.microedition.graphics;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * ImageState 描述一个图片的当前绘画状态：
 * 原始区域、现在的区域、透明度、角度、镜像和着色。
 */
public class ImageState {

	/**
	 * 返回ImageState当前位置
	 * @return copy of current position IntRect.
	 */
	public IntRect getCurrentRegion() {
		return current.copy();
	}

	/**
	 * 设置Graphics2D的变换角度。
	 * @param angle in degrees
	 */
	public final void setAngle(double angle) {
		// Only the angle is stored. The matrix is not rebuilt, so setDrawType must be called
		// afterwards for the new angle to take effect.
		this.angle = (float)angle;
	}

	/**
	 * 设置绘画类型并重建变换矩阵（先按现在/原始区域的比例缩放）
	 * @param type One of the following:
	 * <table border="1" cellspacing="0">
	 * <tr><th align="center">0</th><td>rotation centered at 0, 0;</td></tr>
	 * <tr><th align="center">1</th><td>rotation (pre) centered at current center;</td></tr>
	 * <tr><th align="center">2</th><td>rotation centered at current center,
	 * then translated by minus half of the current size.</td></tr>
	 * </table>
	 */
	public final void setDrawType(int type) {
		this.drawType = type;
		// The matrix is rebuilt from scratch on every call, so scale and rotation never pile up
		// across calls.
		transform = new Matrix();

		// The scale is the current size over the original size. For example, current width 50 over
		// original width 100 gives 0.5. The original size must be non-zero.
		float scalex = (float) (current.rectWidth * 1.0) / original.rectWidth;
		float scaley = (float) (current.rectHeight * 1.0) / original.rectHeight;
		transform.postScale(scalex, scaley);
		switch (type) {
		case 0:
			transform.postRotate(angle);
			break;
		case 1:
			// preRotate puts the rotation before the scale when points are mapped. The pivot is
			// half the current size.
			transform.preRotate(angle, current.rectWidth / 2,
					current.rectHeight / 2);
			break;
		case 2:
			transform.postRotate(angle, current.rectWidth / 2,
					current.rectHeight / 2);
			// Shifts by half the current size. A width of 5 shifts by -2, because the division is
			// integer division.
			transform.postTranslate(-current.rectWidth / 2, -current.rectHeight / 2);
			break;
		}
	}
	
	/**
	 * 名称
	 */
	private String name;

	/**
	 * 设置名称
	 * @param name 名称
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * 复制另一个图片状态的效果值
	 * @param other Instance of ImageState, May not be null.
	 */
	public final void copyFrom(ImageState other) {
		this.alpha = other.alpha;
		this.angle = other.angle;
		this.compositeColor = other.compositeColor;
		// The original is copied, but current is shared with other, so later changes to that region
		// show up in both states.
		this.setOriginal(other.original.copy());
		this.current = other.current;
		// Comes last, so the matrix is built from the angle and regions just copied.
		this.setDrawType(other.drawType);
	}
	
	/**
	 * 设置当前图片的着色
	 * Set composite color of the image. 
	 * This is the color that will be applied to the image.
	 */
	public final void setCompositeColor(Color compositeColor) {
		this.compositeColor = compositeColor;
	}

	/**
	 * 设置原来的区域
	 */
	public final void setOriginal(IntRect region) {
		// bounds is kept in step with original. Rect takes right and bottom edges, so a region at
		// 10,20 sized 30x40 gives Rect(10,20,40,60).
		this.original = region.copy();
		int x = original.rectX;
		int y = original.rectY;
		int w = original.rectWidth;
		int h = original.rectHeight;
		this.bounds = new Rect(x, y, x + w, y + h);
	}

	/**
	 * Set whether this image should be rendered mirrored.
	 */
	public final void setMirrored(boolean mirror) {
		this.mirrored = mirror;
	}

	/**
	 * Returns the transform matrix of the image
	 */
	public final Matrix getTransform() {
		// Returns the live matrix, so changes made by the caller alter this state.
		return transform;
	}

	/**
	 * Set alpha value for the image state.
	 */
	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/**
	 * 设置本图片的现在位置
	 * @param current  The new IntRect bounds.
	 */
	public final void setCurrent(IntRect current) {
		// Stored without a copy and without rebuilding the transform. Call setDrawType afterwards
		// to apply the new size.
		this.current = current;
	}

	/**
	 * 返回绘画类型（0、1 或 2，见 setDrawType）
	 */
	public final int getDrawType() {
		return drawType;
	}
	/**
	 * 原始的IntRect区域。
	 */
	private IntRect original = new IntRect();
	/**
	 * 现在的区域
	 */
	private IntRect current = new IntRect();
	/**
	 * 绘画类型
	 */
	private int drawType = 0;

	/**
	 * 透明度
	 */
	private int alpha = 255;
	
	/**
	 * 角度angle
	 */
	private float angle = 0.0f;
	
	/**
	 * 是否镜像
	 * 默认不镜像
	 */
	private boolean mirrored = false;
	
	/**
	 * 组合颜色
	 */
	private Color compositeColor;

	
	/**
	 * 原始区域对应的Rect
	 */
	private Rect bounds;

	/**
	 * 变换矩阵
	 */
	private Matrix transform = new Matrix();
	
	/**
	 * @return 原始区域的拷贝
	 */
	public final IntRect getOriginalRegion() {
		return original.copy();
	}

	/**
	 * @return 现在区域的位置
	 */
	public final IntPoint getCurrentPosition() {
		return current.getLocation();
	}

	/**
	 * @return 当前的Alpha值
	 */
	public final int getAlpha() {
		return alpha;
	}

	/**
	 * @return  返回图片的组合颜色
	 */
	public final Color getCompositeColor() {
		return compositeColor;
	}

	/**
	 * Returns whether this image is being rendered mirrored. 
	 * Default is false.
	 */
	public final boolean isMirrored() {
		return mirrored;
	}

	/**
	 * Returns the current drawing angle 
	 * @return angle in degrees
	 */
	public final float getAngle() {
		return angle;
	}

	@Override
	public String toString() {
		return "ImageCS [原始=" + original + ", 现在=" + current + ",drawType=" + drawType
				+ ", 透明值=" + alpha + ", angle=" + angle + ", 镜像=" + mirrored
				+ ", compositeColor=" + compositeColor + "]";
	}
	
	/**
	 * Null until setOriginal is first called.
	 */
	public final Rect getBounds(){
		return bounds;
	}
}
