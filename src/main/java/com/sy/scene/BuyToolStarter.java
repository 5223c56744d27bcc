package com.sy.scene;

import com.sy.android.GameScene;

public final class BuyToolStarter extends javax.microedition.b.e {
	
	public BuyToolStarter() {
		super("buytool", 1);
		d(0);
	}

	@Override
	public final void b(int item) {
		switch (item) {
		case 0:
			c(2);
			break;

		case 1:
			p();
			break;
		}
	}

	@Override
	public final void b_() {
		// The five bombs are added before saveProgress, so the saved progress includes them.
		GameScene.player.bombs += 5;
		GameScene.upgradeSoundPlayed = false;
		GameScene.waitBossSprite.setFrame(0);
		GameScene.instance.saveProgress();
		p();
	}
}
