package com.qihoo.obfuscate;

import android.content.DialogInterface;

final class FloatCancelListener implements DialogInterface.OnCancelListener
{
    final AbstractFloat owner;

    FloatCancelListener(AbstractFloat owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        // Cancel passes the stored result code and the root view, but not keepAlive.
        DebugLog.log();
        if (this.owner.callback != null)
        {
            this.owner.callback.onPayEvent(this.owner.resultCode, this.owner.rootLayout);
        }
    }
}
