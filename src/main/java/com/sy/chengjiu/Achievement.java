package com.sy.chengjiu;

import java.io.IOException;
import javax.microedition.record.RecordReader;
import javax.microedition.record.RecordWriter;
import javax.microedition.resource.TableRow;

/** one achievement loaded from the achievement table */
public final class Achievement {
	public boolean[] flags = new boolean[25];
	public int index;
	public String name;
	public String description;
	public int armorReward;
	public int killReward;
	public int gemReward;
	public int conditionType;
	public int triggerLevel;
	/**
	 * 0 means locked, 1 unlocked and 2 claimed. It is set only by markUnlocked, markClaimed and
	 * readState.
	 */
	private int state;

	
	/**
	 * Columns 0 to 7 of the table row map in order to index, name, description, the three rewards,
	 * condition type and trigger level.
	 */
	public Achievement(TableRow row) {
		index = row.getInt(0);
		name = row.getText(1);
		description = row.getText(2);
		armorReward = row.getInt(3);
		killReward = row.getInt(4);
		gemReward = row.getInt(5);
		conditionType = row.getInt(6);
		triggerLevel = row.getInt(7);
	}
	
	/** set state 2, shown as already claimed */
	public final void markClaimed() {
		state = 2;
	}
	
	public final void readState(RecordReader save) throws IOException {
		state = save.readByte();
	}
	
	public final void writeState(RecordWriter save) throws IOException {
		save.writeByte(state);
	}
	
	public final boolean matchesCondition(int condition) {
		return conditionType == condition;
	}

	/** mark this achievement as unlocked*/
	public final void markUnlocked() {
		state = 1;
	}
	
	public final boolean isClaimed() {
		return state == 2;
	}

	public final boolean isLocked() {
		return state == 0;
	}

	public final int getState() {
		return state;
	}
}
