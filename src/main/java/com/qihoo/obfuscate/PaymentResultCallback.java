/*
 * Receives the outcome of a pay request started by OfflinePayController. It manages the loading
 * dialog, stores a result code on the controller and picks the next screen. LOCERROR reopens the
 * payment floater. Success shows the result floater with the amount and closes it two seconds
 * later. Any other status shows a failure message there and logs the reason along with a stored
 * amount.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.stat.QHStatDo;

import java.util.HashMap;
import java.util.Map;

final class PaymentResultCallback extends PayCallback {
    final OfflinePayController controller;
    PaymentResultCallback(final OfflinePayController offlinePayController) {
        controller = offlinePayController;
    }

    @Override
    public final void onPayStarted() {
        LoadingDialog.INSTANCE.showLoading(controller.activity, ResourceUtil.getString(StringRes.pay_on_going));
    }

    @Override
    public final void onPayFinished(final PayStatus payStatus, final String serial, final String reason) {
        LoadingDialog.INSTANCE.dismiss();
        OfflinePayController ctl = controller;
        // Used only if the result floater is being built for the first time; an existing floater
        // keeps its earlier value.
        final String smsParam = controller.smsParam;
        if(payStatus == PayStatus.SUCCESS) {
            // SUCCESS maps to 0, ONGOING to -2, and anything else, LOCERROR included, to 1.
            ctl.resultCode = 0;
        } else if(payStatus == PayStatus.ONGOING) {
            ctl.resultCode = -2;
        } else {
            ctl.resultCode = 1;
        }

        if(PayStatus.LOCERROR == payStatus){
            QHStatDo.event("360PaySdk_Offline_pay_dialog_pay_fail", PayStats.buildReasonMap(reason));
            ctl.showPayFloater();
        }else{
            if (PayStatus.SUCCESS == payStatus) {
                Map startInfo = PayStats.getPayStartInfo(ctl.activity);
                startInfo.put("orderid", serial);
                QHStatDo.event("360PaySdk_Offline_pay_dialog_pay_success", startInfo);
                // Creates the result floater if needed, so the smsFloater fields used below are
                // not null.
                ctl.showSmsFloater(smsParam);
                if (PayStatus.SUCCESS == payStatus) {
                    if (ctl.smsFloater.iconView != null) {
                        ctl.smsFloater.iconView.setVisibility(View.GONE);
                    }

                    ctl.smsFloater.showStatus(0, "支付成功", "成功支付 " + ctl.payAmount + " 元。");
                    // DismissTask runs on the result floater 2000 ms later, closing the success
                    // message without user input.
                    ctl.smsFloater.rootLayout.postDelayed(new DismissTask(ctl.smsFloater), 2000L);
                }
            } else {
                // ONGOING also reaches this failure branch, though resultCode stays -2.
                ctl.showSmsFloater(smsParam);
                String message;
                if(TextUtils.isEmpty(reason)) {
                    message = "支付失败，请重试！";
                } else {
                    message = reason;
                }
                ctl.smsFloater.showStatus(1, "支付失败", message);
                SharedPreferences prefs = ctl.activity.getSharedPreferences("pay_start_time", Context.MODE_PRIVATE);
                // Read from the pay_start_time preferences; 0 when no amount was saved.
                Long payAmountValue = prefs.getLong("pay_amount",0L);

                Map failInfo = new HashMap<>();
                failInfo.put("reason", message);
                failInfo.put("pay_amount", String.valueOf(payAmountValue));
                failInfo.put("orderid", serial);
                QHStatDo.event("360PaySdk_Offline_pay_dialog_pay_fail", failInfo);
            }

        }

    }
}
