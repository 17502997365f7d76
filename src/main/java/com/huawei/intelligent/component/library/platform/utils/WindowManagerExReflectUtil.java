/*
 * Wraps window blur, blur style and display-side layout settings so callers use one set of methods
 * for both API families. When RomVersionUtil.isNewHonorApi() is false it calls
 * com.huawei.android.view.WindowManagerEx directly; otherwise it reaches
 * com.hihonor.android.view.WindowManagerEx and its LayoutParamsEx, mostly by reflection. The style
 * getters produce the values meant for setBlurStyle, and fall back to fixed numbers when a
 * reflective field read gives null. setBlurStyle and setDisplaySideMode log reflection failures by
 * type instead of throwing.
 */
package com.huawei.intelligent.component.library.platform.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.huawei.android.view.DisplaySideRegionEx;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.intelligent.component.library.DisplaySideHelper;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.LogMessageBuilder;

/**
 * WindowManagerExReflectUtil相关反射工具类
 */
@Keep
public class WindowManagerExReflectUtil {
    public static final String TAG = "WindowManagerExReflectUtil";
    /**
     * -1 doubles as the failure result of the style getters and getSideWidth and as the argument
     * to setIsEmuiStyle in matchSuperScreen.
     */
    public static final int EMUISTYLE = -1;

    /**
     * Returns 2 on the older API, otherwise the static field STYLE_CARD_THICK_LIGHT read by
     * reflection, or EMUISTYLE (-1) when that read gives null.
     */
    public static int getLIGHT() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return 2;
        }

        Object objValue = ReflectionUtils.getStaticFieldObj("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx",
                "STYLE_CARD_THICK_LIGHT");
        if (objValue == null) {
            return EMUISTYLE;
        }
        // The cast unboxes an Integer; a field value of another type would throw
        // ClassCastException here.
        return (int) objValue;
    }

    /**
     * Same lookup as getLIGHT but for STYLE_CARD_THICK_DARK, with 6 on the older API.
     */
    public static int getDARK() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return 6;
        }

        Object objValue = ReflectionUtils.getStaticFieldObj("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx",
                "STYLE_CARD_THICK_DARK");
        if (objValue == null) {
            return EMUISTYLE;
        }
        return (int) objValue;
    }

    /**
     * Same lookup for STYLE_BACKGROUND_SMALL_LIGHT, with 100 on the older API.
     */
    public static int getSMALLLIGHT() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return 100;
        }

        Object objValue = ReflectionUtils.getStaticFieldObj("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx",
                "STYLE_BACKGROUND_SMALL_LIGHT");
        if (objValue == null) {
            return EMUISTYLE;
        }
        return (int) objValue;
    }

    /**
     * Wraps layoutParams in a LayoutParamsEx, adds the blur-behind flag, then sets the style. The
     * wrapper is discarded afterwards, so any effect has to reach the caller through layoutParams
     * itself, which the caller still has to apply to the window.
     */
    public static void setBlurStyle(WindowManager.LayoutParams layoutParams, int cardBackgroundStyle) {
        if (!RomVersionUtil.isNewHonorApi()) {
            WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
            // 33554432 is 0x02000000, the same value the reflective branch falls back to when
            // FLAG_BLUR_BEHIND cannot be read.
            layoutParamsEx.addHwFlags(33554432);
            layoutParamsEx.setBlurStyle(cardBackgroundStyle);
        } else {
            try {
                Class<?> layoutParamsExClass = Class.forName("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
                Constructor<?> layoutParamsConstructor = layoutParamsExClass.getConstructor(WindowManager.LayoutParams.class);
                Object layoutParamsEx = layoutParamsConstructor.newInstance(layoutParams);

                Method addHwFlags = layoutParamsExClass.getMethod("addHwFlags", int.class);
                // The flag is read from the class when possible; a null result falls back to
                // 0x02000000 below.
                Object objValue = ReflectionUtils.getObjectFieldObj("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx",
                        "FLAG_BLUR_BEHIND");
                if (objValue != null) {
                    addHwFlags.invoke(layoutParamsEx, objValue);
                } else {
                    addHwFlags.invoke(layoutParamsEx, 33554432); // 33554432 in hex is 0x02000000
                }

                Method setBlurStyle = layoutParamsExClass.getMethod("setBlurStyle", int.class);
                setBlurStyle.invoke(layoutParamsEx, cardBackgroundStyle);
            } catch (InstantiationException e) {
                LogUtil.e(TAG, "InstantiationException");
            } catch (InvocationTargetException e) {
                LogUtil.e(TAG, "InvocationTargetException");
            } catch (NoSuchMethodException e) {
                LogUtil.e(TAG, "NoSuchMethodException");
            } catch (IllegalAccessException e) {
                LogUtil.e(TAG, "IllegalAccessException");
            } catch (ClassNotFoundException e) {
                LogUtil.e(TAG, "ClassNotFoundException");
            }
        }
    }

    /**
     * The reflective branch names View.class and float.class explicitly, because the boxed
     * argument's runtime class is Float, not the primitive float parameter type.
     */
    public static void setBlurProgress(View borderView, float blurProgress) {
        if (!RomVersionUtil.isNewHonorApi()) {
            WindowManagerEx.setBlurProgress(borderView, blurProgress);
        } else {
            Object[] params = new Object[]{borderView, blurProgress};
            ReflectionUtils.invokeStaticMethod("com.hihonor.android.view.WindowManagerEx",
                    "setBlurProgress",
                    new Class[]{View.class, float.class},
                    params);
        }
    }

    /**
     * Like setBlurProgress, but the explicit parameter types are View and primitive int.
     */
    public static void setBlurMode(View borderView, int popupWindowBlurStyle) {
        if (!RomVersionUtil.isNewHonorApi()) {
            WindowManagerEx.setBlurMode(borderView, popupWindowBlurStyle);
        } else {
            Object[] params = new Object[]{borderView, popupWindowBlurStyle};
            ReflectionUtils.invokeStaticMethod("com.hihonor.android.view.WindowManagerEx",
                    "setBlurMode",
                    new Class[]{View.class, int.class},
                    params);
        }
    }

    /**
     * Sets display side mode 1 on a LayoutParamsEx wrapper of lp. On the newer API the value comes
     * from LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS when that read is non-null, else 1, and reflection
     * failures are logged and swallowed.
     */
    public static void setDisplaySideMode(WindowManager.LayoutParams lp) {
        if (!RomVersionUtil.isNewHonorApi()) {
            WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(lp);
            layoutParamsEx.setDisplaySideMode(1);
        } else {
            try {
                Class<?> layoutParamsExClass = Class.forName("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
                Constructor<?> layoutParamsConstructor = layoutParamsExClass.getConstructor(WindowManager.LayoutParams.class);
                Object layoutParamsEx = layoutParamsConstructor.newInstance(lp);

                Method setDisplaySideMode = layoutParamsExClass.getMethod("setDisplaySideMode", int.class);
                Object objValue = ReflectionUtils.getObjectFieldObj("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx",
                        "LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS");
                if (objValue != null) {
                    setDisplaySideMode.invoke(layoutParamsEx, objValue);
                } else {
                    // 1 in hex is 0x00000001
                    setDisplaySideMode.invoke(layoutParamsEx, 1);
                }
            } catch (InstantiationException e) {
                LogUtil.e(TAG, "InstantiationException");
            } catch (InvocationTargetException e) {
                LogUtil.e(TAG, "InvocationTargetException");
            } catch (NoSuchMethodException e) {
                LogUtil.e(TAG, "NoSuchMethodException");
            } catch (IllegalAccessException e) {
                LogUtil.e(TAG, "IllegalAccessException");
            } catch (ClassNotFoundException e) {
                LogUtil.e(TAG, "ClassNotFoundException");
            }
        }
    }

    /**
     * On the newer API, a null result from the reflective call yields false.
     */
    public static boolean getBlurFeatureEnabled() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return WindowManagerEx.getBlurFeatureEnabled();
        }

        Object objRet = ReflectionUtils.invokeStaticMethod("com.hihonor.android.view.WindowManagerEx",
                "getBlurFeatureEnabled");
        if (objRet == null) {
            return false;
        }
        return (boolean) objRet;
    }

    /**
     * Returns the safe insets of the display side region taken from insets, or null when no region
     * is returned. The branches differ only in which DisplaySideRegionEx class they use; the newer
     * one references the hihonor classes directly rather than by reflection.
     */
    public static Rect getSafeInsets(WindowInsets insets) {
        if (!RomVersionUtil.isNewHonorApi()) {
            DisplaySideRegionEx displaySideRegion = WindowManagerEx.LayoutParamsEx
                    .getDisplaySideRegion(insets);
            return displaySideRegion == null ? null : displaySideRegion.getSafeInsets();
        } else {
            com.hihonor.android.view.DisplaySideRegionEx displaySideRegion = com.hihonor.android.view.WindowManagerEx
                    .LayoutParamsEx
                    .getDisplaySideRegion(insets);
            return displaySideRegion == null ? null : displaySideRegion.getSafeInsets();
        }
    }

    /**
     * Passes index 0 to getSideWidth when isOpenLeftSide is true and index 2 otherwise. Returns
     * EMUISTYLE (-1) when there is no display side region, so a negative result means no width was
     * found.
     */
    public static int getSideWidth(WindowInsets insets, boolean isOpenLeftSide) {
        if (!RomVersionUtil.isNewHonorApi()) {
            DisplaySideRegionEx displaySideRegion = WindowManagerEx.LayoutParamsEx
                    .getDisplaySideRegion(insets);
            if (displaySideRegion == null) {
                return EMUISTYLE;
            }
            if (isOpenLeftSide) {
                return displaySideRegion.getSideWidth(0);
            }
            return displaySideRegion.getSideWidth(2);
        } else {
            com.hihonor.android.view.DisplaySideRegionEx displaySideRegion = com.hihonor.android.view.WindowManagerEx.LayoutParamsEx
                    .getDisplaySideRegion(insets);
            if (displaySideRegion == null) {
                return EMUISTYLE;
            }
            if (isOpenLeftSide) {
                return displaySideRegion.getSideWidth(0);
            }
            return displaySideRegion.getSideWidth(2);
        }
    }

    /**
     * Wraps param, sets display side mode 1 and hands the wrapper to DisplaySideHelper.apply; only
     * the older branch also calls setIsEmuiStyle(EMUISTYLE). Any Exception from these calls is
     * caught and logged.
     */
    public static void matchSuperScreen(Context context, WindowManager.LayoutParams param) {
        try {
            if (!RomVersionUtil.isNewHonorApi()) {
                WindowManagerEx.LayoutParamsEx lp = new WindowManagerEx.LayoutParamsEx(param);
                lp.setIsEmuiStyle(EMUISTYLE);
                lp.setDisplaySideMode(1);
                DisplaySideHelper.apply(context, lp);
            } else {
                com.hihonor.android.view.WindowManagerEx.LayoutParamsEx lp = new com.hihonor.android.view.WindowManagerEx.LayoutParamsEx(param);
                lp.setDisplaySideMode(1);
                DisplaySideHelper.apply(context, lp);
            }
        } catch (Exception e) {
            LogMessageBuilder.logError(e, LogMessageBuilder.build("setWindowParams setDisplaySideMode not supported "), TAG);
        }
    }
}
