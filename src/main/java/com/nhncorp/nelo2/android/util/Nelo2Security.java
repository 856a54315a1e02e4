package com.nhncorp.nelo2.android.util;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Nelo2Security {
  private static String NELO2_AES_SECURITY_SEED = "PLACEHOLDER_AES_KEY_32_BYTES_!!!";

  /**
   * Encrypts the text with AES and returns the result Base64-encoded.
   */
  public static String encrypt(String text) throws Exception {
    Cipher cipher = Cipher.getInstance("AES");
    Key secureKey = new SecretKeySpec(NELO2_AES_SECURITY_SEED.getBytes(), "AES");
    cipher.init(Cipher.ENCRYPT_MODE, secureKey);
    return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
  }

  public static String decrypt(String text) throws Exception {
    Cipher cipher = Cipher.getInstance("AES");
    Key secureKey = new SecretKeySpec(NELO2_AES_SECURITY_SEED.getBytes(), "AES");
    cipher.init(Cipher.DECRYPT_MODE, secureKey);
    byte[] result = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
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
        String h = Integer.toHexString(0xFF & b);
        while (h.length() < 2)
          h = "0" + h;
        hexString.append(h);
      }
      return hexString.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return s;
  }
}
