/*
 * Purchase screen opened on action 0: option 0 selects item 2, option 1 closes, and a purchase
 * adds 5 to skillCount, clears skillActive, zeroes waitBoss, saves and closes.
 */
package com.sy.scene;

import com.sy.android.GameScene;

public final class BuyToolStarter extends javax.microedition.graphics.BuyScreen {
	
	public BuyToolStarter() {
		super("buytool", 1);
		showAction(0);
	}

	@Override
	public final void onSelect(int item) {
		switch (item) {
		case 0:
			selectItem(2);
			break;

		case 1:
			finish();
			break;
		}
	}

	@Override
	public final void onPurchased() {
		GameScene.player.skillCount += 5;
		GameScene.skillActive = false;
		GameScene.waitBoss.setValue(0);
		GameScene.instance.saveProgress();
		finish();
	}
}
