/*
 * Helpers for an action bar's back control: one gives a view the platform's navigate-up
 * description for accessibility, the other sizes a back ImageView.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;

@Keep
public class ActionBarUtil {
    /**
     * Sizes in dp; setBackIconSize converts them to pixels with the app context.
     */
    public static final int BACK_IMAGEVIEW_WIDTH = 48;
    public static final int BACK_IMAGEVIEW_HEIGHT = 56;

    public static void setActionBarUpDes(View view, Context context) {
        if (view == null) {
            return;
        }

        // getIdentifier looks the string up by name in the framework package at runtime and
        // returns 0 when it is missing, in which case the description is left as it was.
        int android7DesContentId = Resources.getSystem().getIdentifier("action_bar_up_description", "string", "android");

        // Use the system's "navigate up" description as content description.
        if (android7DesContentId > 0) {
            view.setContentDescription(context.getString(android7DesContentId));
        }
    }

    public static void setBackIconSize(ImageView backImageView) {
        // The view needs existing layout params, usually from being attached to a parent; they are
        // changed in place and set again so that the view lays itself out anew.
        ViewGroup.LayoutParams layoutParams = backImageView.getLayoutParams();
        layoutParams.width = ScreenUiUtils
                .dp2px(HiBoardAppUtils.getInstance().getAppContext(), BACK_IMAGEVIEW_WIDTH);
        layoutParams.height = ScreenUiUtils
                .dp2px(HiBoardAppUtils.getInstance().getAppContext(), BACK_IMAGEVIEW_HEIGHT);
        backImageView.setLayoutParams(layoutParams);
    }
}
