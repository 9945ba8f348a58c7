/*
 * A vertical, vertically centred LinearLayout that passes clicks on to the listener set through
 * setListener, as event code 65281 together with the clicked view.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.obfuscate.DrawableUtil;
import com.qihoo.obfuscate.PayEventListener;

public class PayFixHeader extends LinearLayout implements View.OnClickListener {
  private DrawableUtil helper;
  private PayEventListener clickListener;

  public PayFixHeader(Context context) {
    super(context);
    this.helper = DrawableUtil.getInstance(context);
    this.setGravity(Gravity.CENTER_VERTICAL);
    this.setOrientation(VERTICAL);
  }

  public final void setListener(PayEventListener listener) {
    this.clickListener = listener;
  }

  @Override
  public void onClick(View v) {
    // Clicks that arrive before setListener, or after it was given null, are dropped rather than
    // failing.
    if (clickListener != null) {
      clickListener.onPayEvent(65281, v);
    }
  }
}
