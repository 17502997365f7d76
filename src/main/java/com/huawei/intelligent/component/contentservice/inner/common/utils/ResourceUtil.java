/*
 * Static helpers that read colors, dimensions, strings, drawables and theme attributes, and that
 * measure system bars and display density for card UI code. Most lookups take their Context from
 * the HiBoardAppUtils singleton, either the theme context or the application context, and return a
 * neutral value (0, null, an empty string or an empty array) when that context is absent; methods
 * that take a Context guard it the same way. The theme setters resolve an attribute to a resource
 * id and apply it only when that id is non-zero. Version checks go through RomVersionUtil, and the
 * factory display density is read by reflection on the window manager service.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * 获取资源文件类
 */
@Keep
public class ResourceUtil {

    public static final String TAG = "ResourceUtil";

    /**
     * Framework dimension names below are looked up with getIdentifier under the DIMEN type in the
     * ANDROID package, so they must match the platform's resource names exactly.
     */
    public static final String STATUS_BAR_HEIGHT = "status_bar_height";

    public static final String STATUS_BAR_HEIGHT_PORTRAIT = "status_bar_height_portrait";

    public static final String NAVIGATION_BAR_HEIGHT = "navigation_bar_height";

    public static final String NAVIGATION_BAR_WIDTH = "navigation_bar_width";

    /**
     * Used by getNavigationBarHeight in landscape when ActivityUtil.isNaviBottomLand() is true;
     * the value is the platform's landscape height resource name.
     */
    public static final String NAVIGATION_BAR_WIDTH_LANDSCAPE = "navigation_bar_height_landscape";

    public static final String DIMEN = "dimen";

    public static final String ANDROID = "android";

    /**
     * 由Id值获得颜色值
     */
    public static int getColor(int id) {
        // Prefers the theme context so theme-dependent color resources resolve against the current
        // theme, and falls back to the application context's resources when no theme context is
        // set.
        Context context = HiBoardAppUtils.getInstance().getThemeContext();
        if (context == null) {
            return HiBoardAppUtils.getInstance().getAppContext().getResources().getColor(id);
        }
        return context.getResources().getColor(id);
    }

    /**
     * 由Id值获得系统尺寸值
     *
     * @param id 需要获得值的资源的id
     * @return id对应的系统尺寸值
     */
    public static float getDimension(int id) {
        // Unlike the pixel helpers below, this reads from the theme context and returns the
        // unrounded float; 0 when no theme context is set.
        Context context = HiBoardAppUtils.getInstance().getThemeContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getDimension(id);
    }

    /**
     * 由Id值获得自定义尺寸值
     *
     * @param id 需要获得值的资源的id
     * @return id对应的自定义尺寸值
     */
    public static int getDimensionPixelOffset(int id) {
        // getDimensionPixelOffset truncates the scaled value, e.g. 10.6px becomes 10, whereas
        // getDimensionPixelSize below rounds it to 11 and keeps any non-zero size at least one
        // pixel.
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (appContext == null) {
            return 0;
        }
        return appContext.getResources().getDimensionPixelOffset(id);
    }

    /**
     * 由Id值获得自定义尺寸值
     *
     * @param id 需要获得值的资源的id
     * @return id对应的自定义尺寸值
     */
    public static int getDimensionPixelSize(int id) {
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (appContext == null) {
            return 0;
        }
        return appContext.getResources().getDimensionPixelSize(id);
    }

    /**
     * 由Id值获得对应的Drawable
     *
     * @param id 需要获得值的资源的id
     * @return id对应的Drawable
     */
    public static Drawable getDrawable(int id) {
        // Returns null instead of throwing when the application context is not yet available, so
        // callers must handle a missing drawable.
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (appContext == null) {
            return null;
        }
        return appContext.getDrawable(id);
    }

    /**
     * 由Id值获取到的格式化字符串
     *
     * @param id formatArgs
     * @return 格式化后的字符串
     */
    public static String getFormatString(int id, Object... formatArgs) {
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (appContext == null) {
            return "";
        }
        // Resources.getString applies formatArgs to the format string; an empty string is returned
        // when there is no application context.
        return appContext.getResources().getString(id, formatArgs);
    }

    /**
     * 返回底部虚拟键的实际高度
     *
     * @param context 上下文
     * @param orientation 屏幕方向
     * @return 虚拟键的高度 int px
     */
    public static int getNavigationBarHeight(Context context, int orientation) {
        if (context == null) {
            return 0;
        }
        // Portrait uses navigation_bar_height; in landscape the id is replaced by the landscape
        // height resource when the bar sits at the bottom, or by the width resource when it sits
        // at the side.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(NAVIGATION_BAR_HEIGHT, DIMEN, ANDROID);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ActivityUtil.isNaviBottomLand()) {
                resourceId = resources.getIdentifier(NAVIGATION_BAR_WIDTH_LANDSCAPE, DIMEN, ANDROID);
            } else {
                resourceId = resources.getIdentifier(NAVIGATION_BAR_WIDTH, DIMEN, ANDROID);
            }
        }
        // getIdentifier yields 0 for an unknown name, and getDimensionPixelSize(0) throws
        // NotFoundException; the catch turns that into a height of 0.
        int height = 0;
        try {
            height = resources.getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            LogUtil.e(TAG, "not found the navigation bar height!");
        }
        LogUtil.d(TAG, "getNavigationBarHeight: height=" + height);
        return height;
    }

    /**
     * 根据资源ID 获取字符串
     *
     * @param id       资源ID
     * @param quantity 复数
     * @param args     formatArgs
     * @return 字符串
     */
    public static String getQuantityString(int id, int quantity, Object... args) {
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (appContext == null) {
            return "";
        }
        // quantity chooses the plural form for the current locale, e.g. 1 versus 5 selects the
        // "one" or "other" entry, and args then fill that form's placeholders.
        return appContext.getResources().getQuantityString(id, quantity, args);
    }

    /**
     * 由资源Id值获得状态栏高度值
     *
     * @param context 上下文
     * @return 返回状态栏高度值
     */
    public static int getStatusBarHeight(Context context) {
        return getStatusBarHeight(context, STATUS_BAR_HEIGHT);
    }

    /**
     * 根据获取的系统属性值
     *
     * @param id       需要获得值的资源的id
     * @param canNullS 为空时返回
     * @return id对应的字符串值
     */
    public static String getString(int id, String canNullS) {
        // canNullS is returned only when the application context is missing; with a context the
        // resource string is always returned.
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (appContext == null) {
            return canNullS;
        }
        return appContext.getString(id);
    }

    /**
     * 由Id值获得字符串数组
     *
     * @param id 需要获得值的资源的id
     * @return id对应的字符串数组值
     */
    public static String[] getStringArray(int id) {
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (appContext == null) {
            // An empty array rather than null, so callers can iterate without a null check.
            return new String[0];
        }
        return appContext.getResources().getStringArray(id);
    }

    /**
     * 由某个属性的属性值
     *
     * @param resoucesId Id值
     * @return Id对应的属性值
     */
    public static int getSystemAttributeValue(int resoucesId) {
        // Returns a pixel size for a theme attribute, whether the theme points it at a dimension
        // resource or stores the dimension inline.
        TypedValue typedValue = new TypedValue();
        Context context = HiBoardAppUtils.getInstance().getThemeContext();
        if (context == null) {
            return 0;
        }
        // resolveRefs is true so a chain of attribute references ends at a concrete value or
        // resource id.
        context.getTheme().resolveAttribute(resoucesId, typedValue, true);
        // resourceId 0 means the value is inline; an inline dimension is converted with the
        // display metrics, e.g. 16dp at density 3.0 gives 48px, and any other inline type yields
        // 0.
        if (typedValue.resourceId == 0) {
            return typedValue.type == TypedValue.TYPE_DIMENSION ? TypedValue.complexToDimensionPixelSize(
                    typedValue.data, context.getResources().getDisplayMetrics()) : 0;
        }
        return context.getResources().getDimensionPixelSize(typedValue.resourceId);
    }

    /**
     * 根据获取的系统属性值
     *
     * @param id 需要获得值的资源的id
     * @return id对应的字符串值, 为空时返回空字符串
     */
    public static String getText(int id) {
        Context appContext = HiBoardAppUtils.getInstance().getAppContext();
        if (appContext == null) {
            return "";
        }
        // toString drops any styling spans carried by the resource text.
        return appContext.getResources().getText(id).toString();
    }

    /**
     * 判断是否为大显示模式
     *
     * @param context Context
     * @return true：大显示模式
     */
    public static boolean isBigShowMode(Context context) {
        if (context == null) {
            LogUtil.w(TAG, "context is null");
            return false;
        }
        // Compares the current configured density with the factory density of the default display;
        // a user-enlarged display size raises densityDpi, e.g. default 480 and current 540 gives
        // true.
        float defaultDpi = getDefaultDisplayDensity();
        int densityDpi = context.getResources().getConfiguration().densityDpi;
        LogUtil.i(TAG, "isBigShowMode: defaultDpi = " + defaultDpi + ", densityDpi = " + densityDpi);
        // getDefaultDisplayDensity returns -1 when reflection fails, so an unknown default is
        // treated as not enlarged.
        if (defaultDpi <= 0) {
            return false;
        }
        return densityDpi > defaultDpi;
    }

    /**
     * 是否为大字体模式
     *
     * @param context 传入的上下文
     * @return boolean true:大字体模式 false：非大字体模式
     */
    public static boolean isLargeFontMode(Context context) {
        if (context == null) {
            LogUtil.i(TAG, "context is null");
            return false;
        }
        // Compares the string forms, so only a fontScale whose float prints as "1.45" counts;
        // scales such as 1.3 or 2.0 return false.
        return String.valueOf(context.getResources().getConfiguration().fontScale)
                .equals(String.valueOf(1.45));
    }

    public static void setSystemResourceColor(Context context, int resoucesId, TextView textView) {
        if (context == null) {
            LogUtil.i(TAG, "context is null");
            return;
        }
        if (textView == null) {
            LogUtil.i(TAG, "textView is null");
            return;
        }
        // Only an attribute that resolves to a color resource id changes the text color; inline
        // color values and unresolved attributes leave the view as it is.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(resoucesId, typedValue, true);
        if (typedValue.resourceId != 0) {
            textView.setTextColor(context.getResources().getColor(typedValue.resourceId));
        }
    }

    public static void setSystemResourceFontSize(Context context, int resoucesId, TextPaint textPaint) {
        if (context == null) {
            LogUtil.i(TAG, "context is null");
            return;
        }
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(resoucesId, typedValue, true);
        if (typedValue.resourceId != 0) {
            // getDimension returns pixels, which is the unit TextPaint.setTextSize expects.
            textPaint.setTextSize(context.getResources().getDimension(typedValue.resourceId));
        }
    }

    /**
     * 大屏适配颜色
     *
     * @param context        context
     * @param color          color
     * @param defBigWindDark bigWindDark
     * @return color
     */
    public static int getColor(Context context, int color, int defBigWindDark) {
        // Returns Color.BLACK without a context.
        if (context == null) {
            return Color.BLACK;
        }
        // FontUtil.getResourceId maps the given value to a resource id; 0 means no mapping, and
        // then, as on systems without support, the caller's default color resource is used.
        int id = FontUtil.getResourceId(context, color);
        if (!isSupportSystemResource() || id == 0) {
            return context.getResources().getColor(defBigWindDark);
        } else {
            return context.getResources().getColor(id);
        }
    }

    public static boolean isSupportSystemResource() {
        // True on EMUI 10.0 or later according to RomVersionUtil; this gates the theme-color paths
        // here and in ResourcesUtils.
        return RomVersionUtil.isMoreThanOrEqualEMUI100();
    }

    /**
     * 适配设置系统设置的背景色
     *
     * @param context  context
     * @param resId    系统主题id
     * @param textView textview
     */
    public static void setSystemResourceColor(Context context, int resId, Button textView) {
        if (context == null) {
            LogUtil.i(TAG, "context is null");
            return;
        }
        if (textView == null) {
            LogUtil.i(TAG, "button is null");
            return;
        }
        // Same resolution as the TextView overload, but the resolved color becomes the button
        // background rather than its text color.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(resId, typedValue, true);
        if (typedValue.resourceId != 0) {
            textView.setBackgroundColor(context.getResources().getColor(typedValue.resourceId));
        }
    }

    /**
     * 适配参数颜色
     *
     * @param color          color
     * @param defBigWindDark bigWindDark
     * @return color
     */
    public static int getColor(int color, int defBigWindDark) {
        // Context-free variant of the method above; both branches go through getColor(int), so the
        // color is read from the theme context when one is set.
        int id = FontUtil.getResourceId(color);
        if (!isSupportSystemResource() || id == 0) {
            return getColor(defBigWindDark);
        } else {
            return getColor(id);
        }
    }

    /**
     * 获取颜色值
     *
     * @param color   color
     * @param context context
     * @return color
     */
    public static ColorStateList getColor(int color, Context context) {
        // -1 is treated as "no color" and yields null; otherwise a ColorStateList is returned so
        // state-dependent selectors keep their per-state colors.
        if (color == -1 || context == null) {
            return null;
        }
        return context.getResources().getColorStateList(color);
    }

    /**
     * 适配设置系统设置的背景色： setSystemResourceColor(context, android.R_Attr.colorBackgroundFloating, mLoadingView);
     *
     * @param context context
     * @param resId   系统主题id
     * @param view    背景色设置控件
     */
    public static void setSystemResourceColor(Context context, int resId, View view) {
        if (context == null) {
            LogUtil.w(TAG, "context is null");
            return;
        }
        if (view == null) {
            LogUtil.w(TAG, "view is null");
            return;
        }
        // Same attribute resolution as the other setters, applied as the background color of any
        // View.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(resId, typedValue, true);
        if (typedValue.resourceId != 0) {
            view.setBackgroundColor(context.getResources().getColor(typedValue.resourceId));
        }
    }

    /**
     * 获取屏幕默认分辨率dpi值
     *
     * @return int
     */
    public static int getDefaultDisplayDensity() {
        // Reads the display's initial (factory) density, which stays fixed when the user changes
        // display size, through the hidden WindowManagerGlobal API.
        try {
            final Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            final Method method = clazz.getMethod("getWindowManagerService");
            setAccessible(method);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            final Object windowManagerService = method.invoke(clazz);

            final Method getInitialDisplayDensity = windowManagerService
                    .getClass()
                    .getMethod("getInitialDisplayDensity", int.class);
            setAccessible(getInitialDisplayDensity);

            // Asks for the built-in default display; any result that is not an Integer falls
            // through to -1.
            final Object invoke = getInitialDisplayDensity.invoke(windowManagerService, Display.DEFAULT_DISPLAY);
            if (invoke instanceof Integer) {
                return (int) invoke;
            }
        } catch (ClassNotFoundException
                | NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException e) {
            LogUtil.e(TAG, "getDefaultDisplayDensity: fail.");
        }
        // -1 signals failure; isBigShowMode relies on values at or below 0 meaning unknown.
        return -1;
    }

    public static void setAccessible(Method method) {
        // The setAccessible(true) call runs inside AccessController.doPrivileged, so permission
        // checks use this class's own permissions rather than those of its callers.
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            @Override
            public Object run() {
                method.setAccessible(true);
                return null;
            }
        });
    }

    /**
     * 获取状态栏高度。
     * @param context Context
     * @param identifier identifier
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context, String identifier) {
        if (context == null) {
            return 0;
        }
        // Shared by the portrait and default status bar helpers; identifier is a framework dimen
        // name.
        Resources resources = context.getResources();
        // 获取状态栏高度的资源id
        int resourceId = resources.getIdentifier(identifier, DIMEN, ANDROID);
        // An unknown identifier resolves to id 0, getDimensionPixelSize then throws
        // NotFoundException, and the height stays 0.
        int height = 0;
        try {
            height = resources.getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            LogUtil.e(TAG, "getStatusBarHeight status bar height not found!");
        }
        return height;
    }

    /**
     * 获取状态栏高度（竖屏模式）。
     * @param context Context
     * @return 状态栏高度（竖屏模式）
     */
    public static int getStatusBarHeightPortrait(Context context) {
        // Uses the portrait-specific framework resource, which can differ from the default status
        // bar height.
        return getStatusBarHeight(context, STATUS_BAR_HEIGHT_PORTRAIT);
    }

    /**
     * EMUI 8.x版本
     * @return EMUI 8.x版本
     */
    public static boolean isEmuiEight() {
        // True only when both RomVersionUtil bounds hold, i.e. at least EMUI 8.0.1 and at most
        // EMUI 8.2.
        if (RomVersionUtil.isMoreThanOrEqualEMUI801() && RomVersionUtil.isLessThanOrEqualEMUI82()) {
            return true;
        }
        return false;
    }

    /**
     * EMUI 9.x版本
     * @return EMUI 9.x版本
     */
    public static boolean isEmuiNine() {
        // True only when the version is at least EMUI 9.0 and at most EMUI 9.1.1.
        if (RomVersionUtil.isMoreThanOrEqualEMUI90() && RomVersionUtil.isLessThanOrEqualEMUI911()) {
            return true;
        }
        return false;
    }

    /**
     * 获取资源Id
     *
     * @param context Context
     * @param id      id
     * @return 资源Id
     */
    public static int getId(Context context, String id) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // Looks up a view id by name in this app's own package; getIdentifier returns 0 when no
        // such id exists.
        return resources.getIdentifier(id, "id", context.getPackageName());
    }

    /**
     * 获取icon
     *
     * @param context Context
     * @param iconId  iconId
     * @return 资源Id
     */
    public static int getDrawableId(Context context, String iconId) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // Looks up a drawable by name in the app's package, returning 0 when the name is unknown.
        return resources.getIdentifier(iconId, "drawable", context.getPackageName());
    }

    public static void setSystemResourceColor(Context context, int resoucesId, TextPaint textPaint) {
        if (context == null) {
            LogUtil.i(TAG, "context is null");
            return;
        }
        if (textPaint == null) {
            LogUtil.i(TAG, "textPaint is null");
            return;
        }
        // Resolved color is applied to the paint itself, so it affects whatever is drawn with that
        // TextPaint afterwards.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(resoucesId, typedValue, true);
        if (typedValue.resourceId != 0) {
            textPaint.setColor(context.getResources().getColor(typedValue.resourceId));
        }
    }

    /**
     * 适配10.0
     *
     * @param textView 需要调整的TextView
     * @param context  上下文
     */
    public static void adaptRemindTextPadding(Context context, TextView textView) {
        if (context == null || textView == null) {
            return;
        }
        // 10.0版本适配底部间距
        if (ResourceUtil.isSupportSystemResource()) {
            float fontScale = context.getResources().getConfiguration().fontScale;
            int paddingBottom;
            int paddingTop;

            // fontScale above 1 picks the large-font bottom padding, below 1 the small-font top
            // padding, and exactly 1 the standard pair; e.g. 1.15 uses
            // text_remind_large_font_padding_bottom with card_flight_emergency_margin_padding_top.
            if (fontScale > 1) {
                paddingBottom = R.dimen.text_remind_large_font_padding_bottom;
                paddingTop = R.dimen.card_flight_emergency_margin_padding_top;

            } else if (fontScale < 1) {
                paddingBottom = R.dimen.card_flight_emergency_remind_padding_bottom;
                paddingTop = R.dimen.text_remind_small_font_padding_top;
            } else {
                paddingBottom = R.dimen.text_remind_standard_font_padding_bottom;
                paddingTop = R.dimen.card_flight_emergency_margin_padding_top;
            }

            // Left and right both use card_body_margin; each size is read through the application
            // context, so a missing context turns every padding into 0.
            textView.setPadding(ResourceUtil.getDimensionPixelSize(R.dimen.card_body_margin),
                    ResourceUtil.getDimensionPixelSize(paddingTop),
                    ResourceUtil.getDimensionPixelSize(R.dimen.card_body_margin),
                    ResourceUtil.getDimensionPixelSize(paddingBottom));
        }
    }
}
