package com.qihoo.obfuscate;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

/**
 * The window background when the game ships no usable 360sdk_bg image.
 */
final class BackgroundFallback {
   static void apply(Activity activity) {
      // Replaces the window background outright, whatever the theme set.
      activity.getWindow().setBackgroundDrawable(new ColorDrawable(0xff263238));
   }
}
