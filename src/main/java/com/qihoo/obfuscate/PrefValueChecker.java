package com.qihoo.obfuscate;

import android.content.Context;
import android.text.TextUtils;

/**
 * 检测配置的值
 */
public final class PrefValueChecker {
    /**
     * 检测value
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     * @return 结果 true：通过
     */
    public static boolean checkPrefValue (Context context, String key, String value) {
        // Fails when the stored value is empty even if value is also empty.
        String pre = AssetChannelReader.readChannel(context, key);

        DebugLog.log();

        // value must not be null, since equals is called on it.
        if (TextUtils.isEmpty(pre) || !value.equals(pre)) {
            DebugLog.log();
            return false;
        }

        return true;
    }
}
