package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.obfuscate.IntervalRegistry;
import com.qihoo.obfuscate.DimenUtil;
import com.qihoo.obfuscate.SmsVerifyBoxHolder;
import com.qihoo.obfuscate.SmsVerifyCallback;
import com.qihoo.obfuscate.KeyUtil;
import com.qihoo.obfuscate.ViewId;

/**
 * A verification code input box for SMS. It tracks a resend countdown through IntervalRegistry.
 */
public class PaySMSVerifyBox extends APayWidget {
  private static final int tipsOrdinal = ViewId.PAY_SMS_VERIFY_TIPS.ordinal();
  private static final int inputOrdinal = ViewId.PAY_SMS_VERIFY_INPUTOR.ordinal();
  private static final int clearOrdinal = ViewId.PAY_SMS_VERIFY_CLEAR.ordinal();
  private static final int senderOrdinal = ViewId.PAY_SMS_VERIFY_SENDER.ordinal();
  private EditText inputBox;

  private String payType = "BANK_QUICKPAY";

  private Intent intent;

  private AsyncTask task;
  private Runnable timerTask;

  private TextView getCodeView, tipsView;

  private String firstParam, secondParam, thirdParam;
  private int maxLength = 6;
  private SmsVerifyCallback dataGetter = new SmsVerifyBoxHolder(this);
  private String cachedCode;

  /**
   * 短信验证码输入Box
   *
   * @param context Activity context
   */
  public PaySMSVerifyBox(Context context) {
    super(context);
  }

  private String getCode() {
    cachedCode = null;
    if (TextUtils.isEmpty(cachedCode)) {
      StringBuilder sb = new StringBuilder();
      sb.append((String) null).append((String) null);
      cachedCode = KeyUtil.buildKey(sb.toString());
    }
    return cachedCode;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Pending work is cancelled when the view is detached, so the task and timer cannot touch the
    // views afterwards.
    if (task != null) {
      task.cancel(true);
    }
    if (timerTask != null) {
      removeCallbacks(timerTask);
    }
  }

  /**
   * 是否启用
   *
   * @param b true/false
   */
  @Override
  public void setEnabled(boolean b) {
    getCodeView.setEnabled(b);
    inputBox.setEnabled(b);
    if (!b) {
      if (timerTask != null) {
        removeCallbacks(timerTask);
      }
      // Disabling resets the stored interval to 0 and restores the button label, so the code can
      // be requested again.
      IntervalRegistry.setInterval(getCode(), 0L);
      if (timerTask != null) {
        removeCallbacks(timerTask);
      }
      getCodeView.setText("获取短信");
      getCodeView.setText("获取短信");
    }
  }

  /**
   * 设置参数
   *
   * @param intent 当前intent
   * @param args   参数列表
   */
  public void setParams(Intent intent, String... args) {
    // Missing arguments are read through argAt, so fewer than three values can be passed.
    this.intent = intent;
    firstParam = DimenUtil.argAt(0, args);
    secondParam = DimenUtil.argAt(1, args);
    thirdParam = DimenUtil.argAt(2, args);
  }

  public void setPayType(String payType) {
    this.payType = payType;
  }

  /**
   * Negative lengths are ignored. Zero keeps the current maximum but still reapplies the filter.
   * For example, 4 limits input to 4 characters.
   */
  public void setSMSVerifyLength(int verifyLength) {
    if (verifyLength < 0) {
      return;
    }
    if (verifyLength != 0) {
      maxLength = verifyLength;
    }
    inputBox.setFilters(
        new InputFilter[]{
            new InputFilter.LengthFilter(maxLength)
        });
  }

  public void setVerify(String v) {
    inputBox.setText(v);
  }

  /**
   * A null callback keeps the current one, which defaults to a SmsVerifyBoxHolder bound to this
   * box.
   */
  public void setVerifyDataGetter(SmsVerifyCallback dataGetter2) {
    if (dataGetter2 != null) {
      dataGetter = dataGetter2;
    }
  }

  public void setVerifyTips(String tips) {
    setVerifyTips(tips, 0xff666666);
  }

  /**
   * A non-empty tip gets a "·" prefix if it lacks one, and is recorded as the response message. An
   * empty tip shows the default prompt without being recorded.
   */
  public void setVerifyTips(String t, int i) {
    String info;
    if (!TextUtils.isEmpty(t)) {
      if (!t.startsWith("·")) {
        info = new String("·" + t);
      } else {
        info = t;
      }
      IntervalRegistry.setResponseMsg(getCode(), info);
    } else {
      info = "·为了您的支付安全，请输入短信验证码";
    }
    tipsView.setText(info);
    tipsView.setTextColor(i);
  }
}
