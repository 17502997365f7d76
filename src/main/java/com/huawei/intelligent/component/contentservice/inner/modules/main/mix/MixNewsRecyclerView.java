/*
 * Tracks on-screen visibility of a news list and forwards visible and invisible transitions to a
 * RunnableController. It also calls onExposed on each fully visible ExposureHolder when a show
 * starts. Three flags are shared by the resume and pause calls, the ViewShowCallback start and end
 * events, and visibility changes. isResumed suppresses repeated onVisible, isViewShowEnd mutes the
 * controller after a show ends, and wasDetached decides whether onVisible is forced. Attaching to
 * a window starts show tracking and clears wasDetached, and detaching stops tracking. The view
 * neither handles nor intercepts touches itself.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.mix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.intelligent.component.contentservice.ActivityHelper;
import com.huawei.intelligent.component.contentservice.ExposureHolder;
import com.huawei.intelligent.component.contentservice.ViewShowCallback;
import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;
import com.huawei.intelligent.component.library.base.util.EnviromentUtil;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import unnamed.DebugLogger;
import unnamed.LogMessageBuilder;

public class MixNewsRecyclerView extends RecyclerView {
    private static final String TAG = "MixNewsRecyclerView";

    /**
     * Delay in milliseconds before dispatchVisibility runs after a visibility change outside
     * deferred mode.
     */
    private static final int UI_POST_DELAY = 50;

    public interface RunnableController {
        /**
         * 可见
         *
         * @param force 是否强制执行
         */
        void onVisible(boolean force);

        /**
         * 不可见
         *
         * @param force 是否强制执行
         */
        void onInvisible(boolean force);
    }

    // 首次附加到窗口或展示结束前为true，此时可见会强制执行onVisible
    public boolean wasDetached = true;

    /**
     * Set by resume and by dispatchVisibility outside the UI process, and cleared only by pause
     * when a controller is present; it keeps resume from sending onVisible twice.
     */
    public boolean isResumed = false;

    /**
     * Set by onViewShowEnd and cleared by onViewShowStart; while true, resume and
     * dispatchVisibility do not call the controller.
     */
    public boolean isViewShowEnd = false;

    public RunnableController runnableController;

    public MixNewsRecyclerView(Context context) {
        super(context);
    }

    public MixNewsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixNewsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * get view show end
     *
     * @return boolean
     */
    public boolean isViewShowEnd() {
        return isViewShowEnd;
    }

    public void release() {
    }

    public void resume() {
        DebugLogger.appendAndLog(LogMessageBuilder.of("onResume: ").append(isResumed).append(", ")
                .append(isViewShowEnd).append(", "), wasDetached, TAG);
        // After a show end only the resumed state is recorded. If already resumed, nothing
        // happens; otherwise the view is marked resumed even with no controller, and a non-forced
        // onVisible is sent.
        if (isViewShowEnd) {
            isResumed = true;
            return;
        }
        if (isResumed) {
            return;
        }
        isResumed = true;
        if (null == runnableController) {
            return;
        }
        runnableController.onVisible(false);
    }

    public void pause() {
        LogUtil.i(TAG, "onPause: " + this);
        // With no controller, pause returns before clearing isResumed, so a later resume stays a
        // no-op.
        if (null == runnableController) {
            return;
        }
        // This is the only forced onInvisible; every other onInvisible call passes false.
        runnableController.onInvisible(true);
        isResumed = false;
    }

    public void setRunnableController(RunnableController listener) {
        runnableController = listener;
    }

    /**
     * Returns the first and last completely visible item positions
     */
    public int[] getVisibleItem() {
        // Positions are -1 (RecyclerView.NO_POSITION) when no item is completely visible.
        int firstIndex;
        int lastIndex;
        LayoutManager layoutManager = getLayoutManager();

        try {
            if (layoutManager instanceof GridLayoutManager) {
                firstIndex = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                lastIndex = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Staggered grids report one position per span, so the range is the smallest first
                // and the largest last. Example: firsts [4, 2] and lasts [7, 9] give {2, 9}.
                int[] first = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                int[] last = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(first);
                ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(last);
                firstIndex = rangeOf(first)[0];
                lastIndex = rangeOf(last)[1];
            } else {
                // Any other layout manager is treated as a LinearLayoutManager.
                firstIndex = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                lastIndex = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e(TAG, "getVisibleItem: IndexOutOfBoundsException", true);
            // If the manager throws IndexOutOfBoundsException, {0, 0} is returned, which
            // onViewShowStart treats as item 0 alone.
            return new int[]{0, 0};
        }

        return new int[]{firstIndex, lastIndex};
    }

    /**
     * Returns {min, max} in one pass; the array needs at least one element, because both values
     * start at first[0].
     */
    public final int[] rangeOf(int[] first) {
        int max = first[0];
        int min = first[0];
        for (int firstTmp : first) {
            if (firstTmp > max) {
                max = firstTmp;
            }
            if (firstTmp < min) {
                min = firstTmp;
            }
        }
        return new int[]{min, max};
    }

    /**
     * Tracking is started on attach and stopped on detach, so show events arrive only while the
     * view is in a window.
     */
    public ViewShowCallback viewShowCallback = new ViewShowCallback(this) {
        @Override
        public void onViewShowStart() {
            // Cleared before the controller check, so resume and dispatchVisibility act again even
            // when no controller is set.
            isViewShowEnd = false;

            if (null == runnableController) {
                return;
            }

            int[] items = getVisibleItem();
            // A -1 at either end skips exposure, but onVisible still follows outside deferred
            // mode.
            if ((items[0] == -1) || (items[1] == -1)) {
                LogUtil.i(TAG, "onViewShowStart: getVisibleItem has error value", true);
            } else {
                LogUtil.i(TAG, String.format("onViewShowStart: %s, %s,%b", items[0], items[1], isResumed),
                        true);
                // The range is inclusive; positions whose view is not laid out give null and are
                // skipped.
                for (int i = items[0]; i <= items[1]; i++) {
                    View itemView = getLayoutManager().findViewByPosition(i);
                    if (null != itemView) {
                        RecyclerView.ViewHolder holder = getChildViewHolder(itemView);
                        if (holder instanceof ExposureHolder) {
                            ((ExposureHolder) holder).onExposed(holder);
                        }
                    }
                }
            }

            // In deferred mode a show start only reports exposure and does not call onVisible.
            if (!ActivityHelper.isDeferredMode()) {
                runnableController.onVisible(false);
            }
        }

        @Override
        public void onViewShowChanged(int state) {
        }

        @Override
        public void onViewShowEnd(long startTime, int state) {
            LogUtil.i(TAG, "onViewShowEnd: " + state + ", " + isResumed);
            isViewShowEnd = true;
            // Ending a show clears wasDetached, so later visible dispatches are not forced.
            wasDetached = false;

            if (null == runnableController) {
                return;
            }

            runnableController.onInvisible(false);
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.d(TAG, "onAttachedToWindow");

        viewShowCallback.startTracking();
        wasDetached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.d(TAG, "onDetachedFromWindow");
        viewShowCallback.stopTracking();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Outside deferred mode the dispatch waits UI_POST_DELAY ms with the captured visibility.
        // In deferred mode any change, even to VISIBLE, sends a non-forced onInvisible at once.
        if (!ActivityHelper.isDeferredMode()) {
            postDelayed(() -> dispatchVisibility(visibility), UI_POST_DELAY);
            return;
        }
        LogUtil.i(TAG, "onVisibilityChanged: " + "else");
        if (null == runnableController) {
            return;
        }
        runnableController.onInvisible(false);
    }

    public final void dispatchVisibility(int visibility) {
        // After a show end only the resumed flag may change, outside the UI process, and the
        // controller is not called.
        if (isViewShowEnd) {
            if (!EnviromentUtil.isInUiProcess()) {
                isResumed = true;
            }
            LogUtil.i(TAG, "mIsViewShowEnd: true");
            return;
        }

        boolean visiable = visibility == VISIBLE;
        if (visiable && !EnviromentUtil.isInUiProcess()) {
            isResumed = true;
        }
        // In the UI process, VISIBLE is treated as invisible while NewsStatusManager reports not
        // resumed; outside it, VISIBLE marks the view resumed.
        if (EnviromentUtil.isInUiProcess()) {
            LogUtil.i(TAG, "onVisibilityChanged: " + "in UI process ");
            if (!NewsStatusManager.getInstance().isOnResume()) {
                visiable = false;
            }
        }

        if (null == runnableController) {
            return;
        }

        DebugLogger.appendAndLog(new StringBuilder().append("onVisibilityChanged: ").append(visiable).append(", "),
                isResumed, TAG);
        if (visiable) {
            // force follows wasDetached: true until the first attach or show end, false after.
            if (wasDetached) {
                runnableController.onVisible(true);
            } else {
                runnableController.onVisible(false);
            }
        } else {
            runnableController.onInvisible(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false skips RecyclerView's own touch handling, so this view does not consume
        // touches.
        return false;
    }

    // 请勿删除此方法
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so touches stay with the child views.
        return false;
    }

}
