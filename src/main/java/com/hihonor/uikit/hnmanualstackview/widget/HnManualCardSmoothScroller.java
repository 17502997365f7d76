package com.hihonor.uikit.hnmanualstackview.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller of the snap helper: scrolls the target card to the top of the open stack.
 */
class HnManualCardSmoothScroller extends LinearSmoothScroller {
    HnManualCardSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
