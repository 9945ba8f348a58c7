/*
 * Keeps a process-wide map from an id to its last recorded interval, plus instance fields that
 * carry one parsed reply. setInterval stamps an entry with the current time and getRemaining
 * counts down from that time. setResponseMsg changes only entries that already exist.
 */
package com.qihoo.obfuscate;

import android.text.TextUtils;

import java.util.HashMap;

public final class IntervalRegistry {
    /**
     * Static and shared by every caller; a new setInterval for the same id replaces the old entry.
     */
    private static HashMap intervalRecords = new HashMap();
    public int errorCode;
    public String errorMessage;
    public String orderId;

    public static void setInterval(String bindId, long interval, String ... arguments) {
        DebugLog.log();
        if (!TextUtils.isEmpty(bindId)) {
            IntervalEntry intervalEntry = new IntervalEntry();
            intervalEntry.interval = interval;
            intervalEntry.timestamp = System.currentTimeMillis();
            // Only the first extra argument is kept; with none, the response is an empty string.
            intervalEntry.response = arguments != null && arguments.length > 0 ? arguments[0] : "";
            intervalRecords.put(bindId, intervalEntry);
        }
    }

    /**
     * Seconds left of the interval bound to bindId, 0 when none is bound or it has run out.
     */
    public static long getRemaining(String bindId) {
        IntervalEntry entry = (IntervalEntry) intervalRecords.get(bindId);
        if (entry == null) {
            return 0L;
        }
        // Example: an interval of 60 stored 25.9 s ago gives passed 25 through integer division,
        // so 35 remains.
        long passed = (System.currentTimeMillis() - entry.timestamp) / 1000L;
        return Math.max(0L, entry.interval - passed);
    }

    public static void setResponseMsg(String bindId, String param) {
        DebugLog.log();
        if (!TextUtils.isEmpty(bindId)) {
            IntervalEntry entry = (IntervalEntry)intervalRecords.get(bindId);
            if (entry != null) {
                entry.response = param;
            }
        }

    }
}
