package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Horizontal bar holding up to two buttons; margins depend on how many buttons are attached.
 */
final class PayButtonBar extends LinearLayout
{
    final PayDialog owner;
    // button
    Button firstButton;
    Button secondButton;
    // layoutparams
    LinearLayout.LayoutParams secondParams;
    LinearLayout.LayoutParams firstParams;

    PayButtonBar(PayDialog owner, Context context)
    {
        super(context);

        this.owner = owner;
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        // Example: 15dp padding gives 10dp of bottom padding (15*2/3).
        this.setPadding(owner.padding, 0, owner.padding, owner.padding * 2 / 3);
    }

    final void updateMargins()
    {
        // With two buttons, each gets weight 1 and a 5dp inner gap, so they split the width
        // equally.
        if (this.getChildCount() >= 2)
        {
            this.firstParams.weight = 1.0F;
            this.firstParams.rightMargin = DimenUtil.dpToPx(this.owner.context, 5.0F);
            this.secondParams.weight = 1.0F;
            this.secondParams.leftMargin = DimenUtil.dpToPx(this.owner.context, 5.0F);
        }
        else
        {
            this.firstParams.rightMargin = 0;
            this.firstParams.leftMargin = 0;
            this.secondParams.leftMargin = 0;
            this.secondParams.rightMargin = 0;
        }

        // updateViewLayout requires the view to be a child of this bar, so detached buttons are
        // skipped.
        if (this.firstButton != null && this.firstButton.getParent() == this)
        {
            this.updateViewLayout(this.firstButton, this.firstParams);
        }

        if (this.secondButton != null && this.secondButton.getParent() == this)
        {
            this.updateViewLayout(this.secondButton, this.secondParams);
        }
    }

    public void createButtons()
    {
        // Buttons and params are created once and reused; set methods only reattach them.
        LinearLayout.LayoutParams firstParams = PayDialog.buildParams(ViewGroup.LayoutParams.FILL_PARENT,
                DimenUtil.dpToPx(this.owner.context, 36.0F), 0.0F);
        this.firstParams = firstParams;
        Button firstBtn = new Button(this.owner.context);
        this.firstButton = firstBtn;
        this.firstButton.setSingleLine();
        this.firstButton.setGravity(Gravity.CENTER);
        this.firstButton.setLayoutParams(firstParams);
        this.firstButton.setTextColor(0xff857468);
        this.firstButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(getContext(), 13.3F));
        LinearLayout.LayoutParams secondParams = PayDialog.buildParams(ViewGroup.LayoutParams.FILL_PARENT,
                DimenUtil.dpToPx(this.owner.context, 36.0F), 0.0F);
        this.secondParams = secondParams;
        Button secondBtn = new Button(this.owner.context);
        this.secondButton = secondBtn;
        this.secondButton.setSingleLine();
        this.secondButton.setGravity(Gravity.CENTER);
        this.secondButton.setLayoutParams(secondParams);
        this.secondButton.setTextColor(android.graphics.Color.WHITE);
        this.secondButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenUtil.scaleTextSize(getContext(), 13.3F));
    }

    final void setFirstButton(CharSequence text, OnClickListener listener, int[] resIdArray)
    {
        // The button is always removed first, so an empty label leaves it detached.
        removeView(firstButton);
        if (!TextUtils.isEmpty(text))
        {
            this.firstParams.weight = 0.0F;
            this.firstParams.rightMargin = DimenUtil.dpToPx(this.owner.context, 10.0F);
            this.addView(this.firstButton, this.firstParams);
            this.firstButton.setText(text);
            this.firstButton.setOnClickListener(new FirstButtonListener(this, listener));
            // Missing pressed or disabled entries fall back to index 0.
            int resArrayLength = resIdArray != null ? resIdArray.length : 0;
            if (resIdArray != null && resArrayLength > 0)
            {
                this.owner.themeManager.setStateBackground(this.firstButton, resIdArray[0],
                        resIdArray[resArrayLength >= 2 ? 1 : 0], resIdArray[resArrayLength >= 3 ? 2 : 0]);
            }
            // 未指定时使用默认背景
            else
            {
                this.owner.themeManager.setStateBackground(this.firstButton, 0x84000070, 0x84000071, 0x8400006d);
            }

            this.updateMargins();
        }
    }

    final void setSecondButton(CharSequence text, OnClickListener listener, int[] resIdArray)
    {
        removeView(secondButton);
        if (!TextUtils.isEmpty(text))
        {
            // Weight and margin set here are provisional; updateMargins replaces them based on the
            // child count.
            this.secondParams.weight = 0.0F;
            this.secondParams.leftMargin = DimenUtil.dpToPx(this.owner.context, 10.0F);
            this.addView(this.secondButton, this.secondParams);
            this.secondButton.setText(text);
            this.secondButton.setOnClickListener(new SecondButtonListener(this, listener));
            int resArrayLength = resIdArray != null ? resIdArray.length : 0;
            if (resIdArray != null && resArrayLength > 0)
            {
                this.owner.themeManager.setStateBackground(this.secondButton, resIdArray[0],
                        resIdArray[resArrayLength >= 2 ? 1 : 0], resIdArray[resArrayLength >= 3 ? 2 : 0]);
            }
            // 未指定时使用默认背景
            else
            {
                this.owner.themeManager.setStateBackground(this.secondButton, 0x8400006e, 0x8400006f, 0x8400006d);
            }

            this.updateMargins();
        }
    }

    final boolean isButtonBarVisible()
    {
        return this.getVisibility() == View.VISIBLE;
    }
}
