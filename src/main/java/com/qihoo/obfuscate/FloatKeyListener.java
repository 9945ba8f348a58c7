package com.qihoo.obfuscate;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class FloatKeyListener implements DialogInterface.OnKeyListener
{
    final AbstractFloat owner;

    FloatKeyListener(AbstractFloat owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        DebugLog.log();
        // Only the back key stores the default code. Returning false leaves normal dialog handling
        // in place, so back still cancels when the dialog is cancelable.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.owner.dismissWith(65285);
        }
        return false;
    }
}
