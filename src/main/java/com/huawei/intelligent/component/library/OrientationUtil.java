/*
 * Gathers static helpers that read from the current context, which getContext picks on every call:
 * the theme context when HiBoardAppUtils holds one, else the app context. Drawable, string and
 * orientation lookups fall back to null, the given default or ORIENTATION_UNDEFINED when there is
 * no context yet; getResources has no such fallback. The rest are stateless helpers: dp-to-pixel
 * conversion, rounded division, process-name lookup by pid and serializable copies of preference
 * values.
 */
package com.huawei.intelligent.component.library;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * The library's shared helpers: the service's contexts and what they tell (orientation, strings,
 * drawables, the process name), density conversion, and small value helpers.
 */
public class OrientationUtil {
    private static final float HALF = 0.5f;

    public static Context getAppContext() {
        return HiBoardAppUtils.getInstance().getAppContext();
    }

    /**
     * The themed context once HiBoardAppUtils holds one, else the app context (null before init).
     */
    public static Context getContext() {
        // Checked on every call with nothing cached, so a theme context set later takes over at
        // once.
        Context themeContext = HiBoardAppUtils.getInstance().getThemeContext();
        return themeContext != null ? themeContext : getAppContext();
    }

    public static Resources getResources() {
        // Has no null guard, so HiBoardAppUtils must already hold a context.
        return getContext().getResources();
    }

    public static Drawable getDrawable(int resId) {
        Context context = getContext();
        return context == null ? null : context.getDrawable(resId);
    }

    public static String getString(int resId, String defValue) {
        Context context = getContext();
        return context == null ? defValue : context.getString(resId);
    }

    public static int getOrientation() {
        Context context = getContext();
        // With no context yet, isLandscape reads false.
        return context == null ? Configuration.ORIENTATION_UNDEFINED
            : context.getResources().getConfiguration().orientation;
    }

    public static boolean isLandscape() {
        return getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Whether a folding screen is unfolded.
     */
    public static boolean isExpanded() {
        // A fold state equal to the expanded state counts only where isTahitiDevice is true.
        return ViewObserverRegistry.isTahitiDevice()
            && ViewObserverRegistry.getFoldState() == ViewObserverRegistry.getExpandedState();
    }

    public static Optional<String> getProcessName(Context context, int pid) {
        Object service = context == null ? null : context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(service instanceof ActivityManager)) {
            return Optional.empty();
        }
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) service).getRunningAppProcesses();
        if (processes == null) {
            return Optional.empty();
        }
        // Returns the first process whose pid matches; no match or a null process name gives an
        // empty Optional.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return Optional.ofNullable(info.processName);
            }
        }
        return Optional.empty();
    }

    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // is 27.5, plus 0.5 is 28.0, giving 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + HALF);
    }

    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    /**
     * value / divisor, worked to {@code scale} decimals, rounded half up to a whole number.
     */
    public static int divide(float value, float divisor, int scale) {
        // Float.toString keeps the short decimal form, so 0.1f becomes exactly 0.1. Example:
        // divide(7, 2, 2) gives 3.50, and rounding half up to scale 0 gives 4. A zero divisor
        // throws ArithmeticException.
        return new BigDecimal(Float.toString(value))
            .divide(new BigDecimal(Float.toString(divisor)), scale, RoundingMode.HALF_UP)
            .setScale(0, RoundingMode.HALF_UP).intValue();
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static <T> T requireNonNull(T value) {
        return Objects.requireNonNull(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T uncheckedCast(Object value) {
        return (T) value;
    }

    /**
     * A serializable copy of a preferences map or string set; other values pass as they are.
     */
    public static Object toSerializable(Object value) {
        // HashMap and HashSet are Serializable, which the Map and Set interfaces do not promise;
        // the copies are shallow, so the elements are shared.
        if (value instanceof Map) {
            return new HashMap<>((Map<?, ?>) value);
        }
        if (value instanceof Set) {
            return new HashSet<>((Set<?>) value);
        }
        return value;
    }
}
