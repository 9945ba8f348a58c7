package com.qihoo.obfuscate;

import android.view.View;

/**
 * Same as the first-button listener: the caller's handler runs first, then the dialog is dismissed
 * if the bar is visible.
 */
final class SecondButtonListener implements View.OnClickListener
{
    final PayButtonBar buttonBar;
    final View.OnClickListener clickListener;

    SecondButtonListener(PayButtonBar buttonBar, View.OnClickListener clickListener)
    {
        this.buttonBar = buttonBar;
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(View view)
    {
        if (this.clickListener != null)
        {
            this.clickListener.onClick(view);
        }
        if (this.buttonBar.isButtonBarVisible())
        {
            this.buttonBar.owner.dismiss();
        }
    }
}
