/*
 * Reports whether any network known to ConnectivityManager is connected or connecting. It returns
 * false when the service or its network list is missing, or when any call throws.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
   public static boolean isNetworkConnected(Context context) {
      boolean connected = false;
      try {
         ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
         if(manager == null) {
            connected = false;
         } else {
            NetworkInfo[] infos = manager.getAllNetworkInfo();
            if(infos != null) {
               // Returns true on the first entry that is connected or connecting; if every entry
               // is down, the result is false.
               for(NetworkInfo info : infos) {
                  if(info.isConnectedOrConnecting()) {
                     return true;
                  }
               }
               return false;
            }
            connected = false;
         }
      } catch (Throwable e) {
         // any failure counts as not connected
      }

      return connected;
   }
}
