package com.sy.scene;

import com.sy.android.GameScene;
import com.sy.game2.PlayerPlane;
import com.sy.scene2.MainScene;

public final class BuyToolUpgrade extends javax.microedition.graphics.BuyScreen {
	private final int stage = 2;
	private PlayerPlane player;
	
	public BuyToolUpgrade() {
		super("buytool", 1);
		this.player = GameScene.player;
		showAction(2);
	}

	@Override
	public final void onSelect(int item) {
		switch (item) {
		case 0:
			selectItem(4);
			break;

		case 1:
			start(new MainScene());
			break;
		}
	}

	@Override
	public final void onPurchased() {
		GameScene gs = GameScene.instance;
		
		// Lives rise by two and then drop by one, a net gain of one life; health grows by
		// upgrades.levels[3].
		player.lives += 2;
		player.respawning = true;
		player.vulnerable = false;
		GameScene.pickupsEnabled = false;
		player.timer = 0;
		
		player.lives--;
		player.HP += gs.upgrades.levels[3];
		player.spawnWingmen();
		gs.achievements.unlockFirstCondition2();
		finish();
		gs.saveProgress();		
	}
}
