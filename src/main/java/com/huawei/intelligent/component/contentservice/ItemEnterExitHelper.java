/*
 * Keeps the set of adapter positions whose views show on screen and, on each update, compares it
 * with the positions found now: each new one is reported as entering and each lost one as exiting.
 * Scrolling updates at once, while adapter changes post the update to the view. No update runs
 * until attachToRecyclerView has given a view.
 */
package com.huawei.intelligent.component.contentservice;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells a listener which items of a recycler view come into sight and which leave it, as the list
 * scrolls or its data changes.
 */
public class ItemEnterExitHelper {
    /**
     * Positions seen at the last update; only update and reset change it.
     */
    private final Set<Integer> visiblePositions = new HashSet<>();

    private RecyclerView recyclerView;

    private Listener listener;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            update();
        }
    };

    /**
     * The update is posted rather than run now, so it reads the children after the layout that
     * follows the change. Moves and item range changes are not observed.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            postUpdate();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            postUpdate();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            postUpdate();
        }
    };

    /**
     * Moves the scroll listener from the old view to the new one, so only one view drives updates;
     * the data observer stays on the adapter given to setAdapter.
     */
    public void attachToRecyclerView(RecyclerView view) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        recyclerView = view;
        if (view != null) {
            view.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Registering the same adapter twice throws, since an adapter's observable rejects an observer
     * it already holds.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Forgets the items seen so far, so each visible item enters again on the next update.
     */
    public void reset() {
        visiblePositions.clear();
    }

    private void postUpdate() {
        if (recyclerView != null) {
            recyclerView.post(this::update);
        }
    }

    private void update() {
        if (recyclerView == null) {
            return;
        }
        Set<Integer> nowVisible = new HashSet<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            // A child counts when any part of it is unclipped; children without an adapter
            // position (such as rows being removed) are skipped.
            if (position != RecyclerView.NO_POSITION && child.getLocalVisibleRect(new Rect())) {
                nowVisible.add(position);
            }
        }
        // Enters are reported before exits; e.g. from {3,4,5} to {4,5,6}, 6 enters, then 3 exits.
        for (Integer position : nowVisible) {
            if (!visiblePositions.contains(position) && listener != null) {
                listener.onItemEnter(position);
            }
        }
        for (Integer position : visiblePositions) {
            if (!nowVisible.contains(position) && listener != null) {
                listener.onItemExit(position);
            }
        }
        // Replaced only after both loops, since the exit loop reads the old set.
        visiblePositions.clear();
        visiblePositions.addAll(nowVisible);
    }

    /**
     * Told of items coming into sight and leaving it.
     */
    public interface Listener {
        void onItemEnter(int position);

        void onItemExit(int position);
    }
}
