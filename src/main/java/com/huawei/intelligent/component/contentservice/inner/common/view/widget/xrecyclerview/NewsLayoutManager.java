/*
 * Lays out the news list as a vertical, single-span staggered grid. It catches the runtime
 * exceptions that layout and scrolling throw and logs them, so a frame with inconsistent adapter
 * data does not crash. Predictive item animations are turned off. isTopItemVisible lets callers
 * check whether the list is scrolled to or above a given adapter position.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget.xrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import unnamed.MessageFormatter;
import unnamed.LogMessageBuilder;

public class NewsLayoutManager extends StaggeredGridLayoutManager {

    public NewsLayoutManager() {
        // One span and StaggeredGridLayoutManager's VERTICAL orientation, which is 1.
        super(1, 1);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the recycler or the state is null, the layout pass is skipped entirely.
        if (recycler == null || state == null) {
            return;
        }
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException | IllegalStateException | IllegalArgumentException e) {
            MessageFormatter.appendAndLog(e, LogMessageBuilder.newBuilder("IndexOutOfBoundWarning"),
                    "NewsLayoutManager");
        } catch (NullPointerException e) {
            LogUtil.e("NewsLayoutManager", LogMessageBuilder.newBuilder("NullPointerException")
                    .append(e.getMessage()).toString());

        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // 禁用预测动画
        return false;
    }

    @Override
    public int scrollHorizontallyBy(final int dx, RecyclerView.Recycler recycler,
        RecyclerView.State state) {
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (Exception e) {
            MessageFormatter.appendAndLog(e, LogMessageBuilder.newBuilder("Exception"), "NewsLayoutManager");
        }
        return 0;
    }

    @Override
    public int scrollVerticallyBy(final int dy, RecyclerView.Recycler recycler,
        RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            MessageFormatter.appendAndLog(e, LogMessageBuilder.newBuilder("Exception"), "NewsLayoutManager");
        }
        return 0;
    }

    /**
     * isTopItemVisible
     *
     * @param position param
     * @return boolean
     */
    public boolean isTopItemVisible(int position) {
        // Checks the first attached child. For example, if it is adapter item 3 with top 0,
        // position 5 returns true, while a top of -10 returns false because the item is partly
        // scrolled off.
        boolean isItemInTop = false;
        View topView = getChildAt(0);
        if (topView != null) {
            int loc = getPosition(topView);
            isItemInTop = loc <= position && topView.getTop() >= 0;
        }
        return isItemInTop;
    }

}
