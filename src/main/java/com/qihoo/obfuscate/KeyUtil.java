package com.qihoo.obfuscate;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class KeyUtil {
   /**
    * The MD5 hex of the text, used as a registry key and as a request's signature.
    */
   public static String buildKey(String text) {
      try {
         byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
         StringBuilder key = new StringBuilder();
         for (byte b : digest) {
            // Masking stops sign extension, so each byte becomes two hex digits and the key is 32
            // characters.
            key.append(String.format("%02x", b & 0xff));
         }
         return key.toString();
      } catch (NoSuchAlgorithmException e) {
         // Without MD5 the text itself comes back, so keys and signatures change form.
         return text;
      }
   }
}
