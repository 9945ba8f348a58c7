/*
 * Drives an offline payment screen. It owns a payment floater and a result floater, handles their
 * events in onPayEvent, and reports a final status to the host activity. Both floaters are created
 * on first show and reused after that. A pay event sends a request whose outcome arrives in
 * PaymentResultCallback, which sets resultCode and picks the floater to show. A quit event may
 * open a confirmation dialog whose buttons call back into this class; notifyResult turns
 * resultCode into a message.
 */
package com.qihoo.obfuscate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.djsdk.common.ActivityInitInterface;
import com.qihoo.stat.QHStatDo;

public final class OfflinePayController implements PayEventListener {
    private Intent intent;
    private Handler handler;
    /**
     * Pixel width limit for both floaters, derived once from 320 dp in the constructor.
     */
    private int floaterMaxWidth;
    /**
     * Value passed to the pay request; set at construction and replaced by a String first argument
     * of a 65291 event.
     */
    String smsParam;
    /**
     * Null until the first showSmsFloater call, which is why onPayEvent checks it before use.
     */
    ResultPageView smsFloater;
    /**
     * Amount text taken from the payment floater just before a pay request, shown later in the
     * success message.
     */
    String payAmount;
    public PayOfflineDialog payFloater;
    public int screenOrientation;
    /**
     * One of -2, -1, 0 or 1 as mapped in notifyResult; starts at -1.
     */
    int resultCode;
    /**
     * Package-private so the click listeners and PaymentResultCallback can reach it.
     */
    Activity activity;
    /**
     * Receives a 65286 event with the amount, unless a floater claimed the event.
     */
    protected PayEventListener listener;

    public OfflinePayController(Activity activity, Intent intent, String smsParam) {
        this.intent = intent;
        this.activity = activity;
        this.floaterMaxWidth = DimenUtil.dpToPx(this.activity, 320.0F);
        this.resultCode = -1;
        this.smsParam = smsParam;
    }

    public final void showPayFloater() {
        // Built and configured only once, so these settings apply only to the first call; later
        // calls just show the same floater again.
        if(this.payFloater == null) {
            this.payFloater = new PayOfflineDialog(activity, intent, smsParam);
            this.payFloater.buildLayout();
            this.payFloater.setCancelable(false);
            this.payFloater.keepAlive = true;
            this.payFloater.disableOutsideCancel();
            this.payFloater.setCallback(this);
        }

        this.payFloater.showAt(this.floaterMaxWidth);
    }

    @Override
    public final void onPayEvent(int type, View view, Object ... params) {
        // A true result from either floater's dismissWith clears this flag, which stops the exit
        // or forward step below.
        boolean shouldExit = true;

        switch(type) {
            // cancel / quit the payment
            case 65285:
                if(this.payFloater != null) {
                    shouldExit = !this.payFloater.dismissWith(65285);
                }

                // The result floater is asked only when the payment floater did not already claim
                // the event.
                if(this.smsFloater != null) {
                    if(shouldExit) {
                        shouldExit = !this.smsFloater.dismissWith(65285);
                    } else {
                        shouldExit = false;
                    }
                }

                if(shouldExit){

                    // Only a Boolean true first argument opens the quit-confirmation dialog and
                    // returns early; any other case reports the result and finishes the activity
                    // at once.
                    if(params != null && params.length > 0){
                        Object cancelByClose = params[0];
                        if(cancelByClose instanceof Boolean && (Boolean)cancelByClose == true){

                            PayDialog payDialog = new PayDialog(activity);
                            payDialog.initialize();
                            payDialog.setCancelable(true);
                            payDialog.setCanceledOnTouchOutside(false);
                            payDialog.setLargeSize(false);
                            payDialog.setBackgroundStyle(0x84000050);
                            LinearLayout quitLayout = new LinearLayout(activity);
                            quitLayout.setOrientation(LinearLayout.VERTICAL);
                            int dp10 = DimenUtil.dpToPx(activity, 10.0F);
                            // 1.5 times the 10 dp pixel value in integer math; for example 30
                            // gives 45 and 25 gives 37.
                            int dp15 = dp10 * 3 / 2;
                            LinearLayout tipsLayout = new LinearLayout(activity);
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            tipsLayout.setLayoutParams(params2);
                            tipsLayout.setPadding(dp15, dp10, dp15, dp10);
                            tipsLayout.setBackgroundColor(0xfff9f9f9);

                            ImageView tipsImgView = new ImageView(activity);
                            DrawableUtil.getInstance(activity);
                            tipsImgView.setImageDrawable(DrawableUtil.getDrawable(0x0400005b));
                            tipsImgView.setLayoutParams(
                                    new LinearLayout.LayoutParams(DimenUtil.dpToPx(activity, 119.0F), DimenUtil.dpToPx(activity, 20.0F)));
                            tipsLayout.addView(tipsImgView);
                            quitLayout.addView(payDialog.createMessageView("支付尚未完成，您确认退出此次支付吗？"));
                            payDialog.setContentWithWidth(quitLayout, DimenUtil.dpToPx(activity, 300.0F));

                            payDialog.setFirstButton("退出", new ExitClickListener(this), 0x84000056, 0x84000057);

                            // If neither PayStateStore check is true, the second button reads
                            // cancel and uses ResumePayClickListener; otherwise it reads continue
                            // and uses ContinuePayClickListener. Both reopen the payment floater,
                            // and only the continue one logs a stats event.
                            boolean isMiguEnable = PayStateStore.isAlipayEnabled(activity);
                            boolean isAlipayEnable = PayStateStore.isBankCardEnabled(activity);
                            if (!isMiguEnable && !isAlipayEnable) {
                                payDialog.setSecondButton("取消", new ResumePayClickListener(this), 0x84000063, 0x84000065);
                            } else {
                                payDialog.setSecondButton("继续支付", new ContinuePayClickListener(this), 0x84000063, 0x84000065);
                            }

                            payDialog.setOnCancelListener(new DialogCancelListener(this));

                            payDialog.show();

                            QHStatDo.event("360PaySdk_Offline_pay_dialog_quit_dialog_show", null);
                            return;
                        }
                    }

                    this.notifyResult();
                    this.activity.finish();
                }
                break;
            // switch to another payment method, needs network
            case 65286:
                // Without a connection only a toast is shown; the floaters are left as they are
                // and nothing is forwarded.
                boolean isNetworkConnected = NetworkUtil.isNetworkConnected(this.activity);

                if(!isNetworkConnected) {
                    shouldExit = false;
                    ToastUtil.show(this.activity, "请连接网络后使用其他支付方式");
                }

                if(isNetworkConnected) {
                    if(this.payFloater != null) {
                        shouldExit = !this.payFloater.dismissWith(65286);
                    }

                    if(this.smsFloater != null) {
                        if(shouldExit) {
                            shouldExit = !this.smsFloater.dismissWith(65286);
                        } else {
                            shouldExit = false;
                        }
                    }

                    if(this.listener != null && shouldExit) {
                        // Forwards the event to the outer listener with the payment floater's
                        // amount as its single extra value.
                        this.listener.onPayEvent(65286, null, Long.valueOf(this.payFloater.getPayAmount()));
                    }
                }
                break;
            // start the SMS payment
            case 65291:
                ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                if(params != null && params.length > 0) {
                    Object param = params[0];
                    if(param instanceof String) {
                        this.smsParam = (String)param;
                    }
                }

                // Sends the request only when the payment floater does not claim the event;
                // payFloater must already exist here, since it is used without a null check.
                if(!this.payFloater.dismissWith(65291)) {
                    this.payAmount = this.payFloater.getAmount();
                    PayRequest request = new PayRequest();
                    request.param = this.smsParam;
                    DebugLog.log();
                    // The outcome reaches PaymentResultCallback, which updates resultCode and
                    // shows the matching floater.
                    ProductInfoProvider.INSTANCE.sendPayRequest(this.activity, this.intent, request, new PaymentResultCallback(this));
                }
                break;

            // open customer service
            case 65294:

                // A Boolean true first argument selects tab 2; anything else keeps tab 0.
                int defaultTab = 0;
                if(params != null && params.length > 0 && params[0] instanceof Boolean){
                    boolean isSMS = (Boolean)params[0];
                    if(isSMS)
                        defaultTab = 2;
                }

                // The string always holds an int, so tab ends up equal to defaultTab, either 0 or
                // 2.
                String tabStr = String.valueOf(defaultTab);
                int tab = 0;
                try{
                    if(!TextUtils.isEmpty(tabStr)){
                        tab = Integer.valueOf(tabStr);
                    }
                }catch(Exception e){
                    tab = 0;
                }
                DebugLog.log();
                Bundle args = new Bundle();
                args.putInt("function_code", 24);
                args.putInt("custom_service_default_tab",tab);
                // Cloned so that function_code and the tab extra do not change this.intent, which
                // the floaters and the pay request also use.
                Intent newIntent = (Intent)intent.clone();
                newIntent.putExtras(args);
                // Request code 108 identifies this launch when the result comes back to the
                // activity.
                this.activity.startActivityForResult(newIntent,108);

                break;
            default:
                break;
        }

    }

    public final void setListener(PayEventListener listener) {
        this.listener = listener;
    }

    final void showSmsFloater(String smsParam) {
        // Built only once; the container and divider are hidden on that first build. Unlike the
        // payment floater, this one is made cancelable.
        if(this.smsFloater == null) {
            this.smsFloater = new ResultPageView(this.activity, this.intent,smsParam);
            this.smsFloater.buildLayout();
            if (smsFloater.container != null) {
                smsFloater.container.setVisibility(View.GONE);
            }

            if (smsFloater.divider != null) {
                smsFloater.divider.setVisibility(View.GONE);
            }

            this.smsFloater.setCancelable(true);
            this.smsFloater.disableOutsideCancel();
            this.smsFloater.setCallback(this);
        }

        this.smsFloater.showAt(this.floaterMaxWidth);
    }

    public final void notifyResult() {
        String desc;
        // The host activity must implement ActivityInitInterface, or this cast throws
        // ClassCastException.
        ActivityInitInterface activityInitInterface=  (ActivityInitInterface)activity;
        int status = this.resultCode;
        // A code outside -2 to 1 keeps the unknown-error text; -1, the starting value, reports
        // cancel.
        desc = ResourceUtil.getString(StringRes.unknown_error);
        if(status == -2) {
            desc = ResourceUtil.getString(StringRes.pay_proceeding);
        } else if(status == -1) {
            desc = ResourceUtil.getString(StringRes.pay_cancel);
         } else if(status == 0) {
            desc = ResourceUtil.getString(StringRes.pay_succeed);
        } else if(status == 1) {
            desc = ResourceUtil.getString(StringRes.pay_fail);
        }
        // The JSON string built from the status and message is passed to the activity's callback.
        activityInitInterface.execCallback(JsonResponse.build(status,desc,null).toString());
    }
}
