package com.qihoo.obfuscate;

import android.util.SparseArray;

import java.io.FileOutputStream;

/**
 * All three methods do nothing, and the two fields are never read or written here.
 */
public final class StorageHelper {
   private static SparseArray cache = null;
   private static FileOutputStream logStream = null;

   public static void flush() {
   }

   public static void release() {
   }

   public static void reset() {
   }
}
