package com.qihoo.obfuscate;

/**
 * The module's texts, read without a Context.
 */
public final class ResourceUtil {
   /**
    * No Android resources are behind this, so the text does not follow the locale.
    */
   public static String getString(StringRes res) {
      return res.text;
   }
}
