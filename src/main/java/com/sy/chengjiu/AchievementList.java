package com.sy.chengjiu;

import java.io.IOException;
import java.util.Vector;
import javax.microedition.record.RecordReader;
import javax.microedition.record.RecordWriter;
import javax.microedition.resource.ResourceLoader;
import javax.microedition.resource.Table;
import javax.microedition.resource.TableRow;

/** all achievements loaded from the achievement table */
public final class AchievementList {
	Vector achievements = new Vector();
	int count;
	
	public AchievementList() {
		// List order follows the table rows, and readAll and writeAll store states in that order.
		// Adding or reordering rows shifts which entry each saved state belongs to.
		Table table = ResourceLoader.load("excel.z1").loadTable("chengjiu1.xls");
		count = table.rowCount;
		for (int i = 0; i < count; i++) {
			TableRow row = table.getRow(i);
			Achievement a = new Achievement(row);
			achievements.add(a);
		}
	}

	/** read the state of every achievement
	 * @param save the saved data to read from
	 */
	public final void readAll(RecordReader save) throws IOException {
		// Must mirror writeAll: one state per entry, in the same order and the same count.
		int i = 0;
		for (i = 0; i < count; i++) {
			Achievement a = (Achievement) achievements.elementAt(i);
			a.readState(save);
		}
	}

	/** write the state of every achievement
	 * @param save the saved data to write to
	 */
	public final void writeAll(RecordWriter save) throws IOException {
		int i = 0;
		for (i = 0; i < count; i++) {
			Achievement a = (Achievement) achievements.elementAt(i);
			a.writeState(save);
		}
	}
	
	/** unlock the first locked achievement of condition 1 */
	public final void unlockFirstCondition1() {
		// Unlocks at most one entry, the first locked condition-1 entry in table order. Each
		// repeated call unlocks the next one.
		int i = 0;
		for (i = 0; i < achievements.size(); i++) {
			Achievement a = (Achievement) achievements.elementAt(i);
			if (!a.matchesCondition(1)) continue;
			if (!a.isLocked()) continue;
			// Only state 0 entries are unlocked, so a claimed entry (state 2) never drops back to
			// state 1.
			a.markUnlocked();
			break;
		}		
	}

	/** unlock the first locked achievement of condition 2 */
	public final void unlockFirstCondition2() {
		int i = 0;
		for (i = 0; i < achievements.size(); i++) {
			Achievement a = (Achievement) achievements.elementAt(i);
			if (!a.matchesCondition(2)) continue;
			if (!a.isLocked()) continue;
			a.markUnlocked();
			break;
		}		
	}
	
	/** unlock the first locked achievement of condition 3 */
	public final void unlockFirstCondition3() {
		int i = 0;
		for (i = 0; i < achievements.size(); i++) {
			Achievement a = (Achievement) achievements.elementAt(i);
			if (!a.matchesCondition(3)) continue;
			if (!a.isLocked()) continue;
			a.markUnlocked();
			break;
		}		
	}

	/** unlock locked achievements of condition 4 whose trigger level is reached
	 * @param number current count for this condition
	 */
	public final void unlockOnCondition4(int number) {
		// Unlocks every locked condition-4 entry whose triggerLevel is at most number. For
		// example, number 30 unlocks entries with levels 10 and 30 but not 50.
		int i = 0;
		for (i = 0; i < achievements.size(); i++) {
			Achievement a = (Achievement) achievements.elementAt(i);
			if (a.matchesCondition(4)
				&& (number >= a.triggerLevel)
				&& (a.isLocked()))
					a.markUnlocked();
		}
	}

	/** unlock locked achievements of condition 5 whose trigger level is reached
	 * @param number current count for this condition
	 */
	public final void unlockOnCondition5(int number) {
		int i = 0;
		for (i = 0; i < achievements.size(); i++) {
			Achievement a = (Achievement) achievements.elementAt(i);
			if (a.matchesCondition(5)
				&& (number >= a.triggerLevel)
				&& (a.isLocked()))
					a.markUnlocked();
		}
	}

	/** unlock locked achievements of condition 6 whose trigger level is reached
	 * @param number current count for this condition
	 */
	public final void unlockOnCondition6(int number) {
		int i = 0;
		for (i = 0; i < achievements.size(); i++) {
			Achievement a = (Achievement) achievements.elementAt(i);
			if (a.matchesCondition(6)
				&& (number >= a.triggerLevel)
				&& (a.isLocked()))
					a.markUnlocked();
		}
	}

	/** unlock locked achievements of condition 7 whose trigger level equals the given level
	 * @param level the level to match
	 */
	public final void unlockOnLevelCondition7(int level) {
		// This is an exact match, unlike the other counters: level 5 unlocks triggerLevel 5 only,
		// not 3.
		int i = 0;
		for (i = 0; i < achievements.size(); i++) {
			Achievement a = (Achievement) achievements.elementAt(i);
			if (a.matchesCondition(7)
				&&(level == a.triggerLevel)
				&&(a.isLocked()))
					a.markUnlocked();
		}
	}

	/** unlock locked achievements of condition 8 whose trigger level is reached
	 * @param stage current value for this condition
	 * */
	public final void unlockOnCondition8(int stage) {
		int i = 0;
		for (i = 0; i < achievements.size(); i++) {
			Achievement a = (Achievement) achievements.elementAt(i);
			if (a.matchesCondition(8) 
				&& (stage >= a.triggerLevel)
				&& (a.isLocked()))
					a.markUnlocked();
		}
	}

	/** unlock locked achievements of condition 10 whose trigger level is reached
	 * @param level current value for this condition
	 */
	public final void unlockOnCondition10(int level) {
		int i = 0;
		for (i = 0; i < achievements.size(); i++) {
			Achievement a = (Achievement) achievements.elementAt(i);
			if (a.matchesCondition(10)
				&& (level >= a.triggerLevel)
				&& (a.isLocked()))
					a.markUnlocked();
		}
	}
	
	/** unlock locked achievements of condition 11 whose trigger level is reached
	 * @param level current value for this condition
	 */
	public final void unlockOnCondition11(int level) {
		int i = 0;
		for (i = 0; i < achievements.size(); i++) {
			Achievement a = (Achievement) achievements.elementAt(i);
			if (a.matchesCondition(11)
				&& (level >= a.triggerLevel)
				&& (a.isLocked()))
					a.markUnlocked();
		}
	}

	/**
	 * @return number of achievements in state 1
	 */
	public final int countUnlocked() {
		// Counts state 1 only; locked (0) and claimed (2) entries are left out. For example,
		// states 0, 1, 2, 1 give a count of 2.
		int counter = 0;
		
		for (int i = 0; i < achievements.size(); i++) {			
			Achievement a = (Achievement) achievements.elementAt(i);
			if (a.getState() == 1) {
				counter++;
			}
		}
		
		return counter;
	}	
}
