package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.component.PaySMSVerifyBox;

/**
 * Holds a verify box as a SmsVerifyCallback; it declares no behaviour of its own.
 */
public final class SmsVerifyBoxHolder implements SmsVerifyCallback
{
    final PaySMSVerifyBox verifyBox;

    public SmsVerifyBoxHolder(PaySMSVerifyBox verifyBox)
    {
        this.verifyBox = verifyBox;
    }
}
