/*
 * Static helpers that resolve drawable ids through GSDrawable and apply them as view backgrounds,
 * images or left text drawables. getInstance has to be called first with a non-null Context: it
 * stores the application context that the other methods pass to GSDrawable, and it initialises
 * GSDrawable once. Until then that context is null, and a null Context passed to getInstance
 * returns null and sets nothing. Id 0 resolves to a null drawable, and the setters catch and print
 * any exception instead of throwing it.
 */
package com.qihoo.obfuscate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvotor.outsdk.res.drawable.GSDrawable;

public final class DrawableUtil {
   private static Context appContext;
   private static DrawableUtil instance = null;

   private DrawableUtil() {
   }

   public static Drawable getDrawable(int resId) {
      Drawable drawable;
      if(resId == 0) {
         drawable = null;
      } else {
         drawable = GSDrawable.getInstance().getDrawable(appContext, resId);
      }

      return drawable;
   }

   public static DrawableUtil getInstance(Context context) {
      DrawableUtil util;
      if(context == null) {
         util = null;
      } else {
         // The first non-null Context wins, and later calls reuse the instance and the application
         // context taken from it.
         if(instance == null) {
            instance = new DrawableUtil();
            appContext = context.getApplicationContext();
            GSDrawable.getInstance().initDrawable(appContext);
         }

         util = instance;
      }

      return util;
   }

   public static void setBackground(View view, int resId) {
      try {
         view.setBackgroundDrawable(getDrawable(resId));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void setStateBackground(View view, int normalResId, int pressedResId, int disabledResId) {
      try {
         Drawable normal = getDrawable(normalResId);
         Drawable pressed = getDrawable(pressedResId);
         Drawable disabled = getDrawable(disabledResId);
         StateListDrawable states = new StateListDrawable();
         // StateListDrawable uses the first state set that matches, so the pressed and
         // focused-enabled rows come before plain enabled, and the empty set at the end catches a
         // disabled view.
         states.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
         states.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, pressed);
         states.addState(new int[]{android.R.attr.state_enabled}, normal);
         states.addState(new int[]{android.R.attr.state_focused}, pressed);
         states.addState(new int[0], disabled);
         view.setBackgroundDrawable(states);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void setBackgroundDrawable(View view, Drawable drawable) {
      view.setBackgroundDrawable(drawable);
   }

   public static void setImageResource(ImageView view, int resId) {
      try {
         view.setImageDrawable(getDrawable(resId));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void setTextDrawable(TextView view, int resId) {
      try {
         // Only the left slot gets a drawable, since getDrawable(0) yields null for the top, right
         // and bottom slots.
         view.setCompoundDrawablesWithIntrinsicBounds(getDrawable(resId), getDrawable(0), getDrawable(0), getDrawable(0));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
