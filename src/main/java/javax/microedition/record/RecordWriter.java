package javax.microedition.record;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;

/**
 * Builds a save record in memory; commit replaces the record's private file with it whole.
 */
public final class RecordWriter {
	/** Records are written from the game thread and the UI thread: files are touched under this lock. */
	static final Object LOCK = new Object();

	private final String name;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(buffer);

	public RecordWriter(String name) {
		this.name = name;
	}

	/** The private file that holds the record of that name. */
	static File fileOf(String name) {
		return new File(MIDlet.current.getFilesDir(), name);
	}

	public void writeInt(int value) throws IOException {
		out.writeInt(value);
	}

	public void writeFloat(float value) throws IOException {
		out.writeFloat(value);
	}

	public void writeBoolean(boolean value) throws IOException {
		out.writeBoolean(value);
	}

	public void writeByte(int value) throws IOException {
		out.writeByte(value);
	}

	/** Writes a temporary file, then renames it over the old record. */
	public void commit() throws IOException {
		out.flush();
		synchronized (LOCK) {
			File file = fileOf(name);
			File temp = new File(file.getPath() + ".tmp");
			FileOutputStream stream = new FileOutputStream(temp);
			try {
				stream.write(buffer.toByteArray());
				stream.getFD().sync();
			} finally {
				stream.close();
			}
			if (!temp.renameTo(file)) {
				throw new IOException("cannot replace record " + name);
			}
		}
	}
}
