/*
 * Handles the broadcast fired by the sent pending intent. With a matching token, RESULT_OK marks
 * the task as sent and reports success, and any other result code reports failure. In both cases
 * the timer is cancelled and the receiver removed.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SmsSentReceiver extends BroadcastReceiver {
    final SmsPayTask task;

    SmsSentReceiver(SmsPayTask smsPayTask) {
        task = smsPayTask;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        DebugLog.log();
        if(intent.getAction().equals(SmsPayTask.SEND_ACTION)) {
            String token = intent.getStringExtra(SmsPayTask.EXTRA_SEND_TOKEN);
            // A null or different token means the broadcast does not belong to the current send,
            // so it is ignored.
            if (task.sendToken == null || !task.sendToken.equals(token)) {
                return;
            }
            switch (this.getResultCode()) {
                // the SMS was handed over
                case Activity.RESULT_OK:
                    DebugLog.log();
                    task.smsSent = true;
                    task.callback.onPayFinished(PayStatus.SUCCESS, "", "支付成功");
                    task.timer.cancel();
                    task.unregisterReceiver();
                    break;
                default:
                    DebugLog.log();
                    task.timer.cancel();
                    task.unregisterReceiver();
                    task.callback.onPayFinished(PayStatus.FAILURE, "" ,"短信发送失败");
            }

        } else if(intent.getAction().equals(SmsPayTask.SMS_RECEIVED_ACTION)){
            DebugLog.log();
        }

    }
}
