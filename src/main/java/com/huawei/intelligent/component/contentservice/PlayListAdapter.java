/*
 * Shows the news FM's play list as numbered rows followed by one load-more row. Rows come from the
 * list handed in, so the caller changes that list and notifies the adapter. The playing row is
 * found at bind time by comparing each position with NewsFmService's current play position. Taps,
 * and the load-more row coming into view, go to OnItemListener. The load-more view is created once
 * and reused, so the caller can drive its status through getLoadMoreView.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic.NewsFmService;

import java.util.List;

/**
 * The news FM's play list in its detail page: a row for each news of the list (the one it plays
 * marked) and, last, a row that loads more news.
 */
public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NEWS = 0;

    private static final int TYPE_LOAD_MORE = 1;

    private final Context context;

    private final List<NewsModel> newsList;

    private final OnItemListener listener;

    private LoadMoreView loadMoreView;

    public PlayListAdapter(Context context, List<NewsModel> newsList, OnItemListener listener) {
        this.context = context;
        this.newsList = newsList;
        this.listener = listener;
    }

    public LoadMoreView getLoadMoreView() {
        return loadMoreView;
    }

    @Override
    public int getItemCount() {
        // There is one extra row past the news: with 3 news the count is 4, and position 3 is the
        // load-more row. An empty list still shows that row.
        return newsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == newsList.size() ? TYPE_LOAD_MORE : TYPE_NEWS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            // Only one LoadMoreView exists. If a new holder is asked for while it still sits in a
            // parent, it is detached first, since a view can have only one parent.
            if (loadMoreView == null) {
                loadMoreView = new LoadMoreView(context);
            }
            if (loadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) loadMoreView.getParent()).removeView(loadMoreView);
            }
            return new RecyclerView.ViewHolder(loadMoreView) {
            };
        }
        NewsViewHolder holder = new NewsViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_hot_list_news, parent, false));
        // The play list has no not-interested action, so the row's button is hidden.
        holder.unlike.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position is read at tap time, so a row moved after binding reports its current
        // index, and a tap while the row is being removed (NO_POSITION) is ignored. The load-more
        // row gets the same listener and reports newsList.size().
        holder.itemView.setOnClickListener(view -> {
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                listener.onItemClick(index);
            }
        });
        if (!(holder instanceof NewsViewHolder)) {
            // the list's end came into sight: more news are asked for
            listener.onScrollPositionChanged(position);
            return;
        }
        NewsViewHolder newsHolder = (NewsViewHolder) holder;
        NewsModel model = newsList.get(position);
        // Ranks are one-based: the first news shows 1.
        newsHolder.rank.setText(String.valueOf(position + 1));
        newsHolder.title.setText(model.getNewsTitle());
        // The text falls back to getCpName when the news' source is null or empty.
        newsHolder.source.setText(TextUtils.isEmpty(model.getSource()) ? model.getCpName() : model.getSource());
        boolean isPlaying = position == NewsFmService.getData().getCurPlayPosition();
        // Only the playing row is bold. The normal case is set explicitly because holders are
        // recycled.
        newsHolder.title.setTypeface(null, isPlaying ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Told of a tapped row (the last one is the load-more row) and of the list's end coming into
     * sight.
     */
    public interface OnItemListener {
        void onItemClick(int position);

        void onScrollPositionChanged(int position);
    }

    /**
     * The play list's last row: "load more", "loading" while more news are asked for, and "no
     * more" once the list is full (status 2).
     */
    public static class LoadMoreView extends TextView {
        public static final int STATUS_IDLE = 0;

        public static final int STATUS_LOADING = 1;

        public static final int STATUS_NO_MORE = 2;

        public LoadMoreView(Context context) {
            super(context);
            // The 16 dp padding is converted to pixels: at density 3 that is 48 px on each side.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            setGravity(Gravity.CENTER);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setStatus(STATUS_IDLE);
        }

        public void startLoading() {
            setStatus(STATUS_LOADING);
        }

        public void reset() {
            setStatus(STATUS_IDLE);
        }

        public void setStatus(int status) {
            if (status == STATUS_LOADING) {
                setText(R.string.listview_loading);
            } else if (status == STATUS_NO_MORE) {
                setText(R.string.news_fm_no_more);
            } else {
                setText(R.string.news_fm_load_more);
            }
            // The view is disabled only in the no-more state. Any status other than 1 or 2 shows
            // the load-more text.
            setEnabled(status != STATUS_NO_MORE);
        }
    }
}
