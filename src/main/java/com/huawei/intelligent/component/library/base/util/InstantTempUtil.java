/*
 * Layout and styling helpers for the instant-access views. They place the no-network view by
 * orientation and device type, and choose its message from the connectivity state. They also size
 * a view as a square by the smallest screen width, and resolve a highlight color from a theme
 * attribute, falling back to fixed blues by dark mode.
 */
package com.huawei.intelligent.component.library.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.huawei.android.os.BuildEx;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.DeviceManagerUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.NetworkUtils;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;

@Keep
public class InstantTempUtil {

    /**
     * min time query interval
     */
    public static final int MIN_TIME_QUERY_INTERVAL = 300000;

    public static final String KEY_GUIDETYPE_INSTANT_ACCESS_MORE = "key_guidetype_instant_access_more";

    public static final String TAG = "InstantTempUtil";

    public static final int STAY_IN_MAIN_VIEW = 1;

    public static final int STAY_IN_MODULES_ACTIVITY = 2;

    /**
     * 根据设备状态适配最上层view的距离topMargin
     *
     * @param view      指定view
     * @param dimenID   边距
     * @param appContext appContext
     */
    public static void setTopMarginByOrientation(ViewGroup view, int dimenID, Context appContext) {
        // Only FrameLayout params are changed, and other layout types leave the view as it is;
        // dimenID is applied as the pixel margin itself, not looked up.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.TOP;
            ((FrameLayout.LayoutParams) layoutParams).topMargin = dimenID;
            // In landscape on a phone where isTahitiExpand is false, the view is centered
            // vertically with no margin; every other case keeps Gravity.TOP with the given margin.
            if (!Utils.isPortrait(appContext)
                && DeviceManagerUtils.isCellPhone() && !DeviceManagerUtils.isTahitiExpand()) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER_VERTICAL;
                ((FrameLayout.LayoutParams) layoutParams).topMargin = 0;
            }
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 获取色彩
     *
     * @param context 上下文
     * @return color 色彩
     */
    public static int getColorByTextColorPrimaryActivated(Context context) {
        int color;
        // 0 as a color int is fully transparent.
        if (context == null) {
            LogUtil.i(TAG, "getColorByTextColorPrimaryActivated context is null");
            return 0;
        }
        try {
            // At platform SDK level 21 or above, the color comes from a theme attribute; below
            // that level, or when the resource is missing, a fixed blue is picked by dark mode.
            if (BuildEx.VERSION.EMUI_SDK_INT >= 21) {
                int colorId = getColorId(context, 33620227);
                // If the attribute does not resolve, colorId is 0 and getColor throws
                // Resources.NotFoundException, which lands in the fallback below.
                color = context.getResources().getColor(colorId, context.getTheme());

            } else {
                if (Utils.isDarkMode(context)) {
                    return context.getColor(R.color.emui_functional_blue_dark);
                } else {
                    return context.getColor(R.color.emui_functional_blue);
                }
            }
        } catch (Resources.NotFoundException e) {
            if (Utils.isDarkMode(context)) {
                return context.getColor(R.color.emui_functional_blue_dark);
            } else {
                return context.getColor(R.color.emui_functional_blue);
            }
        }
        return color;
    }

    /**
     * 获取色彩id
     *
     * @param context 上下文
     * @param attrId  属性id
     * @return value
     */
    public static int getColorId(Context context, int attrId) {
        if (context == null) {
            LogUtil.i(TAG, "getColorId context is null");
            return R.color.blue50;
        }
        // With resolveRefs true, references are followed, so resourceId is the final resource; if
        // nothing resolves it stays 0.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attrId, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * 设置网络异常文本
     *
     * @param context 上下文
     * @param view    指定view
     */
    public static void setNetworkTips(Context context, TextView view) {
        if (view == null) {
            LogUtil.e(TAG, "setNetworkTips view is null");
            return;
        }
        // When a connection exists the weak-network retry text is shown; with none the
        // not-connected text is shown. context must be non-null, since only the view is checked.
        if (NetworkUtils.isNetworkConnected(context)) {
            view.setText(context.getResources().getString(R.string.network_weak_retry));
        } else {
            view.setText(context.getResources().getString(R.string.network_not_connection));
        }
    }

    /**
     * 设置当前页没网视图位置
     *
     * @param context       上下文
     * @param noNetIcon     无网络视图
     * @param bottomHeight1 顶部边距
     */
    public static void setNoNetViewPosition(Context context, ViewGroup noNetIcon, int bottomHeight1) {
        if (context == null) {
            LogUtil.e(TAG, "setNoNetViewPosition context is null");
            return;
        }
        if (noNetIcon == null) {
            LogUtil.e(TAG, "setNoNetViewPosition noNetIcon or noNetLayout is null");
            return;
        }
        // Posted to the view's message queue, so the margin is applied on a later pass rather than
        // inside this call.
        noNetIcon.post(() -> setTopMarginByOrientation(noNetIcon, bottomHeight1, context));
    }

    /**
     * 根据宽度调控view大小（eg:图片）
     *
     * @param context   上下文
     * @param imageView 指定view
     */
    public static void setViewBySmallestWidth(Context context, View imageView) {
        if (context == null || imageView == null) {
            LogUtil.e(TAG, "setImageViewBySmallestWidth context or imageView is null");
            return;
        }
        int viewSize;
        // Large smallest-width screens get 160 dp and others get 120 dp, converted to pixels by
        // ResourceUtil.
        if (ScreenUiUtils.isLargeSmallestWidth(context)) {
            viewSize = ResourceUtil.getDimensionPixelSize(R.dimen.ui_160_dp);
        } else {
            viewSize = ResourceUtil.getDimensionPixelSize(R.dimen.ui_120_dp);
        }
        // Width and height get the same size, making the view square; the view must already have
        // layout params.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = viewSize;
        layoutParams.width = viewSize;
        imageView.setLayoutParams(layoutParams);
    }
}
