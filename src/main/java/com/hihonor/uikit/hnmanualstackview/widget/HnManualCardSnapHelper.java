/*
 * Snaps a stack list to the card that the stack layout manager picks, not the one LinearSnapHelper
 * would pick. findSnapView asks the manager for the target view, calculateDistanceToFinalSnap asks
 * it how far that view is from its snapped place, and createScroller makes the card scroller that
 * runs the snap. When no manager is set, the view choice falls back to LinearSnapHelper and the
 * distance is zero.
 */
package com.hihonor.uikit.hnmanualstackview.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearSnapHelper of HnStackLayoutManager
 *
 * @hide
 */
public class HnManualCardSnapHelper extends LinearSnapHelper {
    private HnManualStackViewLayoutManager layoutManager;
    private Context context;

    /**
     * Leaves the manager null, which is the case the null checks below handle.
     */
    private HnManualCardSnapHelper() {
    }

    /**
     * The context is kept here so every snap this helper starts gets its own scroller.
     */
    public HnManualCardSnapHelper(HnManualStackViewLayoutManager layoutManager, Context context) {
        this.layoutManager = layoutManager;
        this.context = context;
    }

    @Override
    public RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        // Builds a new scroller per fling, since each scroller instance is meant for a single use.
        return new HnManualCardSmoothScroller(context);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // The same manager distance goes on each axis that can scroll. For example, a
        // vertical-only manager with a snap distance of 120 gives {0, 120}.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToSnap(targetView);
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToSnap(targetView);
        } else {
            out[1] = 0;
        }
        return out;
    }
    /**
     * Uses the stored stack manager, not the one passed to calculateDistanceToFinalSnap.
     */
    private int distanceToSnap(View targetView) {
        if (layoutManager != null) {
            return layoutManager.getSnapDistance(targetView);
        }
        return 0;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (this.layoutManager != null) {
            return this.layoutManager.getSnapView();
        }
        // Without a stack manager, LinearSnapHelper picks the view nearest the center.
        return super.findSnapView(layoutManager);
    }
}
