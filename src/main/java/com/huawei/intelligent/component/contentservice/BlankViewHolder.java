package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An empty page of the small-video player, for an item that it cannot show.
 */
public class BlankViewHolder extends RecyclerView.ViewHolder {
    public BlankViewHolder(Context context) {
        super(new View(context));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
