/*
 * Binds the recommended news to hot-list news rows with the rank hidden, showing each title and
 * source. Row events go to the item action listener when one is set. The "not interested" button
 * removes its news from the shared list and notifies the view, so the list and the rows stay in
 * step.
 */
package com.huawei.intelligent.component.contentservice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import java.util.List;

/**
 * The recommended news under the news FM's detail player: a row each with its title, source and
 * "not interested" button (the hot list's news row, without a rank).
 */
public class RecommendAdapter extends BaseRecommendAdapter {
    public RecommendAdapter(List<NewsModel> models) {
        super(models);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NewsViewHolder holder = new NewsViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_list_news, parent, false));
        holder.rank.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewsViewHolder newsHolder = (NewsViewHolder) holder;
        NewsModel model = newsModels.get(position);
        newsHolder.title.setText(model.getNewsTitle());
        // An empty source falls back to the value of getCpName.
        newsHolder.source.setText(TextUtils.isEmpty(model.getSource()) ? model.getCpName() : model.getSource());
        newsHolder.itemView.setOnClickListener(view -> {
            // The index is read at click time rather than taken from position, because earlier
            // removals shift the rows. For example, with three rows, removing the middle one makes
            // the last row's index 1. NO_POSITION means the row is leaving the list, so the click
            // is ignored.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && itemActionListener != null) {
                itemActionListener.b(newsModels.get(index), index);
            }
        });
        newsHolder.unlike.setOnClickListener(view -> {
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            NewsModel removed = newsModels.remove(index);
            notifyItemRemoved(index);
            if (itemActionListener != null) {
                itemActionListener.c(removed, index);
            }
        });
        if (itemActionListener != null) {
            itemActionListener.a(model, position);
        }
    }
}
