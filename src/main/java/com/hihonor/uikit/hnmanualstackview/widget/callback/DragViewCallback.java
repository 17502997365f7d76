/*
 * Declares callbacks for a card drag: offset updates and drag-out with position and view, drag
 * start with its holder, and return to idle.
 */
package com.hihonor.uikit.hnmanualstackview.widget.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 展开状态下拖拽卡片的回调
 */
public interface DragViewCallback {
    void onDragView(float dx, float dy, int position, View item);

    void onDragOut(float dx, float dy, int position, View item);

    void onStateDrag(RecyclerView.ViewHolder viewHolder);

    void onStateIdle();
}
