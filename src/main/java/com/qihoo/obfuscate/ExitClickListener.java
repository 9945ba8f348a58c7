/*
 * Handles the exit button of the quit-confirmation dialog: it logs a stats event, reports the
 * controller's current result code to the host activity, then finishes that activity.
 */
package com.qihoo.obfuscate;

import android.view.View;

import com.qihoo.stat.QHStatDo;

final class ExitClickListener implements View.OnClickListener {
    final OfflinePayController controller;

    ExitClickListener(final OfflinePayController offlinePayController) {
        controller = offlinePayController;
    }

    @Override
    public final void onClick(View view) {
        QHStatDo.event("360PaySdk_Offline_pay_dialog_quit_dialog_quit_click",null);
        controller.notifyResult();
        controller.activity.finish();
    }
}
