/*
 * Returns true only when the tag's text read from the asset is non-empty and equals value, the
 * same test that AssetChannelReader.matchesChannel makes.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

public final class ChannelChecker {
    public static boolean checkChannel(final Context context, final String param, final String value) {
        final String channel = AssetChannelReader.readChannel(context, param);
        DebugLog.log();
        if(!TextUtils.isEmpty(channel) && value.equals(channel)) {
            return true;
        } else {
            DebugLog.log();
            return false;
        }
    }
}
