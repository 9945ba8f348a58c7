/*
 * Static helpers for payment statistics: a fixed SDK version string, a one-entry reason map, and a
 * pay-start record kept in the "pay_start_time" preferences. savePayStart stores the start time in
 * seconds and, when it is non-zero, the amount. getPayStartInfo turns that record into elapsed
 * seconds and the amount.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class PayStats {
   private static String sdkVersion = null;

   public static String getSdkVersion() {
      if(sdkVersion == null) {
         sdkVersion = "1000.1.3(9014)";
      }

      return sdkVersion;
   }

   public static Map getPayStartInfo(Context context) {
      SharedPreferences prefs = context.getSharedPreferences("pay_start_time", Context.MODE_PRIVATE);
      Long payTime = Long.valueOf(prefs.getLong("pay_time", 0L));
      Long payAmount = Long.valueOf(prefs.getLong("pay_amount", 0L));
      HashMap info = new HashMap();
      // The map stays empty until savePayStart has run; e.g. a start saved at 1000 s and read back
      // at 1030 s gives duration_time "30".
      if(payTime.longValue() != 0L) {
         long now = System.currentTimeMillis();
         info.put("duration_time", String.valueOf(now / 1000L - payTime.longValue()));
         info.put("pay_amount", String.valueOf(payAmount));
      }

      return info;
   }

   public static Map buildReasonMap(String reason) {
      HashMap map = new HashMap();
      map.put("reason", reason);
      return map;
   }

   public static void savePayStart(Context context, Long amount) {
      SharedPreferences prefs = context.getSharedPreferences("pay_start_time", Context.MODE_PRIVATE);
      long now = System.currentTimeMillis();
      prefs.edit().putLong("pay_time", now / 1000L).commit();
      // A zero amount leaves any amount stored earlier in place.
      if(amount.longValue() != 0L) {
         prefs.edit().putLong("pay_amount", amount.longValue()).commit();
      }

   }
}
