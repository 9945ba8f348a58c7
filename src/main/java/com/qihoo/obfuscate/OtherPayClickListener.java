package com.qihoo.obfuscate;

import android.view.View;
import android.view.ViewGroup;

import com.garvotor.outsdk.pay.component.PayResponseContent;

/**
 * Reports code 65286 with the response's parent view to the response listener.
 */
public final class OtherPayClickListener implements View.OnClickListener
{
    final PayResponseContent response;

    public OtherPayClickListener(PayResponseContent response)
    {
        this.response = response;
    }

    @Override
    public final void onClick(View view)
    {
        // With no listener the tap does nothing. PayFlowTest shows the controller answering 65286
        // as the other-payment event.
        if (this.response.listener != null)
        {
            // The parent is cast to ViewGroup, so the response must sit inside a ViewGroup.
            this.response.listener.onPayEvent(65286, (ViewGroup) this.response.getParent());
        }
    }
}
