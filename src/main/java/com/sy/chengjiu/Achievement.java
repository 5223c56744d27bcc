package com.sy.chengjiu;

import java.io.IOException;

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
	 * 0 means locked, 1 unlocked and 2 claimed. It is set only by markUnlocked, markClaimable and
	 * readState.
	 */
	private int state;

	
	/**
	 * Columns 0 to 7 of the table row map in order to index, name, description, the three rewards,
	 * condition type and trigger level.
	 */
	public Achievement(javax.microedition.a.a row) {
		index = row.b(0);
		name = row.a(1);
		description = row.a(2);
		armorReward = row.b(3);
		killReward = row.b(4);
		gemReward = row.b(5);
		conditionType = row.b(6);
		triggerLevel = row.b(7);
	}
	
	/** set state 2, shown as already claimed */
	public final void markClaimable() {
		state = 2;
	}
	
	public final void readState(javax.microedition.d.a save) throws IOException {
		state = save.b();
	}
	
	public final void writeState(javax.microedition.d.b save) throws IOException {
		save.b(state);
	}
	
	public final boolean matchesCondition(int condition) {
		return conditionType == condition;
	}

	/** mark this achievement as unlocked*/
	public final void markUnlocked() {
		state = 1;
	}
	
	public final boolean isClaimable() {
		return state == 2;
	}

	public final boolean isLocked() {
		return state == 0;
	}

	public final int getState() {
		return state;
	}
}
