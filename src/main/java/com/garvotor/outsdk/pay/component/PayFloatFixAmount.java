/*
 * Shows one line of HTML-styled text giving the amount to pay, in bold orange inside nested big
 * tags. initViews must run before setAmount, because it creates the TextView that setAmount writes
 * into.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.DimenUtil;
import com.qihoo.obfuscate.PayEventListener;

public class PayFloatFixAmount extends LinearLayout {
  private TextView amountView;
  /**
   * The %s slot takes the amount exactly as given, so setAmount("12.50") shows 12.50. The whole
   * string then goes through Html.fromHtml, so any markup in the amount is rendered too.
   */
  private final String amountFormat = "<big><big>支付金额：&nbsp;&nbsp;<b><font color=\'#ff6600\'><big>%s</big></font></b>&nbsp;元</big></big>";
  private PayEventListener listener;

  public PayFloatFixAmount(Context context) {
    super(context);
    this.setGravity(Gravity.CENTER_VERTICAL);
    this.setOrientation(HORIZONTAL);
  }

  public final void initViews() {
    // Clearing first means a repeated initViews call replaces the TextView instead of adding a
    // second one.
    this.removeAllViews();
    LayoutParams layoutParams =
        new LayoutParams(0, FrameLayout.LayoutParams.WRAP_CONTENT, 1);
    amountView = new TextView(getContext());
    amountView.setLayoutParams(layoutParams);
    amountView.setGravity(Gravity.CENTER_VERTICAL);
    // Formatting the integer 2 with %s shows "2" as the amount until setAmount runs.
    amountView.setText(Html.fromHtml(String.format(amountFormat, 2)));
    amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
        DimenUtil.scaleTextSize(getContext(), 13.3f));
    amountView.setTextColor(0xff666666);
    addView(amountView);
  }

  public final void setListener(PayEventListener listener) {
    this.listener = listener;
  }

  public void setAmount(String amount) {
    amountView.setText(Html.fromHtml(String.format(amountFormat, amount)));
  }
}
