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
	 * This button's image switches to claimed; after the reward the list builds its rows again
	 * from the achievements' states, so a claimed row has no live claim button.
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
		adapter.notifyDataSetChanged();
		// show toast
		adapter.showConfirmToast();
	}
	
}
