/*
 * Horizontal swipe callback for the stack view that holds an adapter and a listener as public
 * fields, both settable after construction. onSwiped has an empty body.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StackViewHorizontalCallBack extends StackViewTouchHelper.Callback {
    public HnStackViewAdapter adapter;

    public HnStackViewListener stackViewListener;

    /**
     * 构造方法
     */
    public StackViewHorizontalCallBack() {
        // Both defaults pass 12 unchanged to the superclass as dragDirs, with the adapter left
        // null.
        this(null, 12);
    }

    /**
     * 构造方法
     *
     * @param adapter adapter
     */
    public StackViewHorizontalCallBack(HnStackViewAdapter adapter) {
        this(adapter, 12);
    }

    /**
     * 构造方法
     *
     * @param adapter adapter
     * @param dragDirs 拖曳方向
     */
    public StackViewHorizontalCallBack(HnStackViewAdapter adapter, int dragDirs) {
        super(dragDirs);
        this.adapter = adapter;
    }

    public void setAdapter(HnStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void setStackViewListener(HnStackViewListener stackViewListener) {
        this.stackViewListener = stackViewListener;
    }

    /**
     * Empty body, so a completed swipe has no effect here.
     */
    @Override
    public void onSwiped(HnMultiStackView stackView, @NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
