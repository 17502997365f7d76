/*
 * Handles swipes on the stack in its closed state. An upward swipe moves the adapter on to its
 * next card. Every swipe direction is then passed to an optional close-state listener. The
 * direction flags given to the constructor go to the base touch-helper callback, which decides
 * which swipes reach onSwiped.
 */
package com.hihonor.uikit.hnmanualstackview.widget.touchhelpercallback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackView;
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackViewAdapter;
import com.hihonor.uikit.hnmanualstackview.widget.HnStackViewCloseStateTouchHelper;
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewCloseStateListener;

/**
 * Callback for close state
 */
public class HnStackViewCloseStateCallBack extends HnStackViewCloseStateTouchHelper.Callback {
    private static final String TAG = "StackViewCloseStateCall";

    private HnManualStackViewAdapter adapter;

    private HnStackViewCloseStateListener closeStateListener;

    /**
     * HnStackViewCloseStateCallBack
     */
    public HnStackViewCloseStateCallBack() {
        // With no adapter given, setAdapter must be called before any upward swipe, because
        // onSwiped calls rollNext on the adapter without a null check.
        this(null, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    }

    /**
     * HnStackViewCloseStateCallBack
     *
     * @param adapter HnManualStackViewAdapter
     */
    public HnStackViewCloseStateCallBack(HnManualStackViewAdapter adapter) {
        this(adapter, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    }

    /**
     * HnStackViewCloseStateCallBack
     *
     * @param adapter HnManualStackViewAdapter
     * @param dirFlags dirFlags
     */
    public HnStackViewCloseStateCallBack(HnManualStackViewAdapter adapter, int dirFlags) {
        // dirFlags is a bitmask of ItemTouchHelper directions; the other constructors pass UP |
        // DOWN.
        super(dirFlags);
        this.adapter = adapter;
    }

    /**
     * Sets the adapter.
     *
     * @param adapter the adapter
     */
    public void setAdapter(HnManualStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Set the close state listener
     *
     * @param closeStateListener {@link HnStackViewCloseStateListener}
     */
    public void setCloseStateListener(HnStackViewCloseStateListener closeStateListener) {
        this.closeStateListener = closeStateListener;
    }

    @Override
    public void onSwiped(HnManualStackView view, @NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Only an upward swipe rolls the stack forward; a downward swipe only reaches the
        // listener.
        if (direction == ItemTouchHelper.UP) {
            adapter.rollNext();
        }
        // The listener is optional and gets the raw direction constant, so it also hears about
        // swipes that did not roll the stack.
        if (closeStateListener != null) {
            closeStateListener.swipeSwitchCard(direction);
        }
    }
}
