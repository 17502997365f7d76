/*
 * Forwards every change notice from the data adapter to the XRecyclerView's wrapper adapter, so
 * the wrapper's rows update when the data does. Each callback checks isComputingLayout:
 * RecyclerView throws if an adapter is notified during a layout pass, so the notice is posted to
 * run after the pass, otherwise it goes straight through. The wrapperAdapter must already exist,
 * which setAdapter ensures by creating it before registering this observer.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 数据观察者
 */
public class XRecyclerViewDataObserver extends RecyclerView.AdapterDataObserver {
    /**
     * Strong reference to the owning list, which keeps this observer in a final field and
     * registers it on each data adapter in setAdapter.
     */
    private final XRecyclerView recyclerView;

    public XRecyclerViewDataObserver(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(this::notifyDataChanged);
        } else {
            recyclerView.wrapperAdapter.notifyDataSetChanged();
        }
    }

    private void notifyDataChanged() {
        recyclerView.wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(() -> notifyItemsInserted(positionStart, itemCount));
        } else {
            recyclerView.wrapperAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }


    private void notifyItemsInserted(int positionStart, int itemCount) {
        recyclerView.wrapperAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        if (recyclerView.isComputingLayout()) {
            // notifyItemMoved moves a single item, so only the from and to positions are forwarded
            // and itemCount is not passed on.
            recyclerView.post(() -> notifyItemsMoved(fromPosition, toPosition));
        } else {
            recyclerView.wrapperAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    private void notifyItemsMoved(int fromPosition, int toPosition) {
        recyclerView.wrapperAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(() -> notifyItemsRemoved(positionStart, itemCount));
        } else {
            recyclerView.wrapperAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    private void notifyItemsRemoved(int positionStart, int itemCount) {
        recyclerView.wrapperAdapter.notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(() -> notifyItemsChanged(positionStart, itemCount));
        } else {
            recyclerView.wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    private void notifyItemsChanged(int positionStart, int itemCount) {
        recyclerView.wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        // The payload travels with the posted notice, so a deferred partial rebind still receives
        // it.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(() -> notifyItemsChangedWithPayload(positionStart, itemCount, payload));
        } else {
            recyclerView.wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    private void notifyItemsChangedWithPayload(int positionStart, int itemCount, Object payload) {
        recyclerView.wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
    }
}
