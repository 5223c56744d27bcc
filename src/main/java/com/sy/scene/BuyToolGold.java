package com.sy.scene;

import com.sy.android.GameScene;

public final class BuyToolGold extends javax.microedition.graphics.BuyScreen {
	GameScene game = GameScene.instance;
	public BuyToolGold() {
		super("buytool", 1);
		showAction(3);
	}

	@Override
	public final void onSelect(int item) {
		switch (item) {
		case 0:
			selectItem(1);
			break;

		case 1:
			finish();
			break;
		}
	}

	@Override
	public final void onPurchased() {
		// Coins are credited and the progress saved before finish() is called.
		game.addCoins(10000);
		GameScene.instance.saveProgress();
		finish();
	}
}
