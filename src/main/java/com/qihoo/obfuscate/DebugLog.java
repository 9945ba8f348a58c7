package com.qihoo.obfuscate;

import android.util.SparseArray;

import java.io.FileOutputStream;

/**
 * The module's debug log, silenced: all three methods do nothing, and the two fields are never
 * read or written here.
 */
public final class DebugLog {
   private static SparseArray cache = null;
   private static FileOutputStream logStream = null;

   /**
    * Callers can keep calling these. With empty bodies, this class never opens a log stream.
    */
   public static void logError() {
   }

   public static void release() {
   }

   public static void log() {
   }
}
