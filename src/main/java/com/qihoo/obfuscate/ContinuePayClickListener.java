/*
 * Handles the continue button of the quit-confirmation dialog: it logs a stats event and reopens
 * the payment floater held by the controller.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.stat.QHStatDo;

final class ContinuePayClickListener implements View.OnClickListener {
    final OfflinePayController controller;

    ContinuePayClickListener(final OfflinePayController offlinePayController) {
        controller = offlinePayController;
    }

    @Override
    public final void onClick(View view) {
        QHStatDo.event("360PaySdk_Offline_pay_dialog_quit_dialog_continue_click",null);
        controller.showPayFloater();
    }
}
