package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Rejects the use of world-readable Android SharedPreferences.
 *
 */
public class SharedPrefsUtils {

  /**
   * Always throws, as world-readable shared preferences are not supported here.
   */
  @Deprecated
  public static void rejectWorldReadablePrefs(
      Context context, SharedPreferences.Editor editor, String prefsName) {
    // The arguments are never read; every call throws, whatever is passed.
    throw new IllegalStateException("world-readable shared preferences should only be used by apk");
  }
}
