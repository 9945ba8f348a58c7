/*
 * Runs when the quit-confirmation dialog is cancelled: it logs a stats event and shows the payment
 * floater again, so cancelling acts like continuing.
 */
package com.qihoo.obfuscate;

import android.content.DialogInterface;

import com.qihoo.stat.QHStatDo;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final OfflinePayController controller;

    DialogCancelListener(final OfflinePayController offlinePayController) {
        controller = offlinePayController;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        QHStatDo.event("360PaySdk_Offline_pay_dialog_quit_dialog_back_click",null);
        controller.showPayFloater();
    }
}
