/*
 * Receives an event code, the source view and optional extra values.
 */
package com.qihoo.obfuscate;

import android.view.View;

public interface PayEventListener {
    public void onPayEvent(int action, View v, Object ... vals);

}
