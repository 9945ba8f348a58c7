package com.qihoo.obfuscate;

import android.content.DialogInterface;

/**
 * Cancel hook; the callback is only read, so nothing is notified.
 */
final class LoadingCancelListener implements DialogInterface.OnCancelListener
{
    final LoadingDialog owner;

    LoadingCancelListener(LoadingDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        if (this.owner.callback != null)
        {
            this.owner.callback.getClass();
        }
    }
}
