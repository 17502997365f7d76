/*
 * Provides a vertical, single-span staggered layout whose subclasses get an onLayoutFinished
 * callback after each completed layout pass. The pass itself is guarded so that index, state and
 * argument exceptions are logged instead of crashing. A NullPointerException still propagates.
 */
package com.huawei.intelligent.component.contentservice.inner.common.view.widget.xrecyclerview;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import unnamed.MessageFormatter;
import unnamed.LogMessageBuilder;

/**
 * afterLayout
 **/
public abstract class NewsWebLayoutManager extends StaggeredGridLayoutManager {
    public NewsWebLayoutManager() {
        super(1, 1);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // The hook runs only after the parent has finished its own completion work.
        onLayoutFinished();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (recycler == null || state == null) {
            return;
        }
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException | IllegalStateException | IllegalArgumentException e) {
            MessageFormatter.appendAndLog(e, LogMessageBuilder.newBuilder("IndexOutOfBoundWarning"),
                    "NewsWebLayoutManager");
        }
    }

    /**
     * Called after every completed layout pass. Subclasses put work here that needs the laid-out
     * children.
     */
    public abstract void onLayoutFinished();

}
