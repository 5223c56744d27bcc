package com.sy.scene;

import com.sy.android.GameScene;
import com.sy.game2.PlayerPlane;

public final class ShopScene extends javax.microedition.graphics.BuyScreen {
	

	private int itemIndex;
	private PlayerPlane player;
	private GameScene game;

	public ShopScene() {
		super("shop", 1);
		this.player = GameScene.player;
		this.game = GameScene.instance;
		// saved is set by NewHandTutorial once its reward has been given.
		if (game.saved) {
			showAction(1);
		}
	}

	@Override
	public final void onSelect(int item) {
		switch (item) {
		case 0: // open the new hand screen
			startWith(new NewHandTutorial(), true);
			break;
		case 7:
			finish();
			break;			
		case -1:
			break;
		// itemIndex keeps the choice so onPurchased can grant the matching reward; an index with no case
		// there grants nothing.
		default: // any other item is remembered and selected
			itemIndex = item;
			selectItem(itemIndex);
			break;
		}
	}

	@Override
	public final void onPurchased() {
		switch (itemIndex) {
		case 1: // coins
			game.addCoins(10000.f);
			break;

		case 2: // bombs
			player.skillCount += 5;
			break;

		case 3: // health
			player.HP += 5;
			break;

		case 5: // coins, bombs, health and lives
			game.addCoins(50000.f);
			player.skillCount += 10;
			player.HP += 10;
			player.lives += 2;
			game.saveProgress();
			break;

		case 6: // coins, bombs, health and lives
			game.addCoins(150000.f);
			player.skillCount += 15;
			player.HP += 15;
			player.lives += 4;
			game.saveProgress();
			break;
		}// switch
		// This save runs for every index, including ones that grant nothing.
		game.saveProgress();
	}// onPurchased
}
