/*
 * Controls whether the pager plays by calling onShow or onHide on a ShowStateCallback. The calls
 * follow window attach and detach, visibility changes, and explicit pausePlay and resumePlay
 * calls. A ViewShowCallback tied to this view reports the start and end of showing, and once the
 * end is reported, visibility changes no longer show or hide. autoScrollEnabled is cleared only by
 * pausePlay, and resumePlay uses it to send onShow only after such a pause. In the UI process the
 * pager counts as visible only while NewsStatusManager reports a resumed state.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.intelligent.component.contentservice.ViewShowCallback;
import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;
import com.huawei.intelligent.component.library.base.util.EnviromentUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

/**
 * Description: 无限循环的 ViewPager
 */
public class CycleViewPager extends HwViewPager {
    public boolean autoScrollEnabled = true;

    /**
     * True between onViewShowEnd and the next onViewShowStart; while true, applyVisibility and
     * resumePlay do not call the controller.
     */
    public boolean isViewShowEnd = false;

    /**
     * May be null; every call to it is guarded, so without one only the flags change.
     */
    public ShowStateCallback runnableController;

    public ViewShowCallback viewShowListener = new ViewShowCallback(this) {
        @Override
        public void onViewShowEnd(long time, int resultCode) {
            LogUtil.i("CycleViewPager", "onViewShowEnd: " + resultCode + ", " + autoScrollEnabled);
            isViewShowEnd = true;
            if (runnableController == null) {
                return;
            }

            runnableController.onHide();
        }

        @Override
        public void onViewShowChanged(int resultCode) {
            // do nothing
        }

        @Override
        public void onViewShowStart() {
            LogUtil.i("CycleViewPager", "onViewShowStart: " + autoScrollEnabled);
            isViewShowEnd = false;
            if (runnableController == null) {
                return;
            }

            runnableController.onShow(true);
        }
    };

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRunnableController(ShowStateCallback runnableController) {
        this.runnableController = runnableController;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.d("CycleViewPager", "onAttachedToWindow: ");
        // Attach and detach are forwarded to the show callback, which reports the start and end of
        // showing through the overrides above.
        viewShowListener.onViewAttached();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.d("CycleViewPager", "onDetachedFromWindow");
        viewShowListener.onViewDetached();
    }

    public void reset() {
        // to do nothing
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Applied 50 ms later through this view's post queue, using the visibility value captured
        // now.
        postDelayed(() -> applyVisibility(visibility), 50L);
    }

    public final void applyVisibility(int visibility) {
        // 控件展现结束后，不再考虑 Visibility 对动画的控制
        if (isViewShowEnd) {
            // Outside the UI process auto scroll is re-enabled even though the show has ended.
            if (!EnviromentUtil.isInUiProcess()) {
                // 卡片其他进程，自动切换功能开启
                autoScrollEnabled = true;
            }
            LogUtil.i("CycleViewPager", "mIsViewShowEnd: true");
            return;
        }

        boolean realVisibility = visibility == View.VISIBLE;
        // 控件可见且不在 UI 进程时，自动切换功能开启
        if (realVisibility && !EnviromentUtil.isInUiProcess()) {
            autoScrollEnabled = true;
        }

        if (EnviromentUtil.isInUiProcess()) {
            LogUtil.i("CycleViewPager", "onVisibilityChanged: in UI process ");
            // In the UI process a visible pager counts as shown only while the news status is
            // resumed.
            realVisibility = NewsStatusManager.getInstance().isOnResume() && realVisibility;
        }

        if (runnableController == null) {
            return;
        }

        LogUtil.i("CycleViewPager", "onVisibilityChanged: " + realVisibility + ", " + autoScrollEnabled);
        if (realVisibility) {
            runnableController.onShow(true);
        } else {
            runnableController.onHide();
        }
    }

    /**
     * Hides first, then clears autoScrollEnabled; with no controller it returns early and leaves
     * the flag unchanged.
     */
    public void pausePlay() {
        LogUtil.i("CycleViewPager", "onPause: " + this);
        if (runnableController == null) {
            return;
        }

        runnableController.onHide();
        autoScrollEnabled = false;
    }

    public void resumePlay() {
        LogUtil.i("CycleViewPager", "onResume: " + autoScrollEnabled + ", " + isViewShowEnd);
        // After the show ended only the flag is restored, and no onShow is sent.
        if (isViewShowEnd) {
            autoScrollEnabled = true;
            return;
        }

        // Still enabled means pausePlay has not cleared the flag, so no onShow is needed.
        if (autoScrollEnabled) {
            return;
        }

        autoScrollEnabled = true;
        if (runnableController == null) {
            return;
        }

        runnableController.onShow(true);
    }

    public interface ShowStateCallback {
        /**
         * This class always passes true for isNeedDelay.
         */
        void onShow(boolean isNeedDelay);

        void onHide();
    }
}
