/*
 * Stand-in for DragViewCallback of Honor's UI kit (com.hihonor.uikit): told as a card of a manual
 * stack view is dragged, dragged out, and let go.
 */
package com.hihonor.uikit.hnmanualstackview.widget.callback;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public interface DragViewCallback {
    void onDragView(float start, float end, int position, View item);

    void onDragOut(float direction, float presents, int position, View item);

    void onStateDrag(RecyclerView.ViewHolder viewHolder);

    void onStateIdle();
}
