package javax.microedition.resource;

/**
 * A table read by ResourceLoader.loadTable: rows of text cells.
 */
public final class Table {
	public int rowCount;

	private final TableRow[] rows;

	Table(TableRow[] rows) {
		this.rows = rows;
		this.rowCount = rows.length;
	}

	public TableRow getRow(int row) {
		return rows[row];
	}

	public String getText(int row, int col) {
		return rows[row].getText(col);
	}
}
