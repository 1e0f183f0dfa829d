package app.util;

import android.util.Base64;

/**
 * Utility methods for Base64 encoding.
 */
public final class Base64Utils {

  /**
   * Encode a byte array using standard Base64.
   */
  public static String encodeBase64(byte[] bytes) {
    if (bytes == null) {
      return null;
    }

    // DEFAULT pads with '=' and inserts line breaks into long output, unlike the URL-safe variant
    // below.
    return Base64.encodeToString(bytes, Base64.DEFAULT);
  }

  /**
   * Encode a byte array using Base64URL, a Base64 alphabet that uses '_' and '-' in place of
   * '+' and '/'.
   *
   * Note that linefeeds are not added.
   *
   */
  public static String encodeBase64UrlSafe(byte[] bytes) {
    if (bytes == null) {
      return null;
    }
    // With NO_PADDING the output has no trailing '=', so decoders must accept unpadded input.
    return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
  }
}
