package com.sy.chengjiu;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;

import com.sy.android.GameScene;

/** add listener for claim buttons */
final class ClaimClickListener implements View.OnClickListener {
	/** outer class */
	final AchievementAdapter adapter;
	/**claim button view*/
	private final Button button;
	/**related achievement*/
	private final Achievement achievement;

	/**
	 * @param adapter outer class 
	 * @param button claim button view
	 * @param achievement related achievement
	 */
	ClaimClickListener(AchievementAdapter adapter, Button button,
			Achievement achievement) {
		this.adapter = adapter;
		this.button = button;
		this.achievement = achievement;
	}
	
	/**
	 * Only this button's image switches to claimed here; the rest of the row follows the
	 * Achievement state the next time getView builds it.
	 */
	@Override
	public final void onClick(View v) {
		// set the button background
		BitmapDrawable bitmapDrawable = new BitmapDrawable(adapter.claimedImage);
		button.setBackgroundDrawable(bitmapDrawable);
		// give the reward to the player
		adapter.game.onClaim();
		// The reward goes to the static GameScene.player, after onClaim has run.
		GameScene.player.applyReward(achievement);
		// show toast
		adapter.showConfirmToast();
	}
	
}
