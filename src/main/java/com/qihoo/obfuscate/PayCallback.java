/*
 * A pay listener: onPayStarted comes first, then onPayFinished with the status, a serial and a
 * reason.
 */
package com.qihoo.obfuscate;

public abstract class PayCallback {
   public abstract void onPayStarted();

   public abstract void onPayFinished(PayStatus payStatus, String serial, String reason);
}
