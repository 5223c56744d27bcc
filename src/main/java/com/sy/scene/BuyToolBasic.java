/*
 * Purchase screen opened on action 1: option 0 selects item 3, option 1 closes, and a completed
 * purchase adds 5 to the player's HP, zeroes waitBoss, saves and closes.
 */
package com.sy.scene;

import com.sy.android.GameScene;
import com.sy.game2.PlayerPlane;

public final class BuyToolBasic extends javax.microedition.graphics.BuyScreen {
	
	private PlayerPlane player;

	public BuyToolBasic() {
		super("buytool", 1);
		this.player = GameScene.player;
		showAction(1);
	}

	@Override
	public final void onSelect(int item) {
		switch (item) {
		case 0:
			selectItem(3);
			break;

		case 1:
			finish();
			break;
		}
	}

	@Override
	public final void onPurchased() {
		player.HP += 5;
		GameScene.waitBoss.setValue(0);
		GameScene.instance.saveProgress();
		finish();
	}
}
