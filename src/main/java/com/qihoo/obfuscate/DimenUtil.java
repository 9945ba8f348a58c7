package com.qihoo.obfuscate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sizes, device state, the game's secret and request signing shared by the pay screens and
 * requests.
 */
public final class DimenUtil {
   /**
    * 62 letters and digits, so each character of a key is one UTF-8 byte.
    */
   private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
   private static final SecureRandom random = new SecureRandom();

   /**
    * Rounds to the nearest pixel, so 10dp at density 1.5 gives 15.
    */
   public static int dpToPx(Context context, float dp) {
      return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5F);
   }

   /**
    * Sizes are set in dip, so the user's font scale is applied here.
    */
   public static float scaleTextSize(Context context, float size) {
      return size * context.getResources().getConfiguration().fontScale;
   }

   public static boolean isAirplaneModeOn(Context context) {
      // A missing setting reads as 0, which means off.
      return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
   }

   /**
    * The secret the game declares in its manifest's meta-data; "" when it has none.
    */
   public static String getAppSecret(Context context) {
      try {
         Bundle metaData = context.getPackageManager()
               .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
         // A value under app_secret that is not a string also gives the default "".
         return metaData == null ? "" : metaData.getString("app_secret", "");
      } catch (PackageManager.NameNotFoundException e) {
         return "";
      }
   }

   /**
    * Returns the parameters as a query in key order, with "sign" added last: the MD5 of
    * "k1=v1&k2=v2..." (values not encoded) followed by the secret.
    */
   public static String signParams(Map<String, String> params, String secret) {
      StringBuilder plain = new StringBuilder();
      StringBuilder query = new StringBuilder();
      try {
         // TreeMap sorts by key so the signed text has a fixed order. A null key throws here.
         for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            // A null value is signed and sent as empty, as "key=".
            String value = entry.getValue() == null ? "" : entry.getValue();
            String separator = plain.length() == 0 ? "" : "&";
            plain.append(separator).append(entry.getKey()).append('=').append(value);
            // Only the query is encoded; the sign covers the raw values. For example, {b="x y",
            // a="1"} with secret "s" signs "a=1&b=x ys" and sends "a=1&b=x+y&sign=...".
            query.append(separator).append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
         }
         return query.append("&sign=").append(KeyUtil.buildKey(plain + secret)).toString();
      } catch (UnsupportedEncodingException e) {
         // Every Java runtime supports UTF-8, so this is not reached.
         throw new IllegalStateException(e);
      }
   }

   /**
    * A fresh 16-character key for one request's AES encryption.
    */
   public static String generateKey() {
      StringBuilder key = new StringBuilder();
      // 16 ASCII characters give the 16 bytes of an AES-128 key.
      for (int i = 0; i < 16; i++) {
         key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
      }
      return key.toString();
   }
}
