/*
 * Reads two payment-method switches from the default SharedPreferences, and each switch is true
 * when it was never stored. The preferences object is cached from the first Context passed in and
 * reused for every later call.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PayStateStore {
   private static SharedPreferences prefs = null;

   public static boolean isBankCardEnabled(Context context) {
      return getPrefs(context).getBoolean("bank_card_state", true);
   }

   public static boolean isAlipayEnabled(Context context) {
      return getPrefs(context).getBoolean("alipay_state", true);
   }

   private static SharedPreferences getPrefs(Context context) {
      if(prefs == null) {
         prefs = PreferenceManager.getDefaultSharedPreferences(context);
      }

      return prefs;
   }
}
