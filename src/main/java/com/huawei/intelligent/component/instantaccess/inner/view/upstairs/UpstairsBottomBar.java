/*
 * Sizes a bottom bar with rounded top corners to a fixed base height, adding the navigation bar's
 * height as extra height and equal bottom padding while the navigation bar shows at the bottom, so
 * content sits above it. Height is recomputed on inflation, resize and visibility change, and on
 * reports from the shared navigation-change receiver. That receiver is registered on attach,
 * removed on detach, and each of its reports is applied 50 ms later. Each path ends in
 * createLayoutParams, which edits the existing layout params in place.
 */
package com.huawei.intelligent.component.instantaccess.inner.view.upstairs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.logic.manager.BroadcastReceiverManager;
import com.huawei.intelligent.component.contentservice.inner.common.logic.receivers.NavigationChangeReceiver;
import com.huawei.intelligent.component.contentservice.inner.common.utils.RoundViewHelper;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.OrientationUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.ScreenUiUtils;


/**
 * 上楼梯bar
 */
public class UpstairsBottomBar extends RelativeLayout {
    /**
     * Read once when the class loads, so it uses the resources available then; it is the radius of
     * the top-corner outline.
     */
    public static final int cornerRadius =
            OrientationUtil.getResources().getDimensionPixelOffset(R.dimen.ui_12_dp);

    /**
     * Set by initCallback, which registerReceiver calls, and nulled by unregisterReceiver; the
     * same reference is passed to both add and clear.
     */
    public NavigationChangeReceiver.NavigationChangeCallback navigationCallback;

    /**
     * Index 0 is used for layout events, 1 when the navigation bar is reported shown, and 2 when
     * it is reported hidden. For index 0 the height is first set at once from
     * isNavigationBarShown; for every index it is set again through updateLayoutParams when
     * isNavBottom reports.
     */
    private void setNativeHeight(final int index) {
        LogUtil.i("UpstairsBottomBar","setNativeHeight isNeedAddNavHeight = " + index,true);
        if (index == 0) {
            if (ScreenUiUtils.isNavigationBarShown()) {
                setLayoutParams(createLayoutParams(true));
            } else {
                setLayoutParams(createLayoutParams(false));
            }
        }
        ScreenUiUtils.isNavBottom(
                HiBoardAppUtils.getInstance().getAppContext(),
                visible -> updateLayoutParams(index, visible));
    }

    public final void initCallback() {
        navigationCallback = isHide -> onNavigationChanged(isHide);
    }

    public final void registerReceiver() {
        BroadcastReceiverManager.getInstance().registNavigationChangeReceiver();
        initCallback();
        BroadcastReceiverManager.getInstance()
                .addNavigationChangeCallback("UpstairsBottomBar", navigationCallback);
    }

    public final void applyRoundedOutline() {
        RoundViewHelper.setViewOutline(this, cornerRadius,
                RoundViewHelper.CornerType.ROUND_TOP);
    }

    public final void unregisterReceiver() {
        // The callback is cleared before the field is nulled, since clearing needs the same
        // reference that was added.
        BroadcastReceiverManager.getInstance().clearNavigationChangeCallback(navigationCallback);
        navigationCallback = null;
        BroadcastReceiverManager.getInstance().unRegistNavigationChangeReceiver();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceiver();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        applyRoundedOutline();
        // Layout params may not exist yet when inflated as a child; size changes apply the height
        // later.
        if (getLayoutParams() != null) {
            setNativeHeight(0);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setNativeHeight(0);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setNativeHeight(0);
    }

    private void onNavigationChanged(final boolean isHide) {
        LogUtil.i("UpstairsBottomBar","NavigationChangeCallback isHide = " + isHide,true);
        // Runs on this view's queue 50 ms after the report, not inside the receiver callback.
        postDelayed(() -> updateNavigationState(this, isHide), 50L);
    }

    /**
     * Edits and returns the object from getLayoutParams(), so the params must be non-null, and
     * setLayoutParams receives that same object back. Example: with a base of 180 px and a
     * navigation bar of 48 px, the shown case gives height 228 and bottom padding 48, and the
     * other case gives height 180 and padding 0.
     */
    public final ViewGroup.LayoutParams createLayoutParams(boolean isNeedAddNavHeight) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int sourceHeight = OrientationUtil.getResources()
                .getDimensionPixelSize(R.dimen.ui_60_dp);
        if (!isNeedAddNavHeight) {
            layoutParams.height = sourceHeight;
            setPadding(0, 0, 0, 0);
        } else {
            int navigationBarHeight = Utils.getNavigationBarHeight(
                    HiBoardAppUtils.getInstance().getAppContext(), 2);
            layoutParams.height = sourceHeight + navigationBarHeight;
            setPadding(0, 0, 0, navigationBarHeight);
        }
        return layoutParams;
    }

    /**
     * Index 2 always lands in the else branch, so a hidden navigation bar removes the extra height
     * even when isNavBottom reports visible.
     */
    private void updateLayoutParams(int index, Boolean visible) {
        if (visible && ScreenUiUtils.isNavigationBarShown() &&
                (index == 1 || index == 0)) {
            setLayoutParams(createLayoutParams(true));
        } else {
            setLayoutParams(createLayoutParams(false));
        }
    }

    private void setNativeHeightForState(boolean isHide) {
        if (isHide) {
            setNativeHeight(2);
        } else {
            setNativeHeight(1);
        }
    }

    /**
     * 供延时任务回调导航栏状态
     */
    public static void updateNavigationState(UpstairsBottomBar bar, boolean isHide) {
        bar.setNativeHeightForState(isHide);
    }

    protected UpstairsBottomBar() {
        super(HiBoardAppUtils.getInstance().getAppContext());
    }

    public UpstairsBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
