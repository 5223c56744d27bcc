package com.sy.scene;

import com.sy.android.GameScene;
import com.sy.player.Player;

public final class ShopScene extends javax.microedition.b.e {
	

	private int itemIndex;
	private Player player;
	private GameScene game;

	public ShopScene() {
		super("shop", 1);
		this.player = GameScene.player;
		this.game = GameScene.instance;
		// saved is set by NewHandTutorial once its reward has been given.
		if (game.saved) {
			d(1);
		}
	}

	@Override
	public final void b(int item) {
		switch (item) {
		case 0: // open the new hand screen
			a(new NewHandTutorial(), true);
			break;
		case 7:
			p();
			break;			
		case -1:
			break;
		// itemIndex keeps the choice so b_ can grant the matching reward; an index with no case
		// there grants nothing.
		default: // any other item is remembered and selected
			itemIndex = item;
			c(itemIndex);
			break;
		}
	}

	@Override
	public final void b_() {
		switch (itemIndex) {
		case 1: // coins
			game.addCoins(10000.f);
			break;

		case 2: // bombs
			player.bombs += 5;
			break;

		case 3: // health
			player.health += 5;
			break;

		case 5: // coins, bombs, health and lives
			game.addCoins(50000.f);
			player.bombs += 10;
			player.health += 10;
			player.lives += 2;
			game.saveProgress();
			break;

		case 6: // coins, bombs, health and lives
			game.addCoins(150000.f);
			player.bombs += 15;
			player.health += 15;
			player.lives += 4;
			game.saveProgress();
			break;
		}// switch
		// This save runs for every index, including ones that grant nothing.
		game.saveProgress();
	}// b_
}
