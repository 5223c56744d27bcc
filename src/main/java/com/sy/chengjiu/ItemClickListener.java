package com.sy.chengjiu;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/** add listener for item click*/
final class ItemClickListener implements AdapterView.OnItemClickListener {
	/**outer class*/
	final ChengjiuActivity activity;

	/**
	 * @param activity outer class 
	 */
	ItemClickListener(ChengjiuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Only logs. Rows are disabled, and claiming is handled by each row's button listener.
		Log.i("--", "-------onItemClick---->");

	}
}
