/*
 * Passes each event from the amount view on to the owning dialog's callback, with the same
 * arguments, and drops it when no callback is set.
 */
package com.qihoo.obfuscate;

import android.view.View;

/**
 * ChannelEventForwarder类
 */
final class ChannelEventForwarder implements PayEventListener {
	final PayOfflineDialog owner;

	ChannelEventForwarder(PayOfflineDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onPayEvent(final int event, final View view, final Object... extra) {
		if (owner.callback != null) {
			owner.callback.onPayEvent(event, view, extra);
		}
	}
}
