package com.huawei.intelligent.component.contentservice;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Clears a news row when the list recycles it, so that it shows nothing of its last news.
 */
public class NewsRecyclerListener implements RecyclerView.RecyclerListener {
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).resetView();
        }
    }
}
