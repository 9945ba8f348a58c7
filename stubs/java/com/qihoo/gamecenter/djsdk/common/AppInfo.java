/* Stand-in for the host SDK's AppInfo: the game's package name and the app key from its
   manifest's meta-data. */
package com.qihoo.gamecenter.djsdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class AppInfo {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppKey(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? "" : metaData.getString("app_key", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
