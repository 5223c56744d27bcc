package com.sy.scene;

import com.sy.android.GameScene;
import com.sy.player.Player;

public final class BuyToolBasic extends javax.microedition.b.e {
	
	private Player player;

	public BuyToolBasic() {
		super("buytool", 1);
		this.player = GameScene.player;
		d(1);
	}

	@Override
	public final void b(int item) {
		switch (item) {
		case 0:
			c(3);
			break;

		case 1:
			p();
			break;
		}
	}

	@Override
	public final void b_() {
		// Saving comes after the health change, so the extra five health is kept in the saved
		// progress.
		player.health += 5;
		GameScene.waitBossSprite.setFrame(0);
		GameScene.instance.saveProgress();
		p();
	}
}
