/*
 * Sends one text message and turns the send outcome into a PayCallback result. send registers
 * SmsSentReceiver for a broadcast limited to this package and tagged with a fresh random token. It
 * then starts a 20-second SmsTimeoutTimer and hands the message to SmsManager. The receiver or the
 * timer reports the result, and invalid input or a send exception reports failure at once.
 */
package com.qihoo.obfuscate;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.util.UUID;

public final class SmsPayTask {
    static String TAG = "SendSMSPayTask";
    PayCallback callback;
    /**
     * Set by the receiver after a successful send; the timer reads it when time runs out.
     */
    boolean smsSent = false;
    SmsTimeoutTimer timer;
    private Context context;
    private Intent intent;
    private boolean receiverRegistered = false;
    private BroadcastReceiver receiver = new SmsSentReceiver(this);
    static String SEND_ACTION = "com.SmsService.send";
    static String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    static final String EXTRA_SEND_TOKEN = "com.SmsService.send.token";
    /**
     * Token of the latest send; the receiver drops broadcasts that carry any other value.
     */
    String sendToken;

    final void unregisterReceiver() {
        if(this.receiver != null){
            this.context.unregisterReceiver(this.receiver);
        }

    }

    public final void send(Context context, Intent intent, String phoneNumber, String content, PayCallback callback) {
        this.context = context;
        this.intent = intent;
        this.callback = callback;
        IntentFilter filter = new IntentFilter();
        filter.addAction(SEND_ACTION);

        // Both the number and the text must be non-empty; otherwise no receiver is registered, and
        // failure is reported along with a toast.
        if(!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(content)) {
            // Registered before sending so that the sent broadcast is not missed.
            this.context.registerReceiver(this.receiver, filter);

            try {
                DebugLog.log();
                SmsManager smsManager = SmsManager.getDefault();
                Intent sendActionIntent = new Intent(SEND_ACTION);
                sendActionIntent.setPackage(this.context.getPackageName());
                this.sendToken = UUID.randomUUID().toString();
                sendActionIntent.putExtra(EXTRA_SEND_TOKEN, this.sendToken);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
                // replaces its extras, so the newest token is the one delivered.
                PendingIntent sentPendingIntent = PendingIntent.getBroadcast(this.context, 0, sendActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Started before sendTextMessage, so when the send throws, the catch block cancels
                // the timer.
                timer = new SmsTimeoutTimer(this);
                timer.start();
                smsManager.sendTextMessage(phoneNumber, null, content, sentPendingIntent, null);
            } catch (Exception e) {
                DebugLog.log();
                if(timer != null) {
                    timer.cancel();
                }
                unregisterReceiver();
                this.callback.onPayFinished(PayStatus.FAILURE, "" , "短信发送异常");
            }
        } else {
            ToastUtil.show(this.context, "支付参数错误，不能继续支付");
            this.callback.onPayFinished(PayStatus.FAILURE,  "", "支付参数错误");
        }

    }
}
