/*
 * Returns true only when AssetChannelReader gives a non-empty string for key that equals value. A
 * null value throws once that string is non-empty.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

public final class PrefValueVerifier {
    public static boolean verifyPrefValue(Context context, String key, String value) {
        String pre = AssetChannelReader.readChannel(context, key);

        DebugLog.log();
        if (TextUtils.isEmpty(pre) || !value.equals(pre)) {
            DebugLog.log();
            return false;
        }
        return true;
    }
}
