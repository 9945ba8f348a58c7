/*
 * Builds an SMS verification input: a tips line above a row holding a numeric code field, a ×
 * control that empties it, and a sender button. Pressing the sender runs GetVerifyRequest with the
 * three setParams strings and the stored intent. A reply with error code 0 starts a
 * once-per-second countdown read from IntervalRegistry under the reply's orderId; other replies
 * show their message in red and re-enable the sender. Detaching cancels both the request and the
 * pending tick. initViews must run first, because every setter touches the views it creates.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.BaseRequestTask;
import com.qihoo.obfuscate.IntervalRegistry;
import com.qihoo.obfuscate.GetVerifyRequest;
import com.qihoo.obfuscate.ResultCallback;
import com.qihoo.obfuscate.SmsVerifyBoxHolder;
import com.qihoo.obfuscate.SmsVerifyCallback;
import com.qihoo.obfuscate.KeyUtil;
import com.qihoo.obfuscate.ViewId;

public class PaySMSVerifyBox extends APayWidget {
  /**
   * The ordinals of the ViewId constants serve as view ids, so the four children get distinct ids.
   */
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
  /**
   * Caps the input length at 6 digits unless setSMSVerifyLength supplies a positive value.
   */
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

  /**
   * Creates the tips line, then the code input, its clear control and the "获取短信" sender in one
   * row. It must run before the setters.
   */
  public final void initViews() {
    this.removeAllViews();
    LinearLayout column = new LinearLayout(getContext());
    column.setOrientation(LinearLayout.VERTICAL);
    tipsView = new TextView(getContext());
    tipsView.setId(tipsOrdinal);
    tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleTextSize(12f));
    column.addView(tipsView);

    LinearLayout row = new LinearLayout(getContext());
    row.setGravity(Gravity.CENTER_VERTICAL);
    inputBox = new EditText(getContext());
    inputBox.setId(inputOrdinal);
    inputBox.setSingleLine();
    inputBox.setInputType(InputType.TYPE_CLASS_NUMBER);
    inputBox.setHint("短信验证码");
    // Width 0 with weight 1 makes the code field take whatever row width is left after the × and
    // the sender.
    row.addView(inputBox, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    TextView clearView = new TextView(getContext());
    clearView.setId(clearOrdinal);
    clearView.setText("×");
    clearView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleTextSize(20f));
    clearView.setPadding((int) dpToPx(8), 0, (int) dpToPx(8), 0);
    clearView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        inputBox.setText("");
      }
    });
    row.addView(clearView);
    getCodeView = new Button(getContext());
    getCodeView.setId(senderOrdinal);
    getCodeView.setText("获取短信");
    getCodeView.setTextColor(0xffffffff);
    getCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleTextSize(13.3f));
    helper.setStateBackground(getCodeView, 0x84000063, 0x84000065, 0x84000064);
    getCodeView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        requestVerify();
      }
    });
    row.addView(getCodeView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) dpToPx(36)));
    column.addView(row);
    addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    // Applies the default tip and the 6-digit length filter; both setters need the views created
    // above.
    setVerifyTips(null);
    setSMSVerifyLength(0);
  }

  /**
   * Asks the pay gateway to send a code for the setParams values (order id, card phone). The
   * sender stays disabled until the reply's interval has counted down, or at once on a refusal.
   */
  private void requestVerify() {
    // Disabled before the request goes out, so a second tap cannot start a parallel request.
    getCodeView.setEnabled(false);
    task = new GetVerifyRequest(getContext(), new ResultCallback() {
      @Override
      public void onResult(int errorCode, Object result) {
        IntervalRegistry reply = (IntervalRegistry) result;
        // Success is judged only by the reply's own errorCode field, not by the errorCode argument
        // of onResult.
        if (reply != null && reply.errorCode == 0) {
          // The remaining seconds come from IntervalRegistry under the reply's orderId, not from a
          // local counter.
          countDown(reply.orderId);
        } else {
          // A null reply re-enables the sender without changing the tip.
          if (reply != null) {
            setVerifyTips(reply.errorMessage, 0xffe53935);
          }
          getCodeView.setEnabled(true);
        }
      }
    }, intent).execute(new String[] {firstParam, secondParam, thirdParam});
  }

  /**
   * Each tick reads the remaining seconds and reposts itself one second later on this view. For
   * example, with 60 left the button reads "60秒后重新获取", then 59, and so on, until a non-positive
   * value restores "获取短信" and re-enables the button.
   */
  private void countDown(final String bindId) {
    timerTask = new Runnable() {
      @Override
      public void run() {
        long left = IntervalRegistry.getRemaining(bindId);
        if (left > 0) {
          getCodeView.setText(left + "秒后重新获取");
          postDelayed(this, 1000L);
        } else {
          getCodeView.setText("获取短信");
          getCodeView.setEnabled(true);
        }
      }
    };
    // Running the first tick at once shows the count immediately instead of after a one-second
    // delay.
    timerTask.run();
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
    // Stops the work that would otherwise touch this view after it leaves the window: the pending
    // request and the next countdown tick.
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
    // Both children come from initViews, so this method requires initViews to have run.
    getCodeView.setEnabled(b);
    inputBox.setEnabled(b);
    // Disabling stops the countdown, writes a zero interval into IntervalRegistry and restores the
    // label. Enabling leaves a running countdown alone.
    if (!b) {
      if (timerTask != null) {
        removeCallbacks(timerTask);
      }
      IntervalRegistry.setInterval(getCode(), 0L);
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
    // Missing arguments are read through getParam, so fewer than three values can be passed.
    this.intent = intent;
    firstParam = BaseRequestTask.getParam(0, args);
    secondParam = BaseRequestTask.getParam(1, args);
    thirdParam = BaseRequestTask.getParam(2, args);
  }

  public void setPayType(String payType) {
    this.payType = payType;
  }

  public void setSMSVerifyLength(int verifyLength) {
    // Negative lengths are ignored, and 0 keeps the current cap, so setSMSVerifyLength(0) only
    // reapplies the filter; a value of 4 sets a 4-digit limit.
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
   * A null argument keeps the current getter, which starts as a SmsVerifyBoxHolder wrapping this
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

  public void setVerifyTips(String t, int i) {
    String info;
    if (!TextUtils.isEmpty(t)) {
      // The middle dot is added only once: "abc" becomes "·abc", while "·abc" stays as it is.
      if (!t.startsWith("·")) {
        info = "·" + t;
      } else {
        info = t;
      }
      // Only non-empty tips are recorded in IntervalRegistry; the default prompt shown for null or
      // empty input is not stored.
      IntervalRegistry.setResponseMsg(getCode(), info);
    } else {
      info = "·为了您的支付安全，请输入短信验证码";
    }
    tipsView.setText(info);
    tipsView.setTextColor(i);
  }
}
