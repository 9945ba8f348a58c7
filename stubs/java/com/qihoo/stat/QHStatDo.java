/* Stand-in for the stats service: it keeps and prints the events it is given. */
package com.qihoo.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class QHStatDo {
    public static final List<String> events = new ArrayList<>();
    private static String sdkVersion;

    public static void init(Context context) {
    }

    public static void set360SdkVersion(String version, String channel, String key) {
        sdkVersion = version + "/" + channel;
    }

    public static void setDebug(boolean flag) {
    }

    public static void event(String id, Map params) {
        String line = params == null ? id : id + " " + params;
        events.add(line);
        System.out.println("[stat " + sdkVersion + "] " + line);
    }
}
