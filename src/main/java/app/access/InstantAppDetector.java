/*
 * Works out whether this app runs as an instant app and caches the answer per application context,
 * in static fields guarded by the class lock.
 */
package app.access;

import android.content.Context;

import app.util.BuildVersion;

public class InstantAppDetector
{
    private static Boolean cachedResult;
    private static Context appContext;
    
    public synchronized static boolean isInstantApp(Context context) {
        final Context applicationContext = context.getApplicationContext();
        // The cache is reused only for the identical application context object; any other context
        // clears and recomputes it.
        if (InstantAppDetector.appContext != null && InstantAppDetector.cachedResult != null && InstantAppDetector.appContext == applicationContext) {
            return InstantAppDetector.cachedResult;
        }
        InstantAppDetector.cachedResult = null;
        try {
            if (BuildVersion.isAtLeastO()) {
                InstantAppDetector.cachedResult = applicationContext.getPackageManager().isInstantApp();
            }
            else {
                // On older platforms an instant app runs with the supervisor runtime on its class path.
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                InstantAppDetector.cachedResult = Boolean.TRUE;
            }
        }
        catch (ClassNotFoundException ex) {
            // The supervisor class failing to load means a regular install.
            InstantAppDetector.cachedResult = Boolean.FALSE;
        }
        InstantAppDetector.appContext = applicationContext;
        return InstantAppDetector.cachedResult;
    }
}
