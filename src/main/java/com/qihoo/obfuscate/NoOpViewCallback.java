/*
 * Pay-event listener that the offline pay controller receives; it ignores every event and only
 * keeps its owning control.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class NoOpViewCallback implements PayEventListener {

    final PayActivityControl owner;

    NoOpViewCallback(PayActivityControl control) {
        owner = control;
    }

	@Override
	public final void onPayEvent(int i, View view, Object... args) {
		
	}
}
