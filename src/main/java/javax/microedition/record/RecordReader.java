package javax.microedition.record;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a save record written by RecordWriter, field by field in the order written.
 */
public final class RecordReader {
	private final DataInputStream in;

	private RecordReader(byte[] data) {
		in = new DataInputStream(new ByteArrayInputStream(data));
	}

	/** The record of that name, or null when there is none. */
	public static RecordReader open(String name) throws IOException {
		synchronized (RecordWriter.LOCK) {
			File file = RecordWriter.fileOf(name);
			if (!file.exists()) {
				return null;
			}
			byte[] data = new byte[(int) file.length()];
			DataInputStream stream = new DataInputStream(new FileInputStream(file));
			try {
				stream.readFully(data);
			} finally {
				stream.close();
			}
			return new RecordReader(data);
		}
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public float readFloat() throws IOException {
		return in.readFloat();
	}

	public boolean readBoolean() throws IOException {
		return in.readBoolean();
	}

	public int readByte() throws IOException {
		return in.readByte();
	}

	public void close() throws IOException {
		in.close();
	}
}
