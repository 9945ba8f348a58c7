/*
 * Handles the cancel button of the quit-confirmation dialog: it reopens the payment floater
 * without logging a stats event.
 */
package com.qihoo.obfuscate;

import android.view.View;

final class ResumePayClickListener implements View.OnClickListener {
    final OfflinePayController controller;

    ResumePayClickListener(final OfflinePayController offlinePayController) {
        controller = offlinePayController;
    }

    @Override
    public final void onClick(View view) {
        controller.showPayFloater();
    }
}
