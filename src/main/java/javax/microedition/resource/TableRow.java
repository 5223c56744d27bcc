package javax.microedition.resource;

/**
 * One row of a Table; a missing cell reads as "".
 */
public final class TableRow {
	private final String[] cells;

	TableRow(String[] cells) {
		this.cells = cells;
	}

	public String getText(int col) {
		return col < cells.length ? cells[col] : "";
	}

	/** The cell as an int; 0 when it is not a number. */
	public int getInt(int col) {
		try {
			return Integer.parseInt(getText(col).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
