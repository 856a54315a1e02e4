/*
 * Encrypts and decrypts strings with AES in GCM mode under a key built from the bytes of a fixed
 * string, and hashes strings to MD5 hex. decrypt expects encrypt's layout: Base64 text whose first
 * twelve bytes are the IV and whose remainder is the ciphertext followed by a 128-bit tag.
 */
package com.nhncorp.nelo2.android.util;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Nelo2Security {
  private static String NELO2_AES_SECURITY_SEED = "PLACEHOLDER_AES_KEY_32_BYTES_!!!";
  private static final int GCM_IV_BYTES = 12;
  private static final int GCM_TAG_BITS = 128;

  /**
   * Encrypts the text with AES-GCM under a fresh random IV and returns the IV followed by the
   * ciphertext, Base64-encoded.
   */
  public static String encrypt(String text) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // getBytes uses the platform default charset, and Cipher.init accepts only keys of 16, 24 or
    // 32 bytes.
    Key secureKey = new SecretKeySpec(NELO2_AES_SECURITY_SEED.getBytes(), "AES");
    byte[] iv = new byte[GCM_IV_BYTES];
    new SecureRandom().nextBytes(iv);
    cipher.init(Cipher.ENCRYPT_MODE, secureKey, new GCMParameterSpec(GCM_TAG_BITS, iv));
    byte[] sealed = cipher.doFinal(text.getBytes("UTF-8"));
    return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
  }

  public static String decrypt(String text) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    Key secureKey = new SecretKeySpec(NELO2_AES_SECURITY_SEED.getBytes(), "AES");
    byte[] data = Base64.decode(text, Base64.NO_WRAP);
    // The IV is taken from the first twelve decoded bytes, matching what encrypt placed in front.
    cipher.init(Cipher.DECRYPT_MODE, secureKey, new GCMParameterSpec(GCM_TAG_BITS, data, 0, GCM_IV_BYTES));
    // doFinal verifies the tag and throws if the data was altered or the key differs, so bad input
    // raises an exception rather than returning text.
    byte[] result = cipher.doFinal(data, GCM_IV_BYTES, data.length - GCM_IV_BYTES);
    return new String(result, "UTF-8");
  }

  public static String md5(String s) {
    try {
      // Create MD5 Hash
      MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
      digest.update(s.getBytes());
      byte messageDigest[] = digest.digest();

      // Create Hex String
      StringBuilder hexString = new StringBuilder();
      for (byte b : messageDigest) {
        // Masking with 0xFF stops sign extension: byte -1 gives "ff", not "ffffffff", and byte 10
        // gives "a", padded below to "0a", so the result is always 32 lowercase hex characters.
        String h = Integer.toHexString(0xFF & b);
        while (h.length() < 2)
          h = "0" + h;
        hexString.append(h);
      }
      return hexString.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    // Reached only when MD5 is unavailable; the input then comes back unhashed.
    return s;
  }
}
