/*
 * Extends the pager so it ignores touch, sizes itself to its tallest child, and turns show events
 * into ShowListener calls. Show start and end from viewShowCallback, window visibility changes,
 * and notifyPaused and notifyResumed from the host all update three shared flags. isResumed,
 * canShow and isViewShowEnd decide whether the controller gets onShowChanged(canShow) or onHidden.
 * Every path that would notify returns early while no controller has been set through
 * setRunnableController.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.intelligent.component.contentservice.ViewShowCallback;
import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;
import com.huawei.intelligent.component.library.base.util.EnviromentUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;

import unnamed.BooleanTagLogger;
import unnamed.LogMessageBuilder;
import unnamed.MessageFormatter;

public class ViewPagerLayout extends HwViewPager {
    private static final String TAG = "ViewPagerLayout";

    /**
     * Null until setRunnableController; every notifying path checks for null first.
     */
    public ShowListener controller;

    /**
     * Kept between measures so the pager does not collapse when no child reports a height.
     */
    public int maxChildHeight;

    /**
     * Whether a resume has been seen; it stops notifyResumed from notifying twice, and in the UI
     * process it lets visibility count as shown.
     */
    public boolean isResumed = false;

    /**
     * Passed on through onShowChanged; starts true, and is cleared on each attach and when a show
     * ends.
     */
    public boolean canShow = true;

    /**
     * Set once a show ends; while true, visibility changes only record isResumed and notifyResumed
     * returns after setting it.
     */
    public boolean isViewShowEnd = false;

    public ViewShowCallback viewShowCallback = new ViewShowCallback(this) {
        @Override
        public void onViewShowStart() {
            LogUtil.i(TAG, LogMessageBuilder.start("onViewShowStart: ")
                    .append(isResumed).append(", ")
                    .append(canShow).toString());
            // A new show clears the end flag, so visibility changes are passed to the controller
            // again.
            isViewShowEnd = false;
            if (controller == null) {
                return;
            }

            controller.onShowChanged(canShow);
        }

        @Override
        public void onViewShowEnd(long playtime, int duration) {
            LogUtil.i(TAG, MessageFormatter.concat("onViewShowEnd: ", duration, ", ")
                    .append(isResumed)
                    .toString());
            isViewShowEnd = true;
            // After a show ends, later notifications report false until something sets canShow
            // again.
            canShow = false;
            if (controller == null) {
                return;
            }

            controller.onHidden();
        }

        @Override
        public void onShowStateChanged(int visibility) {
        }
    };

    public ViewPagerLayout(Context context) {
        super(context);
    }

    public ViewPagerLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void onPlayerReset() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.i(TAG, "onAttachedToWindow: " + this);
        viewShowCallback.onViewAttached();
        // Cleared after onViewAttached, so a fresh attach starts with canShow false.
        canShow = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.i(TAG, "onDetachedFromWindow, " + this);
        viewShowCallback.onViewDetached();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false from both touch methods means the pager's own swipe handling never runs.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    // Sizes the pager to its tallest child, keeping the last known height when no child has one
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childMaxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each child report its natural height, regardless of the
            // pager's current size.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int measuredHeight = child.getMeasuredHeight();
            if (measuredHeight > childMaxHeight) {
                childMaxHeight = measuredHeight;
            }
        }

        // Example: children measuring 120 and 200 give 200; if every child measures 0, the
        // previous height stays.
        if (childMaxHeight != 0) {
            maxChildHeight = childMaxHeight;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // After a show has ended, a visibility change outside the UI process counts as a resume,
        // but the controller is not told.
        if (isViewShowEnd) {
            if (!EnviromentUtil.isInUiProcess()) {
                isResumed = true;
            }

            LogUtil.i(TAG, "mIsViewShowEnd: true");
            return;
        }

        boolean canDealShow = visibility == View.VISIBLE;
        LogUtil.i(TAG, "onVisibilityChanged: " + canDealShow + ", " + isResumed + ", " + this);
        if (canDealShow && !EnviromentUtil.isInUiProcess()) {
            isResumed = true;
        }

        if (EnviromentUtil.isInUiProcess()) {
            LogUtil.i(TAG, "onVisibilityChanged: in UI process");
            // In the UI process, being visible counts only when the news status is resumed or a
            // resume has already been seen.
            if (!NewsStatusManager.getInstance().isOnResume() && !isResumed) {
                canDealShow = false;
            }
        }

        if (controller == null) {
            return;
        }

        BooleanTagLogger.log("onVisibilityChanged: " + canDealShow + ", ", canShow,
                TAG);
        // Visible reports canShow through onShowChanged, and not visible sends onHidden.
        if (canDealShow) {
            if (canShow) {
                controller.onShowChanged(true);
            } else {
                controller.onShowChanged(false);
            }
        } else {
            controller.onHidden();
        }
    }

    public void notifyPaused() {
        LogUtil.i(TAG, "onPause: " + this);
        if (controller == null) {
            return;
        }
        // isResumed is cleared only after onHidden reaches a controller.
        controller.onHidden();
        isResumed = false;
    }

    public void notifyResumed() {
        LogUtil.i(TAG, LogMessageBuilder.start("onResume: ")
                .append(isResumed).append(", ")
                .append(isViewShowEnd).append(", ")
                .append(canShow).append(", ")
                .append(this).toString());
        if (isViewShowEnd) {
            isResumed = true;
            return;
        }

        // Repeated resumes without a pause in between notify only once.
        if (isResumed) {
            return;
        }

        // Recorded before the controller check, so a resume without a controller still counts for
        // later visibility changes.
        isResumed = true;
        if (controller == null) {
            return;
        }

        controller.onShowChanged(canShow);
    }

    public void setRunnableController(ShowListener runnableController) {
        controller = runnableController;
    }

    /**
     * Receives onShowChanged with the current canShow, or onHidden when the pager is paused,
     * hidden or its show has ended.
     */
    public interface ShowListener {
        void onShowChanged(boolean canShow);

        void onHidden();
    }
}
