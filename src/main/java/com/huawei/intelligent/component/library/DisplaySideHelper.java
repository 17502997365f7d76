package com.huawei.intelligent.component.library;

import android.app.Activity;
import android.content.Context;

import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Hands a window's display-side settings (the curved-edge mode of the maker's framework) to the
 * window of the activity that asked for them.
 */
public final class DisplaySideHelper {
    private static final String TAG = "DisplaySideHelper";

    private DisplaySideHelper() {
    }

    public static void apply(Context context, com.huawei.android.view.WindowManagerEx.LayoutParamsEx params) {
        refresh(context);
    }

    public static void apply(Context context, com.hihonor.android.view.WindowManagerEx.LayoutParamsEx params) {
        refresh(context);
    }

    private static void refresh(Context context) {
        // The wrapper changed the window's own LayoutParams; an activity's window takes them again.
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            android.view.Window window = ((Activity) context).getWindow();
            window.setAttributes(window.getAttributes());
        } else {
            LogUtil.i(TAG, "display side mode set on a window that is not an activity's");
        }
    }
}
