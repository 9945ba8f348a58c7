package com.qihoo.obfuscate;

import android.content.DialogInterface;

/**
 * Dismiss hook; like the cancel hook, it only reads the callback.
 */
final class LoadingDismissListener implements DialogInterface.OnDismissListener
{
    final LoadingDialog owner;

    LoadingDismissListener(LoadingDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        if (this.owner.callback != null)
        {
            this.owner.callback.getClass();
        }
    }
}
