package com.qihoo.obfuscate;

import android.view.View;

/**
 * A tap on the pay dialog's hotline opens customer service (event 65294) on its SMS tab.
 */
final class HotlineClickListener implements View.OnClickListener {
	final PayOfflineDialog owner;

	HotlineClickListener(PayOfflineDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		// With no callback set, the tap is ignored.
		if (owner.callback != null) {
			// TRUE selects the SMS tab.
			owner.callback.onPayEvent(65294, v, Boolean.TRUE);
		}
	}
}
