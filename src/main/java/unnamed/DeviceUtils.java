/*
 * Static, stateless reads of device facts from the platform. Settings gives name, ids and
 * brightness, Build gives model and SDK level, the Configuration gives fold, night and orientation
 * state, and DisplayMetrics gives screen size. getDeviceId is the one method that writes: it makes
 * a random UUID once and keeps it in a private preference file. setHorizontal is the one method
 * that changes the screen. Tablet detection reads the hidden SystemProperties class by reflection,
 * and root detection checks a fixed list of su paths.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * The H5 container's device facts for its pages (WebViewWrapper, DeviceMethods): name, ids, screen,
 * brightness, fold and dark-mode state, orientation and root, read from the platform.
 */
public final class DeviceUtils {
    /**
     * The platform feature name of a hinge-angle sensor; a device that reports it is what
     * isFoldable treats as foldable.
     */
    private static final String FEATURE_HINGE_ANGLE = "android.hardware.sensor.hinge_angle";
    /**
     * A foldable counts as unfolded when its smallest screen width is at least this many dp. For
     * example, 673 dp gives unfolded and 360 dp gives folded.
     */
    private static final int UNFOLDED_MIN_WIDTH_DP = 600;
    private static final String[] SU_PATHS = {
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
        "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/su/bin/su"
    };

    private DeviceUtils() {
    }

    public static String getDeviceName(Context context) {
        // An empty or unset device name falls back to Build.MODEL.
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return TextUtils.isEmpty(name) ? Build.MODEL : name;
    }

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * An id of this installation, made once and kept in the app's preferences.
     */
    public static synchronized String getDeviceId(Context context) {
        // synchronized on the class, so two first calls cannot each make and store a different
        // UUID. Clearing the app's data removes the stored id, and the next call makes a new one.
        SharedPreferences preferences = context.getSharedPreferences("h5_container_device", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            // apply() writes to disk in the background, but the in-memory preferences already hold
            // the id for the next read.
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static boolean isTablet() {
        // Any reflection failure gives an empty string, so an unreadable property yields false
        // rather than an exception.
        return "tablet".equals(getSystemProperty("ro.build.characteristics"));
    }

    public static boolean isFoldable(Context context) {
        return context.getPackageManager().hasSystemFeature(FEATURE_HINGE_ANGLE);
    }

    /** A foldable device open to its large screen. */
    public static boolean isUnfolded(Context context) {
        // Both checks are needed: a device without the hinge sensor is never reported unfolded,
        // even at 600 dp or wider.
        return isFoldable(context)
            && context.getResources().getConfiguration().smallestScreenWidthDp >= UNFOLDED_MIN_WIDTH_DP;
    }

    public static boolean isFolded(Context context) {
        // A device without the hinge sensor gives false here as well, so isFolded and isUnfolded
        // are then both false.
        return isFoldable(context) && !isUnfolded(context);
    }

    public static boolean isDarkMode(Context context) {
        // Keeps only the night bits of uiMode; an undefined night mode counts as not dark.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isHorizontal(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void setHorizontal(Activity activity, boolean horizontal) {
        if (activity == null) {
            return;
        }
        // Passing false locks the activity to portrait; it does not release the orientation lock.
        activity.setRequestedOrientation(horizontal
            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The screen's width (true) or height (false) in pixels.
     */
    public static int getScreenSize(Context context, boolean width) {
        // Read from the context's resources, so the values follow the configuration that context
        // currently has.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return width ? metrics.widthPixels : metrics.heightPixels;
    }

    /** The system brightness setting, 0 to 255. */
    public static int getScreenBrightness(Context context) {
        // If the setting is missing or not an integer, the default 0 is returned.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /** A su binary on one of the usual paths. */
    public static boolean isRooted() {
        // Returns true at the first listed path that exists; an empty list walk gives false.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // Static method, so invoke takes null as its receiver; the empty-string argument is
            // the default returned for an unset key.
            return (String) get.invoke(null, key, "");
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }
}
