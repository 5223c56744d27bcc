package javax.microedition.graphics;

/**
 * This class renders numbers using pre-generated number images
 * 
 */
public final class DigitRenderer {

	private Picture[] digitImages;
	private int alignment = 0;

	private int spacing = 1;
	
	private int minDigits;
	/**
	 * 用横向或纵向排成十格的数字图片创建
	 * @param img
	 * @param alignment
	 */
	public DigitRenderer(Picture img, int alignment) {
		if (img != null) {
			int w = img.getWidth();
			int h = img.getHeight();
			// Splits along the longer side. A 200x20 strip gives 20x20 tiles, and a 20x200 strip
			// gives 20x20 tiles as well.
			if (img.getWidth() > img.getHeight()) w /= 10;
			else h /= 10;
			digitImages = splitImage(img, w, h);
		}
		setAlignment(alignment);
	}

	/**
	 * 得到数字宽度
	 * @return
	 */
	private int getDigitWidth() {
		return digitImages[0].getWidth();
	}

	/**
	 * 切割多个数字图片
	 * @param img
	 * @param tileWidth
	 * @param tileHeight
	 * @return
	 */
	private static Picture[] splitImage(Picture img, int tileWidth,
			int tileHeight) {
		if (img == null)
			return null;

		// get # of cols and rows
		int cols = img.getWidth() / tileWidth;
		int rows = img.getHeight() / tileHeight;
		Picture[] splits = new Picture[cols * rows];
		// split the image
		for (int i = 0; i < cols * rows; i++) {
			splits[i] = Picture.crop(img, i % cols * tileWidth, i / cols * tileHeight, tileWidth, tileHeight);
		}
		return splits;
	}

	
	/**
	 * 设置对齐方式
	 * @param mode One of the following:
     * <ul>
     * <li> 1 居中
     * <li> 2 右对齐
     * <ul>
     * 其他值不改变对齐方式
	 */
	public final void setAlignment(int mode) {
		// Values other than 1 and 2 keep the current alignment. The default 0 draws starting at x.
		switch (mode) {
		case 1: alignment = 1; break;
		case 2: alignment = 2; break;
		}
	}

	/**
	 * This method draws the number in the mode specified by the alignment
	 * setting
	 */
	public final void drawNumber(Graphics g, int x, int y, int number) {
		// The sign is dropped and only the magnitude is drawn.
		int magnitude = Math.abs(number);
		if (digitImages == null)
			return;
		String strNum = magnitude + "";
		length = strNum.length();
		//最小位数
		if(length<minDigits) {
			int count = minDigits-strNum.length();
			String s = "";
			for (int i = 0; i < count; i++) {
				s += "0";
			}
			strNum = s+strNum;
		}
		// When the first digit is 1, every later digit is drawn spacing pixels further left.
		boolean has1 = strNum.indexOf('1') == 0;
		switch (alignment) {
		case 1:
			// subtract half of the # of digits to be displayed
			x -= (strNum.length() * getDigitWidth() / 2);
			break;
		case 2:
			// subtract # of digits to be displayed
			x -= (strNum.length() * getDigitWidth());
			break;
		}

		int w = digitImages[0].getWidth();
		for (int i = 0; i < strNum.length(); i++) {
			int val = strNum.charAt(i);
			// '*' 使用 ':' 对应的图片
			if (val == '*')
				val = ':';

			// Maps '0'..'9' to tiles 0..9. ':' maps to tile 10, so '*' needs an eleventh tile.
			int value = val - '0';

			if (has1 && i > 0) {
				g.drawImage(digitImages[value], x + w * i - spacing,
						y);
			} else
				g.drawImage(digitImages[value], x + w * i, y);
		}
	}

	private int length;

	/**
	 * 最小位数
	 * @param minDigits
	 */
	public final void setMinDigits(int minDigits) {
		this.minDigits = minDigits;
	}
}
