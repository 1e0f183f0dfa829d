/*
 * Wraps one Context to answer permission and package queries through it or its PackageManager. The
 * two identity checks branch on platform level, using an older lookup below a given release and a
 * newer service call at or above it.
 */
package app.access;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;

import app.util.BuildVersion;

public class ContextPermissions
{
    protected final Context context;
    
    public ContextPermissions(final Context context) {
        this.context = context;
    }
    
    /**
     * checkCallingOrSelfPermission reports on the binder caller during an incoming call, otherwise
     * on this process.
     */
    public int checkSelfPermission(final String permission) {
        return this.context.checkCallingOrSelfPermission(permission);
    }
    
    public int checkPermission(final String permission, final String packageName) {
        return this.context.getPackageManager().checkPermission(permission, packageName);
    }
    
    public ApplicationInfo getAppInfo(final String packageName, final int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }
    
    public PackageInfo getPackageInfo(final String packageName, final int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }
    
    public boolean isCallerInstantApp() {
        // A caller in this same process gets its answer from the cached InstantAppDetector.
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantAppDetector.isInstantApp(this.context);
        }
        // Looking up another caller by name needs API 26, so older releases report false.
        if (!BuildVersion.isAtLeastO()) {
            return false;
        }
        final String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
        // A uid with no name counts as not instant.
        return nameForUid != null && this.context.getPackageManager().isInstantApp(nameForUid);
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final boolean isPackageOfUid(final int uid, final String packageName) {
        // Below KitKat, ownership is found by scanning the uid's package list; a null name or list
        // yields false.
        if (!BuildVersion.isAtLeastKitKat()) {
            final String[] packagesForUid = this.context.getPackageManager().getPackagesForUid(uid);
            if (packageName != null && packagesForUid != null) {
                for (int i = 0; i < packagesForUid.length; ++i) {
                    if (packageName.equals(packagesForUid[i])) {
                        return true;
                    }
                }
            }
            return false;
        }
        try {
            final AppOpsManager appOpsManager = (AppOpsManager)this.context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager == null) {
                throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
            }
            // checkPackage throws SecurityException when the uid does not own the package, mapped
            // to false below.
            appOpsManager.checkPackage(uid, packageName);
            return true;
        }
        catch (SecurityException ex) {
            return false;
        }
    }
}
