/*
 * Shows a short toast; the calling thread needs a Looper, as Toast.makeText requires.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
   public static void show(Context context, CharSequence text) {
      Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
   }
}
