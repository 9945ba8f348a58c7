package com.qihoo.obfuscate;

import android.view.View;
import android.view.ViewGroup;

import com.garvotor.outsdk.pay.component.PayResponseContent;

/**
 * Reports the default code 65285, which the floats also use for back and dismiss.
 */
public final class CancelClickListener implements View.OnClickListener
{
    final PayResponseContent response;

    public CancelClickListener(PayResponseContent response)
    {
        this.response = response;
    }

    @Override
    public final void onClick(View view)
    {
        if (this.response.listener != null)
        {
            this.response.listener.onPayEvent(65285, (ViewGroup) this.response.getParent());
        }
    }
}
