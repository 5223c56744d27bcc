package com.sy.scene;

import com.sy.android.GameScene;

public final class NewHandTutorial extends javax.microedition.graphics.BuyScreen {
	
	GameScene game ;

	public NewHandTutorial() {
		super("newHand");
		this.game = GameScene.instance;
	}

	@Override
	public final void onSelect(int item) {
		switch (item) {
		case 1:
			selectItem(0);
			break;
		}
	}

	/**
	 * getParent() must be a ShopScene here, or the cast throws ClassCastException.
	 */
	@Override
	public final void onPurchased() {
		((ShopScene) getParent()).showAction(1);
		finish();
		game.addCoins(1000.f);
		GameScene.player.skillCount++;
		GameScene.player.HP++;
		GameScene.player.lives++;
		// With saved set, every later ShopScene calls showAction(1) in its constructor.
		game.saved = true;
		game.saveProgress();
	}
}
