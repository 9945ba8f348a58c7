/*
 * Encrypts data with AES-CBC under a key the caller supplies. A fresh random IV is made on each
 * call and placed ahead of the cipher text, so the receiver can split it off before decrypting.
 */
package com.qihoo.obfuscate;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request data with a request's own key: AES-CBC, the random IV ahead of the cipher
 * text, all in Base64.
 */
public final class ParamEncryptor {
   /**
    * The key's UTF-8 bytes are the AES key, so they must be 16, 24 or 32 bytes long; generateKey's
    * 16 ASCII characters give AES-128, and any other length fails in init as an
    * IllegalStateException.
    */
   public static String encrypt(String data, String key) {
      try {
         byte[] iv = new byte[16];
         new SecureRandom().nextBytes(iv);
         Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
         cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
               new IvParameterSpec(iv));
         byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
         // The output's first 16 bytes are the IV and the rest is cipher text. For example, 5
         // bytes of data pad to 16, giving 32 bytes in all and 44 Base64 characters.
         byte[] out = new byte[iv.length + encrypted.length];
         System.arraycopy(iv, 0, out, 0, iv.length);
         System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
         return Base64.encodeToString(out, Base64.NO_WRAP);
      } catch (GeneralSecurityException e) {
         throw new IllegalStateException(e);
      }
   }
}
