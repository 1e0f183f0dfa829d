/*
 * Static checks only: each compares the running SDK level with one platform constant and is true
 * on that version and every later one.
 */
package app.util;

import android.os.Build;

/**
 * Checks of the platform version this runs on.
 */
public final class BuildVersion {

    private BuildVersion() {
    }

    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
