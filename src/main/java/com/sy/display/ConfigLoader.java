/*
 * Reads the resource /sy.sy and unpacks it with an LZSS decoder. It then skips two header bytes,
 * reads one DataInput UTF string and splits it on '^' into a static array. load must run before
 * getConfigEntry, which returns the fifth entry.
 */
package com.sy.display;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public final class ConfigLoader {
	private static String[] config;

	public ConfigLoader() {
	}

	// LZSS 解压，返回输出字节数，无输出时返回 -1
	private static int decompress(ByteArrayInputStream in,
			ByteArrayOutputStream out) {
		int copyIndex = 0;
		byte[] ring = new byte[4113];
		int count = 0;
		int ringPos = 4078;
		int flags = 0;
		int matchPos = 0;
		int state = 0;
		int matchLength = 0;

		while (true) {
			// 正在复制匹配串
			if (state == 2 && copyIndex <= matchLength) {
				byte value = ring[matchPos + copyIndex & 4095];
				ring[ringPos] = value;
				out.write(value);
				ringPos = ringPos + 1 & 4095;
				copyIndex++;
				count++;
				continue;
			}

			// A flag byte is stored as byte | 0xff00; after eight shifts bit 8 clears and the next
			// flag byte is read. The starting value of 0 forces an immediate read.
			flags >>>= 1;
			if ((flags & 256) == 0) {
				int read = in.read();
				if (read == -1) {
					break;
				}

				flags = read | 0xff00;
			}

			if ((flags & 1) == 1) {
				int read = in.read();
				if (read != -1) {
					ring[ringPos] = (byte) read;
					ringPos = ringPos + 1 & 4095;
					out.write((byte) read);
					count++;
					state = 1;
					continue;
				}
			} else {
				int low = in.read();
				if (low != -1) {
					int high = in.read();
					if (high != -1) {
						matchPos = (high & 240) << 4 | low;
						matchLength = (high & 15) + 2;
						copyIndex = 0;
						state = 2;
						continue;
					}
				}
			}
			break;
		}

		return count == 0 ? -1 : count;

	}

	/**
	 * Opens the resource twice: once to count its bytes, then to read exactly that many. Any
	 * exception, including an empty decoded stream failing at readByte, prints a message and
	 * returns null.
	 */
	private static String readResource(String name) {

		String text = null;

		try {
			InputStream countStream = MIDlet.getResourceAsStream(name);
			int length = 0;

			while (countStream.read() != -1) {
				++length;
			}

			countStream.close();
			byte[] data = new byte[length];

			InputStream readStream = MIDlet.getResourceAsStream(name);
			new DataInputStream(readStream).readFully(data);
			readStream.close();
			ByteArrayInputStream compressedIn = new ByteArrayInputStream(data);
			ByteArrayOutputStream decompressedOut = new ByteArrayOutputStream();
			decompress(compressedIn, decompressedOut);
			byte[] decoded = decompressedOut.toByteArray();
			compressedIn.close();
			decompressedOut.close();
			ByteArrayInputStream decodedIn = new ByteArrayInputStream(decoded);
			DataInputStream dataIn = new DataInputStream(decodedIn);
			dataIn.readByte();
			dataIn.readByte();
			text = dataIn.readUTF();
			dataIn.close();
			decodedIn.close();
		} catch (Exception e) {
			System.out.println("---无法读取示例工作室配置文件");
		}

		return text;
	}

	// 读取配置并按 '^' 分割为条目
	public static void load() {
		String content = readResource("/sy.sy");
		String[] entries = null;
		System.out
				.println("----------**示例工作室**-----------------");
		if (content != null) {
			Vector parts = new Vector();
			int start = 0;
			byte first = 0;

			int index;
			int ch;
			for (index = 0; index < content.length(); ++index) {
				ch = content.charAt(index);
				if (ch == '^') {
					if (start == 0) {
						start = 0;
					} else {
						start++;
					}
					String segment = content.substring(start, index);
					parts.addElement(new String(segment));
					start = index;
				}
			}

			entries = new String[parts.size()];

			for (index = first; index < parts.size(); ++index) {
				entries[index] = (String) parts.elementAt(index);
			}
		}
		config = entries;
		System.out.println(config);
	}

	public static String getConfigEntry() {
		// Needs at least five entries, or the array index throws.
		return config[4];
	}

}
