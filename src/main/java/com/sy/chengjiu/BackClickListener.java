package com.sy.chengjiu;

import android.view.View;

/**add listener for back button*/
final class BackClickListener implements View.OnClickListener {
	/**outer class*/
	final ChengjiuActivity activity;
	
	/**
	 * @param activity outer class
	 */
	BackClickListener(ChengjiuActivity activity) {
		this.activity = activity;
	}

	/**
	 * Uses the same path as the back key, so this button also saves progress and opens SYGameApp.
	 */
	@Override
	public final void onClick(View v) {
		// return to main game scene
		activity.onBackPressed();
	
	}
}
