/*
 * Touch-helper callback for vertical swipes. It passes the drag directions to the base Callback,
 * and on a finished swipe it advances the adapter for direction 1 and reports every direction to
 * an optional listener.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * StackViewVerticalCallBack
 *
 */
public class StackViewVerticalCallBack extends StackViewTouchHelper.Callback {
    private HnStackViewAdapter adapter;
    private HnStackViewListener stackViewListener;

    /**
     * Constructor.
     */
    public StackViewVerticalCallBack() {
        // This form leaves the adapter null, so setAdapter must be called before a swipe with
        // direction 1 reaches onSwiped.
        this(null, 3);
    }

    /**
     * Constructor
     * @param adapter stack view adapter
     */
    public StackViewVerticalCallBack(HnStackViewAdapter adapter) {
        // Uses 3 as the default drag directions, the same value the no-argument constructor
        // passes.
        this(adapter, 3);
    }

    /**
     * Constructor.
     * @param adapter
     * @param dragDirs drag direction
     */
    public StackViewVerticalCallBack(HnStackViewAdapter adapter, int dragDirs) {
        super(dragDirs);
        this.adapter = adapter;
    }

    @Override
    public void onSwiped(HnMultiStackView view, @NonNull RecyclerView.ViewHolder viewHolder,
                         int direction) {
        // Only direction 1 rolls the adapter to the next card; other directions still reach the
        // listener below.
        if (direction == 1) {
            this.adapter.rollNext();
        }
        // The listener is optional and is told the direction whether or not the adapter moved.
        if (this.stackViewListener != null) {
            this.stackViewListener.swipeSwitchCard(direction);
        }
    }

    public void setAdapter(HnStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void setStackViewListener(HnStackViewListener stackViewListener) {
        this.stackViewListener = stackViewListener;
    }
}
