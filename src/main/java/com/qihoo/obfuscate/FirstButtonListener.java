package com.qihoo.obfuscate;

import android.view.View;

/**
 * Runs the caller's click handler and then closes the dialog while the bar is visible.
 */
final class FirstButtonListener implements View.OnClickListener
{
    final PayButtonBar buttonBar;
    final View.OnClickListener clickListener;

    FirstButtonListener(PayButtonBar buttonBar, View.OnClickListener clickListener)
    {
        this.buttonBar = buttonBar;
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(View view)
    {
        // The caller's handler runs before the dismiss, so it still sees the dialog open.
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
