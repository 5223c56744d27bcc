/*
 * Reads the record "planeA" field by field into public fields, in the order saveProgress writes
 * them. Each read depends on the one before it, so one field read with the wrong type or out of
 * place shifts every field after it. A missing record or bytes left after the last field end in an
 * AssertionError.
 */
package com.sy.rules;

import java.io.IOException;

import javax.microedition.record.RecordReader;

/** The save record "planeA" read field by field in the order of FORMATS §5.4. */
public final class SavedGame {
	public int lives, kills, shields, bombs, shipScore, stage, coins, score, loginDay, lastDay, lastMonth;
	public int tutorialStep, progressCount;
	public float life;
	public boolean hasShield, saved;
	public final int[] levels = new int[6];
	/**
	 * Sized by the caller, one entry per achievement row.
	 */
	public final int[] achievements;
	public final int[] stages = new int[13];

	private SavedGame(int rows) {
		achievements = new int[rows];
	}

	/** The record as saved now; rows = the achievement table's row count. Fails on a short record. */
	public static SavedGame read(int rows) throws IOException {
		// Gives null when no record of that name exists.
		RecordReader in = RecordReader.open("planeA");
		if (in == null) {
			throw new AssertionError("no save record");
		}
		SavedGame s = new SavedGame(rows);
		s.lives = in.readInt();
		// The float life comes second, between lives and kills.
		s.life = in.readFloat();
		s.kills = in.readInt();
		s.shields = in.readInt();
		s.bombs = in.readInt();
		s.shipScore = in.readInt();
		s.stage = in.readInt();
		s.coins = in.readInt();
		s.score = in.readInt();
		s.hasShield = in.readBoolean();
		for (int i = 0; i < 6; i++) {
			s.levels[i] = in.readInt();
		}
		s.loginDay = in.readInt();
		s.lastDay = in.readInt();
		s.lastMonth = in.readInt();
		for (int i = 0; i < rows; i++) {
			// One byte per row, the same layout the achievement list saves.
			s.achievements[i] = in.readByte();
		}
		for (int i = 0; i < 13; i++) {
			s.stages[i] = in.readInt();
		}
		s.tutorialStep = in.readInt();
		s.progressCount = in.readInt();
		s.saved = in.readBoolean();
		// One more byte must fail with EOFException; any byte read means the record holds more
		// than these fields.
		try {
			in.readByte();
			throw new AssertionError("the save record is longer than FORMATS §5.4");
		} catch (java.io.EOFException end) {
			in.close();
		}
		return s;
	}
}
