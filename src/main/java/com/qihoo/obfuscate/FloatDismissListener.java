package com.qihoo.obfuscate;

import android.content.DialogInterface;

final class FloatDismissListener implements DialogInterface.OnDismissListener
{
    final AbstractFloat owner;

    FloatDismissListener(AbstractFloat owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        DebugLog.log();
        // notifyOnDismiss suppresses only one dismiss; it is set back to true after every dismiss.
        if (this.owner.notifyOnDismiss && this.owner.callback != null)
        {
            this.owner.callback.onPayEvent(this.owner.resultCode, this.owner.rootLayout, this.owner.keepAlive);
        }
        this.owner.notifyOnDismiss = true;
    }
}
