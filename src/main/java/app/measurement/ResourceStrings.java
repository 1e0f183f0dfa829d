/*
 * Static helpers with no instances: read resolves a name to an id in the given package, then
 * fetches the string.
 */
package app.measurement;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up string resources by name.
 */
public final class ResourceStrings {

    private ResourceStrings() {
    }

    /**
     * The package that holds the app's own resources.
     */
    public static String defaultSource(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns the string resource of that name in the package, or null when there is none.
     */
    public static String read(String name, Resources resources, String packageName) {
        int id = resources.getIdentifier(name, "string", packageName);
        // getIdentifier returns 0 for an unknown name, so that case returns null without
        // attempting a lookup.
        if (id == 0) {
            return null;
        }
        // getString can still throw NotFoundException; it is caught here, so callers only ever see
        // a string or null.
        try {
            return resources.getString(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
