/*
 * Encrypts short strings with a fixed RSA public key held by a singleton that is built lazily. The
 * key is decoded once, on the first getInstance call, and the instance is then reused. If decoding
 * fails, that call throws IllegalStateException; instance stays null, so the next call tries
 * again.
 */
package com.qihoo.obfuscate;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a request's key with the servers' RSA public key; only the servers hold its private
 * half.
 */
public final class RsaCipher {
   /**
    * Base64 of an X.509 SubjectPublicKeyInfo, the form X509EncodedKeySpec expects.
    */
   private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlSJHN8PUM1JCewtBMNGCRdGhPl00JDtcku9g99MqvUP4AtmDE3nptkOsaOrS5htvfCXkyN5LOisQKYvso2/eqe1VHgxsd/zIMc39hrJil/0OyNWl6dtDQcrJj3N/pbdPuRhTJdxtkJCi3Gqejh9tgK55mNFPCrepZ9hG8Ma/DV+RL6QwuEyjscKfm6iWdhE3aYz9cU1AdZCpbhIPMlH13rRAQ9VLF1yFnrmqdvAqPyQLg2Bfk/zafR+9bFjEhkiREjWbeaN7qAYYbOxjMZDX8qa9tGHT8jAzyYdA+RqNodcgnfvc3K1uUAhwA/nmD2QMlUW7o2blxDEf/VCnsLmaNQIDAQAB";
   private static RsaCipher instance;
   private final PublicKey publicKey;

   private RsaCipher() throws GeneralSecurityException {
      publicKey = KeyFactory.getInstance("RSA")
            .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
   }

   public static synchronized RsaCipher getInstance() {
      if (instance == null) {
         try {
            instance = new RsaCipher();
         } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
         }
      }
      return instance;
   }

   public String encrypt(String text) {
      try {
         // PKCS#1 v1.5 padding uses 11 bytes of the modulus size, so longer text fails and
         // surfaces as an IllegalStateException. A new Cipher on each call means no Cipher is
         // shared between callers.
         Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
         cipher.init(Cipher.ENCRYPT_MODE, publicKey);
         return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
      } catch (GeneralSecurityException e) {
         throw new IllegalStateException(e);
      }
   }
}
