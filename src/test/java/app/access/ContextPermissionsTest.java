/*
 * Checks ContextPermissions against the Robolectric application: its own permission checks,
 * whether a uid owns a package, and instant-app detection for the app itself and for a binder
 * caller. Package state is changed through the shadow package manager, and the calling uid through
 * ShadowBinder.
 */
package app.access;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContextPermissionsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContextPermissions permissions = new ContextPermissions(app);

    private static void markInstant(PackageInfo info) {
        // ORs the instant flag into the private flags, keeping any flags already set.
        info.applicationInfo.privateFlags |= ApplicationInfo.PRIVATE_FLAG_INSTANT;
    }

    @Test
    public void permissionsAndPackageOwnership() {
        String permission = "android.permission.INTERNET";
        // A permission not yet granted through the shadow reads as denied.
        assertEquals(PackageManager.PERMISSION_DENIED, permissions.checkSelfPermission(permission));
        shadowOf(app).grantPermissions(permission);
        assertEquals(PackageManager.PERMISSION_GRANTED, permissions.checkSelfPermission(permission));

        assertTrue(permissions.isPackageOfUid(Process.myUid(), app.getPackageName()));
        // Ownership is matched by package name, so the app's own uid does not own another package.
        assertFalse(permissions.isPackageOfUid(Process.myUid(), "other.app"));
    }

    @Test
    public void instantAppsAreDetectedForTheAppAndForItsCallers() {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        markInstant(packages.getInternalMutablePackageInfo(app.getPackageName()));
        assertTrue(permissions.isCallerInstantApp());

        // The answer for an application is kept.
        packages.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.privateFlags = 0;
        assertTrue(InstantAppDetector.isInstantApp(app));

        PackageInfo other = new PackageInfo();
        other.packageName = "other.app";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = "other.app";
        markInstant(other);
        packages.installPackage(other);
        // A caller uid with no package name mapped to it is not reported as an instant app, even
        // though an instant package is installed.
        ShadowBinder.setCallingUid(Process.myUid() + 1);
        assertFalse(permissions.isCallerInstantApp());
        // Once that uid resolves to the installed instant package, the caller is reported as one.
        packages.setNameForUid(Process.myUid() + 1, "other.app");
        assertTrue(permissions.isCallerInstantApp());
    }
}
