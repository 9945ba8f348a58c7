/*
 * Counts down 20 seconds in 1-second ticks for an SmsPayTask. When time runs out, it removes the
 * receiver and reports success if the send was confirmed, failure otherwise.
 */
package com.qihoo.obfuscate;

import android.os.CountDownTimer;

final class SmsTimeoutTimer extends CountDownTimer {
    final SmsPayTask task;

    public SmsTimeoutTimer(SmsPayTask smsPayTask) {
        super(20000L, 1000L);
        task = smsPayTask;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        DebugLog.log();
    }

    @Override
    public final void onFinish() {
        DebugLog.log();
        task.unregisterReceiver();
        if(task.smsSent) {
            task.callback.onPayFinished(PayStatus.SUCCESS,  "", "支付成功");
        } else {
            task.callback.onPayFinished(PayStatus.FAILURE, "" , "短信发送超时");
        }

    }
}
