package app.measurement;

import android.content.Context;
import android.text.TextUtils;

import common.Checks;

public final class ResourceUtils {

    // Returns the value at the index whose key matches, or null when none matches.
    public static String mapValue(String key, String[] keys, String[] values) {
        Checks.checkNotNull(keys);
        Checks.checkNotNull(values);
        // Only indices present in both arrays are searched; with 3 keys and 2 values, the third
        // key is never matched.
        int min = Math.min(keys.length, values.length);
        for (int i = 0; i < min; i++) {
            // A null key matches a null entry, and the first match wins when keys repeat.
            if ((key == null && keys[i] == null) || (key != null && key.equals(keys[i]))) {
                return values[i];
            }

        }
        return null;
    }

    public static String getGoogleAppId(Context context, String appId, String packageName) {
        Checks.checkNotNull(context);
        // A null or empty packageName falls back to ResourceStrings.defaultSource.
        if (TextUtils.isEmpty(packageName)) {

            packageName = ResourceStrings.defaultSource(context);

        }

        return ResourceStrings.read("google_app_id", context.getResources(), packageName);
    }

}
