package com.sy.scene;

import com.sy.android.GameScene;
import com.sy.player.Player;
import com.sy.scene2.MainScene;

public final class BuyToolUpgrade extends javax.microedition.b.e {
	private final int stage = 2;
	private Player player;
	
	public BuyToolUpgrade() {
		super("buytool", 1);
		this.player = GameScene.player;
		d(2);
	}

	@Override
	public final void b(int item) {
		switch (item) {
		case 0:
			c(4);
			break;

		case 1:
			a(new MainScene());
			break;
		}
	}

	@Override
	public final void b_() {
		GameScene gs = GameScene.instance;
		
		// Lives rise by two and then drop by one, a net gain of one life; health grows by
		// planeData.values[3].
		player.lives += 2;
		player.spawning = true;
		player.flag = false;
		GameScene.soundEnabled = false;
		player.counter = 0;
		
		player.lives--;
		player.health += gs.planeData.values[3];
		player.spawnWingmen();
		gs.achievements.unlockFirstCondition2();
		p();
		gs.saveProgress();		
	}
}
