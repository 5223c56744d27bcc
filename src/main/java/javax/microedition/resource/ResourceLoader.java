package javax.microedition.resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.graphics.Picture;
import javax.microedition.midlet.MIDlet;
import javax.microedition.script.expr.Statement;

/**
 * A named resource package: the assets folder of that name (memory.z1, excel.z1, res, main...).
 * One loader per name, kept for the life of the process.
 */
public final class ResourceLoader {
	private static final HashMap<String, ResourceLoader> loaders = new HashMap<String, ResourceLoader>();

	private final String path;

	private ResourceLoader(String path) {
		this.path = path;
	}

	public static synchronized ResourceLoader load(String name) {
		ResourceLoader loader = loaders.get(name);
		if (loader == null) {
			loader = new ResourceLoader(name);
			loaders.put(name, loader);
		}
		return loader;
	}

	public String getPath() {
		return path;
	}

	/** The J2ME path of a file of this package; the file name may start with '/' or not. */
	private String fullPath(String file) {
		return "/" + path + (file.startsWith("/") ? "" : "/") + file;
	}

	public boolean exists(String file) {
		// Opened straight from the assets, so the check doesn't read the whole file.
		try {
			MIDlet.current.getAssets().open(fullPath(file).substring(1)).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The script file as one Statement per non-blank line. */
	public Statement[] readStatements(String file) {
		String[] lines = readLines(file);
		Statement[] statements = new Statement[lines.length];
		for (int i = 0; i < lines.length; i++) {
			statements[i] = new Statement(lines[i]);
		}
		return statements;
	}

	public Picture loadImage(String file) {
		return ImageLoader.load(fullPath(file));
	}

	/** A text table: one row per line, cells separated by TAB, no header. */
	public Table loadTable(String name) {
		String[] lines = readLines(name);
		TableRow[] rows = new TableRow[lines.length];
		for (int i = 0; i < lines.length; i++) {
			rows[i] = new TableRow(lines[i].split("\t", -1));
		}
		return new Table(rows);
	}

	/** The non-blank lines of a UTF-8 text file, '\r' stripped; none when the file is absent. */
	private String[] readLines(String file) {
		ArrayList<String> lines = new ArrayList<String>();
		InputStream in = MIDlet.getResourceAsStream(fullPath(file));
		if (in != null) {
			String text;
			try {
				// getResourceAsStream buffers the whole file, so available() is its size.
				byte[] data = new byte[in.available()];
				in.read(data);
				in.close();
				text = new String(data, "UTF-8");
			} catch (IOException e) {
				Logger.logError("ResourceLoader", path + " " + file + ": " + e);
				text = "";
			}
			if (text.startsWith("\uFEFF")) {
				text = text.substring(1);
			}
			for (String line : text.split("\n")) {
				line = line.replace("\r", "");
				if (line.trim().length() > 0) {
					lines.add(line);
				}
			}
		}
		return lines.toArray(new String[lines.size()]);
	}
}
