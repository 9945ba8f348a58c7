package com.qihoo.obfuscate;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.garvotor.outsdk.pay.component.PayImgTextView;

/**
 * Horizontal bar holding a single title view, vertically centred.
 */
final class PayTitleBar extends LinearLayout
{
    PayImgTextView titleText;
    final PayDialog owner;

    PayTitleBar(PayDialog owner, Context context)
    {
        super(context);
        this.owner = owner;
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
    }

    final void createTitleView()
    {
        this.titleText = new PayImgTextView(this.owner.context);
        this.titleText.initViews();
        this.titleText.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 makes the title take up all remaining horizontal space.
        this.titleText.setLayoutParams(PayDialog.buildParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        // Disabled, so the title does not take clicks or focus.
        this.titleText.setEnabled(false);
        this.titleText.setTextColor(0xffeb6e09);
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(getContext(), 16.0F));
        this.titleText.setSingleLine();
        this.addView(titleText);
    }

    final void setTitleText(CharSequence text)
    {
        // Does nothing until createTitleView has run.
        if (this.titleText != null)
        {
            this.titleText.setText(text);
            // Clears any image, so only the text is shown.
            this.titleText.setImageRes(0);
            this.titleText.requestLayout();
        }
    }
}
