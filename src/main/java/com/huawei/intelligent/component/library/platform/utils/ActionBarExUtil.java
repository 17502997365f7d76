/*
 * Forwards action-bar tweaks to one of two ActionBarEx classes. When
 * RomVersionUtil.isNewHonorApi() is false it calls com.huawei.android.app.ActionBarEx; otherwise
 * it calls com.hihonor.android.app.ActionBarEx. The background setter reaches that second class
 * through ReflectionUtils by class and method name, and the other setters call it directly. Every
 * method logs its name first and passes its arguments through unchanged.
 */
package com.huawei.intelligent.component.library.platform.utils;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Keep;

import com.huawei.android.app.ActionBarEx;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * 兼容魔法版本api
 */
@Keep
public class ActionBarExUtil {

    public static final String TAG = "ActionBarExUtil";

    public static void setAppbarBackground(ActionBar bar, Drawable drawable) {
        LogUtil.i(TAG, "setAppbarBackground: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            ActionBarEx.setAppbarBackground(bar, drawable);
        } else {
            // Looked up by name at run time with bar and drawable as arguments; any return value
            // is ignored.
            ReflectionUtils.invokeStaticMethod("com.hihonor.android.app.ActionBarEx", "setAppbarBackground",
                                               bar, drawable);
        }
    }

    public static void setEndContentDescription(ActionBar bar, CharSequence charSequence) {
        LogUtil.i(TAG, "setEndContentDescription: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            ActionBarEx.setEndContentDescription(bar, charSequence);
        } else {
            com.hihonor.android.app.ActionBarEx.setEndContentDescription(bar, charSequence);
        }
    }

    /**
     * enableIcon, drawable and the click listener go through unchanged on both branches; the same
     * holds for setStartIcon.
     */
    public static void setEndIcon(ActionBar bar, boolean enableIcon, Drawable drawable,
                                  View.OnClickListener onClickListener) {
        LogUtil.i(TAG, "setEndIcon: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            ActionBarEx.setEndIcon(bar, enableIcon, drawable, onClickListener);
        } else {
            com.hihonor.android.app.ActionBarEx.setEndIcon(bar, enableIcon, drawable, onClickListener);
        }
    }

    public static void setStartContentDescription(ActionBar bar, CharSequence charSequence) {
        LogUtil.i(TAG, "setStartContentDescription: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            ActionBarEx.setStartContentDescription(bar, charSequence);
        } else {
            com.hihonor.android.app.ActionBarEx.setStartContentDescription(bar, charSequence);
        }
    }

    public static void setStartIcon(ActionBar bar, boolean enableIcon, Drawable drawable,
                                    View.OnClickListener onClickListener) {
        LogUtil.i(TAG, "setStartIcon: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            ActionBarEx.setStartIcon(bar, enableIcon, drawable, onClickListener);
        } else {
            com.hihonor.android.app.ActionBarEx.setStartIcon(bar, enableIcon, drawable, onClickListener);
        }
    }
}
