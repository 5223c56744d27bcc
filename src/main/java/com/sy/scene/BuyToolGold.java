package com.sy.scene;

import com.sy.android.GameScene;

public final class BuyToolGold extends javax.microedition.b.e {
	GameScene game = GameScene.instance;
	public BuyToolGold() {
		super("buytool", 1);
		d(3);
	}

	@Override
	public final void b(int item) {
		switch (item) {
		case 0:
			c(1);
			break;

		case 1:
			p();
			break;
		}
	}

	@Override
	public final void b_() {
		// Coins are credited and the progress saved before p() is called.
		game.addCoins(10000);
		GameScene.instance.saveProgress();
		p();
	}
}
