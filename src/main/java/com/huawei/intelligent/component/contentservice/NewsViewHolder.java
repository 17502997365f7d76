package com.huawei.intelligent.component.contentservice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

/**
 * A news row of a list: its rank, title and source, and its "not interested" button.
 */
public class NewsViewHolder extends RecyclerView.ViewHolder {
    final TextView rank;

    final TextView title;

    final TextView source;

    final View unlike;

    public NewsViewHolder(View itemView) {
        super(itemView);
        rank = itemView.findViewById(R.id.hot_news_rank);
        title = itemView.findViewById(R.id.hot_news_title);
        source = itemView.findViewById(R.id.hot_news_source);
        unlike = itemView.findViewById(R.id.hot_news_unlike);
    }

    /**
     * Told of taps on a news row (position among the news, the header not counted).
     */
    public interface ItemClickListener {
        void onItemClick(View view, View operateView, int position);

        void onUnLikeClick(View view, View operateView, int position);
    }

    /**
     * Shows a news in the row (the news cards' holders show theirs; a hot row is bound by its
     * adapter).
     *
     * @param channelIcons the icons of the news' channel, where the row shows them
     * @param itemTailSpace the space below the row (px)
     */
    public void bindData(NewsModel newsModel, ImageView[] channelIcons, int itemTailSpace) {
    }

    /**
     * Clears what the row showed, before it shows another news.
     */
    public void resetView() {
    }
}
