/*
 * Static helpers that measure the default display, convert between dp, sp and px, test how much of
 * a view is visible, and derive side margins and vertical dialog offsets from screen size,
 * orientation and device type. Most size queries go through refreshRealDisplayMetrics, which
 * overwrites the shared sDisplayMetrics buffer from the default display. A window Rect stored by
 * setConfig then takes priority over those metrics in getRealScreenWidth and getRealScreenHeight.
 * Margins flow from getCardViewDetWidth through getMarginStartAndEnd to getTahitiMargin or
 * getTabletMargin, which rank the screen by diagonal inches. The navigation bar height and the
 * card deduction width are cached in static fields after their first computation.
 */
package com.huawei.intelligent.component.library.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.hihonor.android.util.HwNotchSizeUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.TaskExecutorManager;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;
import com.huawei.intelligent.component.library.platform.utils.SystemPropertiesExUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;
import java.util.Optional;

@Keep
public class ScreenUiUtils {
    public static final String TAG = "ScreenUiUtils";
    // 此变量从ro.config.hw_notch_size属性读取
    public static final String NOTCH_PROP = SystemPropertiesExUtil.get("ro.config.hw_notch_size", "");
    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    public static final String MINNAVIGATIONBAR = "minNavigationBar";
    public static final String NAVIGATIONBAR_ACTION = "com.huawei.navigationbar.statuschange";
    public static final String NAVIGATIONBAR_IS_MIN = "navigationbar_is_min";
    /**
     * Marks a value that is not known yet: the starting value of sNavigationBarHeight, and the
     * result getDefaultDisplayDensityDpi returns when its reflective lookup fails.
     */
    public static final int INIT_VALUE = -1;
    public static final float VALUE_TWO_F = 2.0F;
    public static final float VALUE_TWELVE_F = 12.0F;
    public static final int INT_VALUE_TWO = 2;
    public static final int INT_VALUE_EIGHT = 8;
    public static final int INT_VALUE_FOUR = 4;
    public static final float FLOAT_1 = 1f;
    public static final float FLOAT_160 = 160.0f;
    public static final float VALUE_ZERO_SEVEN_FIVE_F = 0.75F;
    public static final float EIGHTH_MARGIN_SCALE = 0.125F;
    public static final float SIXTH_MARGIN_SCALE = 0.167F;
    public static final float FIVE_OVER_TEN = 0.5F;
    public static final float FOUR_OVER_TEN = 0.4F;
    public static final int VIEW_HEIGHT = 120;
    public static final int LARGE_SMALLEST_WIDTH_SIZE = 600;
    /**
     * The sOld fields hold the last value each getter computed, and the getter returns it when it
     * cannot read fresh metrics.
     */
    public static int sOldRealWidth = 0;
    public static int sOldRealHeight = 0;
    public static double sOldRealInch = 0;
    public static float sOldDensity = 0;
    /**
     * Zero means not computed yet, so getCardViewDetWidth recomputes it on every call for as long
     * as the computed value is itself zero.
     */
    public static int sCardViewDetWidth = 0;
    public static boolean sIsP3Color = false;
    /**
     * One shared instance that refreshRealDisplayMetrics overwrites in place. A reference obtained
     * through getDisplayMetricsObj therefore changes whenever any getter refreshes it.
     */
    public static DisplayMetrics sDisplayMetrics = new DisplayMetrics();
    /**
     * Window bounds captured by setConfig. While non-null, they replace the display metrics in
     * getRealScreenWidth and getRealScreenHeight. No code in this class resets the field to null.
     */
    public static Rect sRect = null;
    /**
     * Snapshots taken by updateDirectAndExpandOfTahiti, so that callers can compare a later
     * orientation or expand state against them through the getOld getters.
     */
    public static int sOldScreenDirection = 0;
    public static boolean sIsOldTahStatusExpand = false;
    /**
     * Cache for getNavigationBarHeight. It holds INIT_VALUE until the first lookup, and nothing in
     * this class resets it afterwards.
     */
    public static int sNavigationBarHeight = INIT_VALUE;

    /**
     * Returns null both for a null object and for an object of another type, so callers cannot
     * tell those two cases apart; it never throws ClassCastException.
     */
    public static <T> T cast(Object object, Class<T> tClass) {
        if (object == null) {
            return null;
        }
        if (!tClass.isInstance(object)) {
            return null;
        }

        return tClass.cast(object);
    }

    /**
     * getDisplayMetrics(无标题)
     *
     * @param type 是否是System级别的DisplayMetrics，true-system级别，false-显示级别
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(boolean type) {
        // With true, getRealMetrics fills the full physical display including the system bars;
        // with false, getMetrics fills the area available to the app. A missing window service or
        // display yields a fresh DisplayMetrics whose sizes are all zero.
        WindowManager wm = cast(HiBoardAppUtils.getInstance().getAppContext()
                .getSystemService(Context.WINDOW_SERVICE), WindowManager.class);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            if (display == null) {
                return outMetrics;
            }
            // system级别的DisplayMetrics
            if (type) {
                display.getRealMetrics(outMetrics);
            } else {
                display.getMetrics(outMetrics);
            }
        }
        return outMetrics;
    }

    /**
     * getDisplayMetricsRatio(无标题)
     *
     * @return 纵横比
     */
    public static float getDisplayMetricsRatio() {
        // 设备尺寸
        DisplayMetrics dm = getDisplayMetrics(true);
        // Height over width of the real display, for example 2340 / 1080 gives about 2.167. A zero
        // width returns 0 rather than dividing by zero.
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;
        float ratio = 0;
        if (mScreenWidth != 0) {
            ratio = 1f * mScreenHeight / mScreenWidth;
        }
        return ratio;
    }

    public static boolean isNavigationBarShown() {
        ContentResolver resolver = OrientationUtil.getContext().getContentResolver();
        // The setting counts as shown when it is 0 or absent, because 0 is the default; any other
        // value means the bar is minimised.
        boolean navBarShown = (Settings.Global.getInt(resolver, NAVIGATIONBAR_IS_MIN, 0) == 0);
        LogUtil.i(TAG, "isNavigationBarShown = " + navBarShown);
        return navBarShown;
    }

    /**
     * 是否处于刘海隐藏模式
     *
     * @return true-刘海隐藏
     */
    public static boolean isNotchHiddenMode() {
        ContentResolver resolver = OrientationUtil.getContext().getContentResolver();
        // Only the exact value 1 means hidden mode; an absent setting defaults to 0, which reads
        // as not hidden.
        boolean notchHidden = (Settings.Secure.getInt(resolver, DISPLAY_NOTCH_STATUS, 0) == 1);
        LogUtil.i(TAG, "isNotchHiddenMode = " + notchHidden);
        return notchHidden;
    }

    /**
     * checkScreenHeightChanged(无标题)
     *
     * @param windowManager 屏幕管理器
     * @param callback 回调
     */
    public static void checkScreenHeightChanged(WindowManager windowManager,
        TaskCallback<Boolean> callback) {
        // Runs on the executor thread that isNavBottom starts, but every result is posted to the
        // main looper, so the callback always fires on the UI thread and never before this method
        // returns.
        Display display = windowManager.getDefaultDisplay();
        // 获取主线程Handler
        Handler uiHandler = new Handler(Looper.getMainLooper());
        if (display == null) {
            LogUtil.w(TAG, "setFlowLayoutMarginBottom display is null");
            uiHandler.post(() -> callback.onCallback(Boolean.FALSE));
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics gives the app-usable height. The same object is then refilled with the real
        // height including the bars, and any difference between the two means a bar takes up
        // vertical space. The first height must be saved before the refill overwrites it.
        display.getMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // 获取绘制区域宽高 含导航栏，含状态栏
        display.getRealMetrics(metrics);
        boolean heightChanged = realHeight != metrics.heightPixels;
        uiHandler.post(() -> callback.onCallback(heightChanged));
    }

    /**
     * 获取当前视图区域
     *
     * @param view 视图
     * @return 坐标点XY数组
     */

    public static int[] getViewLocationInWindow(View view) {
        // A null view yields {0, 0} instead of throwing.
        int[] location = {0, 0};
        if (view != null) {
            view.getLocationInWindow(location);
        }
        return location;
    }

    /**
     * getNavigationBarHeight(无标题)
     *
     * @param context 上下文
     * @param mainViewOrientation 显示模式
     * @return 底部导航栏高度
     */
    public static int getNavigationBarHeight(Context context, int mainViewOrientation) {
        // A null context returns 0 and leaves the cache unset, so a later call with a context
        // still performs the lookup.
        if (context == null) {
            LogUtil.e(TAG, "getNavigationBarHeight context is null!");
            return 0;
        }

        // After the first successful call, the cached height is returned whatever orientation is
        // passed.
        if (sNavigationBarHeight != -1) {
            return sNavigationBarHeight;
        }

        Resources resources = context.getResources();
        int resourceId;
        // getIdentifier returns 0 when the platform has no such dimension. getDimensionPixelSize
        // then throws NotFoundException, and the method caches and returns 0.
        resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        try {
            height = resources.getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            LogUtil.e(TAG, "getNavigationBarHeight NotFound: " + e.getMessage());
        }
        sNavigationBarHeight = height;
        LogUtil.d(TAG, "getNavigationBarHeight height=" + height);
        return height;
    }

    /**
     * px2dp(无标题)
     *
     * @param context 上下文
     * @param pxValue px值
     * @return dp值
     */
    public static int px2dp(Context context, float pxValue) {
        // Falls back to the context from OrientationUtil when none is given; the division and its
        // rounding are left to OrientationUtil.divide.
        Context appContext = context;
        if (appContext == null) {
            appContext = OrientationUtil.getContext();
        }
        final float scale = appContext.getResources().getDisplayMetrics().density;
        return OrientationUtil.divide(pxValue, scale, INT_VALUE_TWO);
    }

    /**
     * dp2px(无标题)
     *
     * @param context 上下文
     * @param dpValue dp值
     * @return px值
     */
    public static int dp2px(Context context, float dpValue) {
        // Rounds to the nearest pixel. For example, 12 dp at density 2.75 is 33.0, which gives 33
        // px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }

    /**
     * sp2px(无标题)
     *
     * @param context 上下文
     * @param spValue sp值
     * @return px值
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity already includes the user's font scale, so the same sp value grows when
        // the system font is enlarged.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return Math.round(spValue * fontScale);
    }

    /**
     * isViewShowing(无标题)
     *
     * @param view 视图
     * @param scaleSize 缩放尺寸
     * @return true-展示完成;false-展示未完成
     */
    public static boolean isViewShowing(View view, float scaleSize) {
        // Returns true when the visible part covers at least scaleSize of the whole area. For a
        // 100×200 view (area 20000) with scale 0.5 the threshold is 10000, so a visible 100×120
        // region (12000) passes.
        if (view == null) {
            LogUtil.w(TAG, "isViewShowing view is null");
            return false;
        }
        Rect visibleRect = new Rect();
        // isShown is checked first, so getLocalVisibleRect is not called for a view that is hidden
        // itself or has a hidden ancestor. A view with zero width or height always returns false.
        boolean localVisibleRect = view.isShown() && view.getLocalVisibleRect(visibleRect);
        int w = view.getWidth();
        int h = view.getHeight();
        int wholeViewArea = w * h;
        if (localVisibleRect && wholeViewArea > 0) {
            int height = visibleRect.height();
            int width = visibleRect.width();
            int visibleArea = width * height;
            return (visibleArea >= (int) (wholeViewArea * scaleSize));
        }
        return false;
    }

    /**
     * isViewShowing2(无标题)
     *
     * @param view 视图
     * @param scaleSize 缩放尺寸
     * @param topSize top尺寸
     * @return true-展示完成;false-展示未完成
     */
    public static boolean isViewShowing2(View view, float scaleSize, float topSize) {
        if (view == null) {
            LogUtil.w(TAG, "isViewShowing2: view is null");
            return false;
        }
        Rect visibleRect = new Rect();
        // Same area test as isViewShowing. The visible rectangle's top is logged before it is
        // checked, so it reads 0 when the view is not shown.
        boolean localVisibleRect = view.isShown() && view.getLocalVisibleRect(visibleRect);
        int w = view.getWidth();
        int h = view.getHeight();
        int wholeViewArea = w * h;
        LogUtil.i(TAG, "isViewShowing2: visibleRect.top = " + visibleRect.top);
        if (localVisibleRect && wholeViewArea > 0) {
            int height = visibleRect.height();
            int width = visibleRect.width();
            int visibleArea = width * height;

            // 针对平板控制气泡显示比例
            float finalScale = visibleRect.top == 0 ? topSize : scaleSize;
            return (visibleArea >= (int) (wholeViewArea * finalScale));
        }
        return false;
    }

    /**
     * isSystemSettingScaleBig(无标题)
     *
     * @param context 上下文
     * @return true-设置过字体大小缩放；false-没有设置字体大小缩放
     */
    public static boolean isSystemSettingScaleBig(Context context) {
        // Compares the same nominal size, 12, rendered as dp and as sp. At density 3.0 with
        // scaledDensity 3.3 this gives 36 against 40 px, so the method returns true. An equal or
        // smaller font scale returns false.
        int px12Dp = dp2px(context, VALUE_TWELVE_F);
        int px12Sp = sp2px(context, VALUE_TWELVE_F);

        // 如果sp12>dp12，说明用户设置过字体大小缩放
        LogUtil.i(TAG, "isSystemSettingScaleBig: dp12 = " + px12Dp + ", sp12 = " + px12Sp);
        if (px12Sp > px12Dp) {
            return true;
        }
        return false;
    }

    /**
     * getViewWidth(无标题)
     *
     * @param view 视图
     * @return 宽度
     */
    public static int getViewWidth(View view) {
        if (view == null) {
            return 0;
        }
        // Only the visible portion's width is returned, not the full layout width; a null view
        // gives 0.
        Rect visibleRect = new Rect();
        view.getLocalVisibleRect(visibleRect);
        return visibleRect.width();
    }

    /**
     * isViewWidth(无标题)
     *
     * @param view 视图
     * @param scaleSize 缩放尺寸
     * @return true-展示完成;false-展示未完成
     */
    public static boolean isViewWidth(View view, float scaleSize) {
        // A negative scale is rejected. With a view width of 0 the test becomes 0 >= 0 and returns
        // true.
        if (view == null || scaleSize < 0) {
            return false;
        }
        Rect visibleRect = new Rect();
        view.getLocalVisibleRect(visibleRect);
        int visibleWidth = visibleRect.width();
        int wholeViewWidth = view.getWidth();
        return visibleWidth >= wholeViewWidth * scaleSize;
    }

    /**
     * isSquare(是否是正方形)
     *
     * @return boolean
     */
    public static boolean isSquare() {
        // The two bounds are close to reciprocals of each other (7/8 and 8/7), so the result is
        // the same whether the display is measured portrait or landscape.
        final String minRatio = "0.875000";
        final String maxRatio = "1.142857";
        BigDecimal minR = new BigDecimal(minRatio);
        BigDecimal maxR = new BigDecimal(maxRatio);
        // Goes through String.valueOf so that BigDecimal compares the printed float value. For
        // example, 2480×2200 real pixels gives about 1.127, which lies inside the range and counts
        // as square.
        BigDecimal ratio = new BigDecimal(String.valueOf(getDisplayMetricsRatio()));
        return ratio.compareTo(minR) >= 0 && ratio.compareTo(maxR) <= 0;
    }

    /**
     * 是否是大屏分辨率
     *
     * @return true-大屏;false-非大屏
     */
    public static boolean isLargeSmallestWidth(Context context) {
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        // The threshold is the smallest-width value of 600 dp from the current configuration, so
        // it does not change when the device rotates.
        return configuration.smallestScreenWidthDp >= LARGE_SMALLEST_WIDTH_SIZE;
    }

    /**
     * isNavBottom(导航栏是否在最底部)
     *
     * @param context 上下文
     * @param callback 回调
     */
    public static void isNavBottom(Context context, TaskCallback<Boolean> callback) {
        // These early exits call the callback synchronously on the caller's thread, while the
        // normal path delivers its result later on the main thread.
        if (context == null) {
            callback.onCallback(Boolean.FALSE);
            return;
        }
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            callback.onCallback(Boolean.FALSE);
            return;
        }
        // The display is measured on the named executor rather than on the calling thread.
        TaskExecutorManager.getInstance().getExecutor("isNavBottom")
                .execute(() -> checkScreenHeightChanged(windowManager, callback));
    }

    /**
     * getScreenWidth(无标题)
     *
     * @return screenWidth
     */
    public static int getScreenWidth() {
        // Unlike getRealScreenWidth, this ignores sRect and always reads the refreshed physical
        // display metrics.
        refreshRealDisplayMetrics();
        return sDisplayMetrics.widthPixels;
    }

    /**
     * getScreenHeight(无标题)
     *
     * @return screenHeight
     */
    public static int getScreenHeight() {
        refreshRealDisplayMetrics();
        return sDisplayMetrics.heightPixels;
    }

    /**
     * If the window manager's display is missing or is not the default display, the default
     * display is fetched from DisplayManager instead. The physical metrics of the main screen are
     * then written into the shared sDisplayMetrics. With no context the buffer keeps its previous
     * contents.
     */
    public static void refreshRealDisplayMetrics() {
        Context context = OrientationUtil.getContext();
        if (context == null) {
            LogUtil.w(TAG, "getRealDisplayMetrics can not get context");
        } else {
            WindowManager wm = (WindowManager) OrientationUtil.uncheckedCast(
                    context.getSystemService(Context.WINDOW_SERVICE));
            Display display = wm.getDefaultDisplay();
            Display mainDisplay;
            if (display == null || display.getDisplayId() != Display.DEFAULT_DISPLAY) {
                mainDisplay = context.getSystemService(DisplayManager.class)
                        .getDisplay(Display.DEFAULT_DISPLAY);
            } else {
                mainDisplay = display;
            }
            mainDisplay.getRealMetrics(sDisplayMetrics);
        }
    }

    public static void setOldScreenDirection() {
        // Records the current orientation from getScreenOrientation so that getOldScreenDirection
        // can report it later.
        sOldScreenDirection = getScreenOrientation();
    }

    /**
     * 获取方向
     *
     * @return 方向
     */
    public static int getScreenOrientation() {
        // Compares the real width and height, so sRect wins when it is set. Equal sides count as
        // landscape.
        return getRealScreenHeight() > getRealScreenWidth() ? Configuration.ORIENTATION_PORTRAIT
                : Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void setOldExpandStatusOfTah() {
        // Records the current DeviceManagerUtils.isTahitiExpand result for getOldTahExpandStatus.
        sIsOldTahStatusExpand = DeviceManagerUtils.isTahitiExpand();
    }

    /**
     * 更新展开状态和横竖屏
     */
    public static void updateDirectAndExpandOfTahiti() {
        // Takes both snapshots together so that the stored orientation and expand state come from
        // the same moment.
        setOldScreenDirection();
        setOldExpandStatusOfTah();
    }

    /**
     * Devices where rotation of the main view is disabled always report portrait, whatever the
     * screen's aspect.
     */
    public static int getMainViewOrientation() {
        return isHiBoardMainViewDisabledRotate() ? Configuration.ORIENTATION_PORTRAIT
                : getScreenOrientation();
    }

    /**
     * True only on API 28 or later when the device is neither a tablet nor a Tahiti device
     * according to DeviceManagerUtils.
     */
    public static boolean isHiBoardMainViewDisabledRotate() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !DeviceManagerUtils.isTablet()
                && !DeviceManagerUtils.isTahiti();
    }

    /**
     * 获取手机正常情况下marginStart和marginEnd高度
     *
     * @return 手机的正常高度
     */
    public static int getPhonePortMargin() {
        // Four dp computed from the real display density and truncated. At density 2.75 this gives
        // 11 px.
        float screenDensity = ScreenUiUtils.getScreenDensity();
        int phoneMargin = (int) (INT_VALUE_FOUR * screenDensity);
        LogUtil.i(TAG, "getPhonePortMargin phoneMargin = " + phoneMargin);
        return phoneMargin;
    }

    /**
     * 获取marginStartAndEnd
     *
     * @return marginStartAndEnd
     */
    public static int getMarginStartAndEnd() {
        // Rotation-disabled devices take the fixed phone margin, and none of the Tahiti or tablet
        // rules below are applied to them.
        if (isHiBoardMainViewDisabledRotate()) {
            LogUtil.i(TAG, "getMarginStartAndEnd getPhonePortMargin()");
            return getPhonePortMargin();
        }
        Context context = OrientationUtil.getContext();
        int screenWidth = getRealScreenWidth();
        int orientation = getMainViewOrientation();
        // The orientation argument passed here does not change the result once the navigation bar
        // height has been cached.
        int navBarHeight = getNavigationBarHeight(context, orientation);
        Resources resources = context.getResources();
        // Despite its name, this value is a pixel size read from the ui_16_dp dimension resource,
        // and it only affects the small and middle landscape tablet formulas.
        int phoneMarginDp = resources.getDimensionPixelSize(R.dimen.ui_16_dp);

        int marginStartAndEnd;
        if (DeviceManagerUtils.isTahiti()) {
            LogUtil.i(TAG, "getMarginStartAndEnd getTahitiMargin()");
            marginStartAndEnd = getTahitiMargin(screenWidth);
        } else {
            LogUtil.i(TAG, "getMarginStartAndEnd getTabletMargin()");
            marginStartAndEnd =
                   getTabletMargin(screenWidth, orientation, isNavigationBarShown(), navBarHeight, phoneMarginDp);
        }
        return marginStartAndEnd;
    }

    public static int getTahitiMargin(int screenWidth) {
        int topScreenWidth;
        if (DeviceManagerUtils.isTahitiExpand()) {
            // When expanded, the margin is one eighth of the width. For example, 2200 px wide
            // gives 275 px. Otherwise the phone margin is used.
            topScreenWidth = Math.round(screenWidth * EIGHTH_MARGIN_SCALE);
            LogUtil.i(TAG, "getTahitiMargin tahitiExpandMargin = " + topScreenWidth);
        } else {
            topScreenWidth = getPhonePortMargin();
        }
        return topScreenWidth;
    }

    public static int getTabletMargin(int screenWidth, int orientation, boolean isNavShown,
                                       int navHeight, int phoneMarginDp) {
        int tabletMargin = 0;
        // Screen type comes from the diagonal size in inches: 0 small, 1 middle, 2 big. An
        // orientation that is neither landscape nor portrait leaves the margin at 0.
        int screenType = getScreenTypeByInch();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.i(TAG, "getTabletMargin ORIENTATION_LANDSCAPE");
            if (screenType == 0) {
                LogUtil.i(TAG, "getTabletMargin type small isNavShown = " + isNavShown);
                if (isNavShown) {
                    // Small landscape: content takes 75% of the width not used by the navigation
                    // bar, and half of what remains plus phoneMarginDp goes to each side. With
                    // width 2000, navHeight 100 and phoneMarginDp 48: bar shown gives (1900 −
                    // 1425)/2 + 48 = 285; bar hidden gives (2000 − 1425)/2 + 48 = 335.
                    tabletMargin = (int) (((screenWidth - navHeight)
                            - (screenWidth - navHeight) * VALUE_ZERO_SEVEN_FIVE_F)
                            / VALUE_TWO_F + phoneMarginDp);
                } else {
                    tabletMargin = (int) ((screenWidth
                            - (screenWidth - navHeight) * VALUE_ZERO_SEVEN_FIVE_F)
                            / VALUE_TWO_F + phoneMarginDp);
                }
            } else if (screenType == 1) {
                LogUtil.i(TAG, "getTabletMargin type middle isNavShown = " + isNavShown);
                if (isNavShown) {
                    // Middle landscape: content takes 8 of 12 columns of the width left after the
                    // bar, with no extra margin. With width 2000 and navHeight 100 and the bar
                    // shown, this gives (1900 − 1266.7)/2, truncated to 316.
                    tabletMargin = (int) (((screenWidth - navHeight)
                            - (screenWidth - navHeight) * INT_VALUE_EIGHT / VALUE_TWELVE_F)
                            / VALUE_TWO_F);
                } else {
                    tabletMargin = (int) ((screenWidth
                            - (screenWidth - navHeight) * INT_VALUE_EIGHT / VALUE_TWELVE_F)
                            / VALUE_TWO_F);
                }
            } else if (screenType == 2) {
                LogUtil.i(TAG, "getTabletMargin type big");
                // Big landscape uses about one sixth of the width on each side. For example, 2000
                // × 0.167 rounds to 334.
                tabletMargin = Math.round(screenWidth * SIXTH_MARGIN_SCALE);
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtil.i(TAG, "getTabletMargin ORIENTATION_PORTRAIT");
            if (screenType == 2) {
                LogUtil.i(TAG, "getTabletMargin type big");
                // Big portrait uses one eighth of the width, such as 250 px for 2000; smaller
                // portrait screens fall back to 4 dp.
                tabletMargin = Math.round(screenWidth * EIGHTH_MARGIN_SCALE);
            } else {
                LogUtil.i(TAG, "getTabletMargin type middle or small");
                tabletMargin = (int) (getScreenDensity() * INT_VALUE_FOUR);
            }
        }
        LogUtil.i(TAG, "getTabletMargin tabletMargin = " + tabletMargin);
        return tabletMargin;
    }

    /**
     * getScreenDensity
     *
     * @return screenDensity
     */
    public static float getScreenDensity() {
        // Refreshes the shared metrics and records the density in sOldDensity, which is returned
        // only on the branch where the metrics are unavailable.
        refreshRealDisplayMetrics();
        if (sDisplayMetrics == null) {
            LogUtil.w(TAG, "getScreenInch can not get real DisplayMetrics");
        } else {
            sOldDensity = sDisplayMetrics.density;
            LogUtil.i(TAG, "getScreenDensity screenDensity= " + sDisplayMetrics.density);
            return sDisplayMetrics.density;
        }
        return sOldDensity;
    }

    /**
     * getScreenInch(获取屏幕尺寸，单位英寸)
     *
     * @return screenInch
     */
    public static double getScreenInch() {
        refreshRealDisplayMetrics();
        if (sDisplayMetrics == null) {
            LogUtil.w(TAG, "getScreenInch can not get real DisplayMetrics");
        } else {
            DisplayMetrics dm = sDisplayMetrics;
            // Diagonal in inches from pixel counts and the physical dpi on each axis. For example,
            // 1080/400 = 2.7 and 2340/400 = 5.85 give √(7.29 + 34.22) ≈ 6.44 inches.
            double diagonalInches =
                    Math.sqrt(
                            Math.pow(dm.widthPixels / dm.xdpi, VALUE_TWO_F)
                                    + Math.pow(dm.heightPixels / dm.ydpi, VALUE_TWO_F));
            sOldRealInch = diagonalInches;
            LogUtil.i(TAG, "getScreenInch screenInch = " + diagonalInches);
            return diagonalInches;
        }
        return sOldRealInch;
    }

    public static int getRealScreenWidth() {
        // Bounds set by setConfig take priority, so on tablets and Tahiti devices this can be the
        // window's width rather than the panel's.
        if (sRect != null) {
            sOldRealWidth = sRect.width();
            LogUtil.i(TAG, "getScreenWidth RectWidth = " + sOldRealWidth);
            return sOldRealWidth;
        }
        refreshRealDisplayMetrics();
        if (sDisplayMetrics == null) {
            LogUtil.w(TAG, "getScreenWidth can not get real DisplayMetrics");
        } else {
            sOldRealWidth = sDisplayMetrics.widthPixels;
            LogUtil.d(TAG, "getScreenWidth screenWidth = " + sDisplayMetrics.widthPixels);
            return sDisplayMetrics.widthPixels;
        }
        return sOldRealWidth;
    }

    /**
     * Mirrors getRealScreenWidth: sRect first, then the refreshed real metrics, then the last
     * value stored.
     */
    public static int getRealScreenHeight() {
        if (sRect != null) {
            sOldRealHeight = sRect.height();
            LogUtil.i(TAG, "getScreenHeight RectHeight = " + sOldRealHeight);
            return sOldRealHeight;
        }
        refreshRealDisplayMetrics();
        if (sDisplayMetrics == null) {
            LogUtil.w(TAG, "getScreenHeight can not get real DisplayMetrics");
        } else {
            sOldRealHeight = sDisplayMetrics.heightPixels;
            LogUtil.d(TAG, "getScreenHeight screenHeight = " + sDisplayMetrics.heightPixels);
            return sDisplayMetrics.heightPixels;
        }
        return sOldRealHeight;
    }

    /**
     * getTotalColumnCount(无标题)
     *
     * @param context 上下文
     * @return 界面卡片列数
     */
    public static int getTotalColumnCount(Context context) {
        // A new column system is built on every call, so the count follows the context's current
        // configuration.
        return new HwColumnSystem(context).getTotalColumnCount();
    }

    /**
     * getScreenTypeByInch(获取屏幕尺寸)
     *
     * @return 屏幕尺寸 0小屏 1中屏 2大屏
     */
    public static int getScreenTypeByInch() {
        // Thresholds are inclusive at the bottom: below 8 inches is small, 8 up to but not
        // including 10 is middle, and 10 or more is big. A 6.44-inch panel is therefore type 0.
        double inch = getScreenInch();
        final float largeValue = 10f;
        final float smallValue = 8f;
        int screenType;
        if (inch < smallValue) {
            LogUtil.i(TAG, "getScreenTypeByInch small screen");
            screenType = 0;
        } else if (inch >= smallValue && inch < largeValue) {
            LogUtil.i(TAG, "getScreenTypeByInch middle screen");
            screenType = 1;
        } else {
            LogUtil.i(TAG, "getScreenTypeByInch big screen");
            screenType = 2;
        }
        return screenType;
    }

    /**
     * currentDefaultDensityRate(无标题)
     *
     * @param context 上下文
     * @return 对应默认密度下的缩放大小
     */
    public static float currentDefaultDensityRate(Context context) {
        // Ratio of the current density dpi to the initial density dpi of the default display. For
        // example, 480 over 440 gives about 1.09. When the initial value cannot be read, it
        // returns 1 so callers apply no scaling.
        int defaultDpi = getDefaultDisplayDensityDpi();
        if (defaultDpi == INIT_VALUE) {
            return FLOAT_1;
        }
        float currentDensityDpi = getCurrentDisplayDensityDpi(context);

        return (currentDensityDpi * FLOAT_1) / defaultDpi;
    }

    /**
     * getDefaultDisplayDensityDpi
     *
     * @return densityDpi
     */
    @SuppressLint({"PrivateApi"})
    public static int getDefaultDisplayDensityDpi() {
        try {
            // WindowManagerGlobal and the window manager service are reached by reflection.
            // Because getWindowManagerService is static, the receiver passed to invoke is ignored.
            Class<?> wmGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getDisplayMethod = wmGlobalClass.getMethod("getWindowManagerService", (Class<?>[]) null);
            setAccessible(getDisplayMethod);
            Object iWindowManager = getDisplayMethod.invoke(wmGlobalClass);
            Method getNaturalDisplayDensity;
            // Asks the window manager service for the initial density of the default display. A
            // null service, a non-Integer result or any other failure ends in a catch block.
            getNaturalDisplayDensity = iWindowManager.getClass().getMethod("getInitialDisplayDensity", Integer.TYPE);
            setAccessible(getNaturalDisplayDensity);
            return (Integer) getNaturalDisplayDensity.invoke(iWindowManager, Display.DEFAULT_DISPLAY);
        } catch (ClassNotFoundException classNotFound) {
            LogUtil.e(TAG, "Class NotFound Exception" + classNotFound.getMessage());
        } catch (NoSuchMethodException noSuchMethodException) {
            LogUtil.e(TAG, "No Such Method Exception" + noSuchMethodException.getMessage());
        } catch (IllegalArgumentException illegalArgumentException) {
            LogUtil.e(TAG, "Illegal Argument Exception" + illegalArgumentException.getMessage());
        } catch (InvocationTargetException invocationTargetException) {
            LogUtil.e(TAG, "InvocationTarget Exception" + invocationTargetException.getMessage());
        } catch (Exception exception) {
            LogUtil.e(TAG, "getProperty Exception " + exception.getMessage());
        }
        // Reached only after a caught exception, so -1 always means the lookup failed.
        return INIT_VALUE;
    }

    /**
     * Uses the given context's resources, so the value reflects any density override applied to
     * that context.
     */
    public static int getCurrentDisplayDensityDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    /**
     * currentDensityDp2Px(DP转PX，根据当前密度)
     *
     * @param dp 密度
     * @param context 上下文
     * @return PX
     */
    public static int curDensityDp2Px(float dp, Context context) {
        // Uses the system resources' density rather than the context's. Adding 0.5 before
        // truncating rounds positive values half up; for example, 2.75 × 10 + 0.5 = 28.0 gives 28.
        return (int) (getCurrentDensity() * dp + 0.5f);
    }

    /**
     * defaultDensityDp2Px(DP转PX，根据原始密度)
     *
     * @param dp 密度
     * @param context 上下文
     * @return PX
     */
    public static int defaultDp2Px(float dp, Context context) {
        // Same half-up rounding as curDensityDp2Px, but with the device's initial density, so the
        // result does not change when the user changes the display size.
        return (int) (getDefaultDensity(context) * dp + 0.5f);
    }

    /**
     * Reads Resources.getSystem, whose density can differ from that of an app context with its own
     * configuration.
     */
    public static float getCurrentDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The initial density dpi divided by the baseline of 160. For example, 560 dpi gives 3.5. When
     * the reflective lookup fails, the context's current density is used instead.
     */
    public static float getDefaultDensity(Context context) {
        int defaultDpi = getDefaultDisplayDensityDpi();
        if (defaultDpi == INIT_VALUE) {
            return context.getResources().getDisplayMetrics().density;
        }

        // The density is the dpi over 160. 480 dpi gives 3.0, and 440 dpi gives 2.75.
        return defaultDpi / FLOAT_160;
    }

    /**
     * Both of these read the context's resource metrics, which give the app area and not the real
     * panel size.
     */
    public static int getDefaultWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getDefaultHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * isLandScape(无标题)
     *
     * @return 横屏
     */
    public static boolean isLandScape() {
        // Follows getScreenOrientation, so a square real size counts as landscape.
        return getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * canRotate(横竖屏控制，控制方向随感器打开)
     *
     * @return true 打开加速度感应
     */
    public static boolean canRotate() {
        int defaultRotate = 0;
        Context context = OrientationUtil.getContext();
        if (context == null) {
            LogUtil.e(TAG, "getRotationStatus context null");
            return false;
        }

        ContentResolver resolver = context.getContentResolver();
        // The auto-rotate setting, which counts as on only when its value is exactly 1; a missing
        // setting defaults to 0.
        int rotationStatus =
                Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, defaultRotate);

        return rotationStatus == 1;
    }

    /**
     * hasNotchInScreen(判断是否为刘海屏)
     *
     * @return true-为刘海屏
     */
    public static boolean hasNotchInScreen() {
        // Asks the notch library only when RomVersionUtil.isMoreThanOrEqualEMUI801 reports true;
        // otherwise it returns false without calling it.
        if (RomVersionUtil.isMoreThanOrEqualEMUI801()) {
            return HwNotchSizeUtil.hasNotchInScreen();
        }

        return false;
    }

    /**
     * getNotchSize(刘海尺寸)
     *
     * @return int[]
     */
    public static int[] getNotchSize() {
        // Starts as {0, 0}, so the log and callers can read both indexes even when the library is
        // not consulted or fails.
        int[] ret = new int[]{0, 0};
        try {
            if (RomVersionUtil.isMoreThanOrEqualEMUI801()) {
                ret = HwNotchSizeUtil.getNotchSize();
            }
        } catch (NoClassDefFoundError | NoSuchMethodError | IllegalAccessError e) {
            LogUtil.e(TAG, "getNotchSize no supported");
        }
        LogUtil.i(TAG,
                "getNotchSize width = " + ret[0] + " height = " + ret[1]);
        return ret;
    }

    /**
     * 获取刘海所在矩形区域边界(获取刘海所在矩形区域边界)
     *
     * @param windowInsets 刘海区域
     * @return Optional<Rect>
     */
    public static Optional<Rect> getNotchRect(WindowInsets windowInsets) {
        // Returns empty below API 28, where DisplayCutout is not available, and when the insets
        // report no cutout or no bounding rectangles.
        if (windowInsets == null) {
            return Optional.empty();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return Optional.empty();
        }
        DisplayCutout cutout = windowInsets.getDisplayCutout();
        if (cutout == null) {
            LogUtil.w(TAG, "cutout is invalid");
            return Optional.empty();
        }
        List<Rect> bounds = cutout.getBoundingRects();
        if (bounds == null || bounds.size() == 0) {
            LogUtil.w(TAG, "bounding rect is invalid");
            return Optional.empty();
        }
        // Only the first bounding rectangle is reported, even when the cutout has several.
        Rect rect = bounds.get(0);
        return Optional.ofNullable(rect);
    }

    /**
     * getOffsetY(偏移量)
     *
     * @param activity 页面
     * @param dialogMeasuredHeight 弹窗高度
     * @param toastHeight toast高度
     * @return 偏移量
     */
    public static int getOffsetY(Activity activity, int dialogMeasuredHeight, int toastHeight) {
        if (activity == null) {
            return 0;
        }
        // The action bar height counts only when the activity has an action bar.
        int screenHeight = getRealScreenHeight();
        int statusHeight = ResourceUtil.getStatusBarHeight(activity);
        int saveHeight = 0;
        if (activity.getActionBar() != null) {
            saveHeight = activity.getActionBar().getHeight();
        }
        // Landscape uses half the screen height when the Tahiti device is not expanded; all other
        // cases use 40% and also subtract the status bar.
        if (isLandScape() && !DeviceManagerUtils.isTahitiExpand()) {
            // 当屏幕高度的1/2值 - 弹窗值 - 标准高度值 - 底部气泡高度 具体看需要 在用别人的时候看情况是否需要这个公式
            int temp = (int) (screenHeight * FIVE_OVER_TEN - dialogMeasuredHeight * FIVE_OVER_TEN
                    - saveHeight - toastHeight);
            // The centred variant takes out the status bar, action bar and toast before halving.
            // With screen 2400, status 100, dialog 600 and toast 200, it gives 1050 − 300 = 750,
            // while temp gives 1200 − 300 − 200 = 700.
            return DeviceManagerUtils.useContentCenterOffset()
                    ? (int) ((screenHeight - statusHeight - saveHeight - toastHeight) * FIVE_OVER_TEN
                    - dialogMeasuredHeight * FIVE_OVER_TEN) : temp;
        }
        // Portrait example with the same values: 960 − 300 − 100 − 0 − 200 = 360.
        return (int) ((screenHeight * FOUR_OVER_TEN - dialogMeasuredHeight * FIVE_OVER_TEN - statusHeight
                - saveHeight) - toastHeight);
    }

    /**
     * 获取偏移Y
     *
     * @param activity 页面
     * @return 偏移量
     */
    public static int getOffsetYWithRealScreenSize(Activity activity) {
        // Passes a dialog height of 0 into the two-argument overload below.
        return getOffsetYWithRealScreenSize(activity, 0);
    }

    /**
     * 获取realSize偏移Y
     *
     * @param activity 页面
     * @param dialogMeasuredHeight 弹窗高度
     * @return 偏移量
     */
    public static int getOffsetYWithRealScreenSize(Activity activity, int dialogMeasuredHeight) {
        if (activity == null) {
            return 0;
        }
        // Because Activity is more specific than Context, this binds to the Activity overload. The
        // 120 dp height in pixels becomes dialogMeasuredHeight, and the caller's
        // dialogMeasuredHeight becomes toastHeight.
        return getOffsetYWithRealScreenSize(activity, dp2px(activity, VIEW_HEIGHT),
                dialogMeasuredHeight);
    }

    /**
     * 获取真实的Y偏移量
     *
     * @param activity             页面
     * @param dialogMeasuredHeight 弹窗高度
     * @param toastHeight          toast高度
     * @return 偏移量
     */
    public static int getOffsetYWithRealScreenSize(Activity activity, int dialogMeasuredHeight,
                                                   int toastHeight) {
        if (activity == null) {
            return 0;
        }
        // Same inputs as getOffsetY, but landscape is decided by isLandScape alone, with no expand
        // check and no centred variant.
        int screenHeight = getRealScreenHeight();
        int statusHeight = ResourceUtil.getStatusBarHeight(activity);
        int saveHeight = 0;
        if (activity.getActionBar() != null) {
            saveHeight = activity.getActionBar().getHeight();
        }
        boolean isLand = isLandScape();
        // Landscape leaves out the status bar and uses half the screen height.
        if (isLand) {
            // 当屏幕高度的1/2值 - 弹窗值 - 标准高度值 - 底部气泡高度 具体看需要 在用别人的时候看情况是否需要这个公式
            return (int) (screenHeight * FIVE_OVER_TEN
                    - dialogMeasuredHeight * FIVE_OVER_TEN - saveHeight - toastHeight);
        }
        // Portrait uses 40% of the screen height minus half the dialog and all fixed heights.
        return (int) (screenHeight * FOUR_OVER_TEN - dialogMeasuredHeight * FIVE_OVER_TEN
                - statusHeight - saveHeight - toastHeight);
    }

    /**
     * getOffsetYWithRealScreenSize(填充气泡的纵向偏移量)
     *
     * @param context 上下文
     * @param toastHeight 气泡高度
     * @param dialogMeasuredHeight 气泡弹窗高度
     * @return 偏移量
     */
    public static int getOffsetYWithRealScreenSize(Context context, int toastHeight,
                                                   int dialogMeasuredHeight) {
        if (context == null) {
            return 0;
        }
        // Takes its arguments in toast-then-dialog order and expects the dialog height in dp. A
        // call with an Activity static type binds to the Activity overload instead, because that
        // overload is more specific.
        int dialogHeightPx = OrientationUtil.dp2px(context, (float) dialogMeasuredHeight);
        int screenHeight = getRealScreenHeight();
        int statusHeight = ResourceUtil.getStatusBarHeight(context);
        int actionBarHeight = 0;
        // Landscape that is not expanded, as OrientationUtil reports it, centres on half the
        // height; otherwise 40% is used. The action bar is always counted as 0 here.
        boolean needScrollImmersively = !OrientationUtil.isExpanded() && OrientationUtil.isLandscape();
        float base = needScrollImmersively ? screenHeight * FIVE_OVER_TEN
                : screenHeight * FOUR_OVER_TEN;
        return (int) (base - dialogHeightPx * FIVE_OVER_TEN - statusHeight
                - actionBarHeight - toastHeight);
    }

    /**
     * getRectObj(返回窗口大小)
     *
     * @return Rect  返回窗口大小
     */
    public static Rect getRectObj() {
        // Returns the shared instance itself, so changing it changes what getRealScreenWidth and
        // getRealScreenHeight report.
        return sRect;
    }

    /**
     * 返回缓存的DisplayMetrics
     *
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetricsObj() {
        return sDisplayMetrics;
    }

    /**
     * setConfig(设置窗口矩形)
     *
     * @param newConfig 配置类
     */
    public static void setConfig(Configuration newConfig) {
        LogUtil.i(TAG, "setConfig enter");
        if (newConfig == null) {
            LogUtil.i(TAG, "setConfig newConfig is null");
            return;
        }
        // Runs only on API 29 or later, and only on Tahiti devices or tablets; everywhere else
        // sRect keeps its old value.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && (DeviceManagerUtils.isTahiti()
                || DeviceManagerUtils.isTablet())) {
            try {
                Configuration configuration = newConfig;
                // The window bounds are read by reflection from the hidden windowConfiguration
                // field and WindowConfiguration.getBounds.
                Field configWindow = Class.forName("android.content.res.Configuration")
                        .getField("windowConfiguration");
                Object mWindowConfiguration = configWindow.get(configuration);
                Method method = Class.forName("android.app.WindowConfiguration")
                        .getMethod("getBounds");
                Object object = method.invoke(mWindowConfiguration);
                // A result that is not a Rect leaves the previous sRect in place, so the null
                // check below can still find an older value from an earlier call.
                if (object instanceof Rect) {
                    ScreenUiUtils.sRect = (Rect) object;
                }
                if (sRect == null) {
                    LogUtil.i(TAG, "setConfig sRect is null");
                    return;
                } else {
                    LogUtil.i(TAG, "setConfig width:" + ScreenUiUtils.sRect.width() + " height:"
                            + ScreenUiUtils.sRect.height());
                }
            } catch (ClassNotFoundException | NoSuchFieldException
                    | NoSuchMethodException | SecurityException
                    | IllegalAccessException | InvocationTargetException
                    | IllegalArgumentException e) {
                // On any reflection failure the previous sRect is kept.
                LogUtil.e(TAG, "setConfig exception");
            }
        }
    }

    /**
     * 设置广色域
     *
     * @param context 上下文
     */
    public static void setIsP3Color(Context context) {
        // With a null context or below API 28 the flag keeps its previous value, which starts as
        // false.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sIsP3Color = context.getResources().getConfiguration().isScreenWideColorGamut();
            LogUtil.i(TAG, "isP3Color = " + sIsP3Color);
        }
    }

    /**
     * 获取旧展开状态
     *
     * @return true-展开状态
     */
    public static boolean getOldTahExpandStatus() {
        return sIsOldTahStatusExpand;
    }

    /**
     * 获取旧屏幕方向
     *
     * @return 屏幕方向
     */
    public static int getOldScreenDirection() {
        return sOldScreenDirection;
    }

    /**
     * 是否为广色域
     *
     * @return true-广色域
     */
    public static boolean isP3Color() {
        return sIsP3Color;
    }

    public static void setAccessible(Method method) {
        // Runs setAccessible inside a privileged action so the reflective calls can reach methods
        // that are not public.
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            @Override
            public Object run() {
                method.setAccessible(true);
                return null;
            }
        });
    }

    /**
     * 右边是否有刘海
     *
     * @param rect 刘海所在矩形区域
     * @return true 右边有刘海
     */
    public static boolean isRightNotchScreen(Rect rect) {
        boolean hasLeftVal = false;
        // The notch counts as right-side only when its whole left edge is past the middle. On a
        // screen 1080 px wide the half is 540, so a rectangle starting at 900 qualifies.
        int screenHalfWidth = getRealScreenWidth() / 2;
        if (rect != null && rect.left > screenHalfWidth) {
            hasLeftVal = true;
        }
        // Both conditions must hold: the notch library must report a notch, and the given
        // rectangle must be on the right. A null rectangle therefore returns false.
        return hasNotchInScreen() && hasLeftVal;

    }

    /**
     * 左边是否有刘海
     *
     * @param rect 刘海所在矩形区域
     * @return true 左边有刘海
     */
    public static boolean isLeftNotchScreen(Rect rect) {
        boolean hasRightVal = false;
        int screenHalfWidth = getRealScreenWidth() / 2;
        // Mirror of isRightNotchScreen: the rectangle's right edge must end before the middle, for
        // example 200 < 540.
        if (rect != null && rect.right < screenHalfWidth) {
            hasRightVal = true;
        }
        return hasNotchInScreen() && hasRightVal;
    }

    /**
     * getLandScapeNavHeight(横屏获取底部导航高度)
     *
     * @param context 上下文
     * @return 底部导航高度
     */
    public static int getLandScapeNavHeight(Context context) {
        int navHeight = 0;
        boolean isNavigationBarShown = isNavigationBarShown();
        if (isNavigationBarShown) {
            // The value 2 matches Configuration.ORIENTATION_LANDSCAPE. A hidden navigation bar
            // contributes 0.
            navHeight = getNavigationBarHeight(context, INT_VALUE_TWO);
        }
        LogUtil.i(TAG, "getLandScapeNavHeight navHeight = " + navHeight);
        return navHeight;
    }

    /**
     * getCardViewDetWidth
     *
     * @return int
     */
    public static int getCardViewDetWidth() {
        // Computes the value lazily on first use; after that the cached width is returned until
        // updateCardViewDetWidth runs again.
        if (sCardViewDetWidth == 0) {
            updateCardViewDetWidth();
        }
        return sCardViewDetWidth;
    }

    /**
     * Total horizontal space taken from cards: twice the side margin, plus the navigation bar
     * height in landscape on screens that are not big and not Tahiti devices.
     */
    public static void updateCardViewDetWidth() {
        int cardViewDetWidth;
        boolean isDisabledRotate = isHiBoardMainViewDisabledRotate();
        if (isDisabledRotate) {
            // Rotation-disabled devices get twice the phone margin, because getMarginStartAndEnd
            // returns that margin for them.
            cardViewDetWidth = getMarginStartAndEnd() * INT_VALUE_TWO;
        } else {
            int orientation = getMainViewOrientation();
            int screenType = getScreenTypeByInch();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Only small and middle landscape screens on devices other than Tahiti add the
                // navigation bar. For example, a margin of 285 and a bar of 100 give 670.
                if (screenType != 2 && !DeviceManagerUtils.isTahiti()) {
                    cardViewDetWidth = (getMarginStartAndEnd() * INT_VALUE_TWO)
                            + getLandScapeNavHeight(OrientationUtil.getContext());
                } else {
                    cardViewDetWidth = getMarginStartAndEnd() * INT_VALUE_TWO;
                }
            } else {
                cardViewDetWidth = getMarginStartAndEnd() * INT_VALUE_TWO;
            }
        }
        sCardViewDetWidth = cardViewDetWidth;
        LogUtil.i(TAG, "updateCardViewDetWidth isDisabledRotate=" + isDisabledRotate
                + " cardViewDetWidth=" + cardViewDetWidth);
    }

    /**
     * TaskCallback
     *
     * @param <T> 泛型
     */
    @Keep
    public interface TaskCallback<T> {
        /**
         * 回调T
         *
         * @param t 泛型
         */
        void onCallback(final T t);
    }
}
