/*
 * Static helpers that read facts about the running app and device: a local timestamp string, the
 * app label, the process name, version code and name, the debuggable flag, the font scale and the
 * default locale's parts. Most lookups catch their expected failure, log it through AppLogger2 and
 * return "" or -1 in its place.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    private static final String TAG = "AppUtils";

    public static String generateCurrentTimestamp() {
        String dateStr = "";
        try {
            // A new formatter is made on each call, since SimpleDateFormat is not thread-safe. The
            // pattern gives a zero-padded 19-character local time on a 24-hour clock.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            dateStr = dateFormat.format(new Date());
        } catch (Exception e) {
            AppLogger2.error(TAG, "generateCurrentTimestamp\uff1a" + e.getMessage());
        }
        // This is still "" if formatting threw.
        return dateStr;
    }

    public static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // labelRes is the resource ID of the app label. It is resolved against the app's own
            // resources rather than read as literal text.
            int labelRes = packageManager.getApplicationInfo(context.getPackageName(), 0).labelRes;
            appName = packageManager.getResourcesForApplication(context.getApplicationInfo()).getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger2.error(TAG, "getAppName: " + e.getMessage());
        }
        return appName;
    }

    public static String getProcessName() {
        String processName = "";
        try {
            // On Android 9 (P) and later the platform returns the name directly, so the reflective
            // branch runs only on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                // Older releases only expose the process name through the hidden ActivityThread API.
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method method = clazz.getDeclaredMethod("currentProcessName");
                method.setAccessible(true);
                Object result = method.invoke(null);
                // A null or non-String result leaves the "" default.
                if (result instanceof String) {
                    processName = (String)result;
                }
            }
        } catch (Exception e) {
            // Any reflection failure ends here, such as a missing class or method or a denied
            // access, and the method returns "".
            AppLogger2.error(TAG, "getProcessName: " + e.getMessage());
        }
        return processName;
    }

    /** A JS method's declared permissions as a new array; none for null. */
    public static String[] toStringArray(String[] values) {
        return values == null ? new String[0] : values.clone();
    }

    /** The app's own version code; -1 when the package can't be read. */
    public static long getVersionCode(Context context) {
        // The -1 comes from getPackageVersionCode when the package lookup fails.
        return getPackageVersionCode(context, context.getPackageName());
    }

    /** The app's own version name; "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be absent from the manifest, so null is mapped to "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger2.error(TAG, "getVersionName: " + e.getMessage());
            return "";
        }
    }

    public static boolean isDebuggable(Context context) {
        // This tests the single FLAG_DEBUGGABLE bit of the flags. It is true for builds whose
        // manifest marks them debuggable.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The version code of an installed package; -1 when it is not installed. */
    public static long getPackageVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // From P on, the long code also carries versionCodeMajor in its upper 32 bits. Earlier
            // releases only have the int versionCode, which is widened here.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger2.error(TAG, "getPackageVersionCode: " + e.getMessage());
            return -1;
        }
    }

    /** The system font scale in percent (100 is the default size). */
    public static int getFontSize(Context context) {
        // For example, fontScale 1.15 gives 115 and 0.85 gives 85. Rounding absorbs float error
        // such as 114.99999.
        return Math.round(context.getResources().getConfiguration().fontScale * 100);
    }

    public static String getLanguage() {
        // This is the default locale's language code, such as "en", not the configuration of the
        // given context.
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        // This is the region code, such as "US". It is "" when the default locale has no region.
        return Locale.getDefault().getCountry();
    }
}
