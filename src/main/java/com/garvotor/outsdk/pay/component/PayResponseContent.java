/*
 * Shows a result message above a full-width button that starts out as "其他支付方式" and can be switched
 * to "返回游戏" with a different click handler. initViews builds both views and must run before
 * setBackToGame or setContent. setContent picks the style by mode: 0 gives black text on
 * background 0 with the button hidden, and 1 gives grey text on background 0x84000051 with the
 * button shown.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.obfuscate.CancelClickListener;
import com.qihoo.obfuscate.DimenUtil;
import com.qihoo.obfuscate.DrawableUtil;
import com.qihoo.obfuscate.OtherPayClickListener;
import com.qihoo.obfuscate.PayEventListener;

public class PayResponseContent extends LinearLayout {
  private DrawableUtil helper;
  private TextView contentView;
  private Button otherPayButton;
  public PayEventListener listener;

  public PayResponseContent(Context context) {
    super(context);
    this.helper = DrawableUtil.getInstance(context);
    this.setOrientation(VERTICAL);
  }

  public final void initViews() {
    this.removeAllViews();
    // 12 dp is the base spacing; the button sits 2 * margin, that is 24 dp, below the message.
    int margin = DimenUtil.dpToPx(getContext(), 12);
    LayoutParams llp =
        new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
    contentView = new TextView(getContext());
    contentView.setLayoutParams(llp);
    contentView.setGravity(Gravity.CENTER);
    contentView.setTextColor(0xff666666);
    contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
        DimenUtil.scaleTextSize(getContext(), 13.3f));
    addView(contentView);
    llp = new LayoutParams(LayoutParams.MATCH_PARENT,
        DimenUtil.dpToPx(getContext(), 40));
    llp.topMargin = 2 * margin;
    otherPayButton = new Button(getContext());
    otherPayButton.setLayoutParams(llp);
    // Enabled text is grey 0xff666666 and disabled text is near-white 0xfff3f3f3. The negated
    // attribute in the second row is what matches the disabled state.
    otherPayButton.setTextColor(
        new ColorStateList(new int[][] {
            { android.R.attr.state_enabled },
            { -android.R.attr.state_enabled }
        }, new int[] { 0xff666666, 0xfff3f3f3 })
    );
    otherPayButton.setText("其他支付方式");
    helper.setStateBackground(otherPayButton,
        0x84000056,
        0x84000057, 0);
    otherPayButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
        DimenUtil.scaleTextSize(getContext(), 14));
    otherPayButton.setOnClickListener(new OtherPayClickListener(this));
    addView(otherPayButton);
  }

  public final void setListener(PayEventListener listener) {
    this.listener = listener;
  }

  public void setBackToGame() {
    otherPayButton.setText("返回游戏");
    // Replaces the other-pay handler, so after this call both the label and the action lead back.
    // A later setContent(0) still hides the button.
    otherPayButton.setOnClickListener(new CancelClickListener(this));
  }

  public void setContent(int i, String text) {
    // Mode values other than 0 and 1 change nothing.
    switch (i) {
      case 0:
        contentView.setTextColor(0xff000000);
        String model = Build.MODEL;
        // On device models whose name contains both "MI" and "2A", the text is set raw, so HTML
        // tags show literally there. Every other model renders it through Html.fromHtml.
        if (model.contains("MI") && model.contains("2A")) {
          contentView.setText(text);
        } else {
          contentView.setText(Html.fromHtml(text));
        }
        helper.setBackground(contentView, 0);
        otherPayButton.setVisibility(GONE);
        break;
      case 1:
        contentView.setTextColor(0xff666666);

        String model2 = Build.MODEL;
        if (model2.contains("MI") && model2.contains("2A")) {
          contentView.setText(text);
        } else {
          contentView.setText(Html.fromHtml(text));
        }

        helper.setBackground(contentView,
            0x84000051);
        otherPayButton.setVisibility(VISIBLE);
        break;
    }
  }
}
