/*
 * Reads the running app's own version name and version code from the package manager and returns
 * safe defaults when that fails. getVersionInfo returns both values as strings in a two-element
 * array. getVersionName returns only the name. Both map a null version name to "", and both log
 * their failures through Logger.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.intelligent.component.library.Logger;

public class PackageUtils {
    private static final String TAG = "PackageUtils";

    /**
     * Reads the version name and version code of the current package.
     *
     * @param context context used to look up the package
     * @return {[0]: versionName, [1]: versionCode}
     */
    public static String[] getVersionInfo(Context context) {
        // These defaults are returned unchanged on any failure, so callers always get two non-null
        // entries.
        final String[] versionInfo = new String[] {"", "0"};

        PackageManager pm = context.getPackageManager();
        // With no package manager the method returns at once, without trying the lookup.
        if (pm == null) {
            Logger.error(TAG, "Failed to get instance of PackageManager.", true);
            return versionInfo;
        }
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                // For example, a null versionName and versionCode 12 give {"", "12"}.
                versionInfo[0] = (pi.versionName == null) ? "" : pi.versionName;
                // This reads the int versionCode field, so any major-version part held in the long
                // code is not included.
                versionInfo[1] = String.valueOf(pi.versionCode);
            } else {
                Logger.error(TAG,
                    "An error occurred while read Package-Info(versionName and versionCode).", true);
            }
            return versionInfo;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, 
                "An error occurred while read Package-Info(versionName and versionCode)."
                    + e.getMessage(), true);
        }
        return versionInfo;
    }

    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return "";
        }
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                // A missing package manager, a null PackageInfo and an unknown package all end in
                // "" below.
                return (pi.versionName == null) ? "" : pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "An error occurred"
                    + e.getMessage(), true);
        }
        return "";
    }
}
