/*
 * Item-touch callback for the card stack. On a left swipe it removes the front card, or clears the
 * whole list when at most two remain, then refreshes the adapter and reports the removed view to
 * HnStackViewListener. The adapter and the listener are set through the constructor or the setters
 * and must be in place before a swipe arrives.
 */
package com.hihonor.uikit.hnstackview.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link HnStackViewSwipeCallback} 继承自 {@link StackViewTouchHelper.Callback} 类，
 * 本类主要用于处理Stack View中向左滑动删除第一张卡片。
 */
/* package */class HnStackViewSwipeCallback extends StackViewTouchHelper.Callback {

    /**
     * 卡片被滑动删除后通知的监听器
     */
    public HnStackViewListener listener;

    /**
     * 提供卡片列表的适配器
     */
    public HnStackViewAdapter adapter;

    /**
     * 构造函数
     */
    public HnStackViewSwipeCallback() {
        // This constructor leaves adapter null, so setAdapter must be called before any swipe.
        this(null);
    }

    /**
     * 构造函数，默认支持左右滑动
     *
     * @param mAdapter 提供卡片列表的适配器
     */
    public HnStackViewSwipeCallback(HnStackViewAdapter mAdapter) {
        this(mAdapter, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    /**
     * 构造函数
     *
     * @param mAdapter 提供卡片列表的适配器
     * @param dragDirs 传给父类的方向标志
     */
    public HnStackViewSwipeCallback(HnStackViewAdapter mAdapter, int dragDirs) {
        super(dragDirs);
        adapter = mAdapter;
    }

    /**
     * 向左滑动时删除第一张卡片（剩余卡片不超过两张时清空列表），刷新适配器并通知监听器
     *
     * @param recyclerView 卡片所在的RecyclerView
     * @param target 当前被滑动的view的Holder
     * @param direction 卡片滑动的方向
     * @see HnStackViewListener
     */
    @Override
    public void onSwiped(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder target, int direction) {
        // Only a left swipe removes cards. Any other direction returns without changing the list.
        if (direction != ItemTouchHelper.LEFT) {
            return;
        }
        // LEFT 为删除卡片
        if (!adapter.stackView.tryAcquireType(0)) {
            return;
        }
        // At two entries or fewer the whole list is cleared, and only the first view is reported,
        // or null when the list was empty. For example, with 2 cards both go and card 0 is passed
        // on.
        if (adapter.viewList.size() <= HnStackViewUtils.LAUNCHER_MOVE_VIEW_COUNT) {
            View view = null;
            if (adapter.viewList.size() > HnStackViewUtils.ZERO_OFFSET) {
                view = adapter.viewList.get(HnStackViewUtils.FIRST_CARD_INDEX);
            }
            adapter.viewList.clear();
            adapter.notifyDataSetChanged();
            // The listener is called without a null check, so setListener must have been called.
            listener.swipeDeleteCard(view);
            return;
        }
        // With more than two cards only index 0 is removed, and the next card becomes the front
        // one.
        View view = adapter.viewList.remove(HnStackViewUtils.FIRST_CARD_INDEX);
        adapter.notifyDataSetChanged();
        listener.swipeDeleteCard(view);
    }

    /**
     * 设置HnStackViewListener
     *
     * @param mListener 本监听器在本类的onSwiped方法中被使用
     * @see HnStackViewListener
     */
    public void setListener(HnStackViewListener mListener) {
        listener = mListener;
    }

    /**
     * 设置HnStackViewAdapter
     *
     * @param adapter 提供卡片列表的适配器
     */
    public void setAdapter(HnStackViewAdapter adapter) {
        this.adapter = adapter;
    }
}
