package com.sy.scene;

import com.sy.android.GameScene;

public final class NewHandTutorial extends javax.microedition.b.e {
	
	GameScene game ;

	public NewHandTutorial() {
		super("newHand");
		this.game = GameScene.instance;
	}

	@Override
	public final void b(int item) {
		switch (item) {
		case 1:
			c(0);
			break;
		}
	}

	/**
	 * r() must be a ShopScene here, or the cast throws ClassCastException.
	 */
	@Override
	public final void b_() {
		((ShopScene) r()).d(1);
		p();
		game.addCoins(1000.f);
		GameScene.player.bombs++;
		GameScene.player.health++;
		GameScene.player.lives++;
		// With saved set, every later ShopScene calls d(1) in its constructor.
		game.saved = true;
		game.saveProgress();
	}
}
