package com.huawei.intelligent.component.contentservice;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.logic.report.bean.ReportArgBean;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntConsumer;

/**
 * The news list's cards: a card a news (its title, its source, its picture), newest on top; newer
 * news go on top, older ones at the foot, each news once. The list's page hears of the cards'
 * taps, removals and layout, and of the news count.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsViewHolder> implements ItemExposureListener {
    /**
     * The card events that the list's page handles.
     */
    public interface ItemListener {
        void onItemClick(NewsModel newsModel, int position);

        void onItemRemoved(NewsModel newsModel, int position, int leftCount);

        void onItemDislike(NewsModel newsModel, int position);

        void onAgdClick(NewsModel newsModel, int position);

        void onItemAdExpired(NewsModel newsModel, int position);
    }

    /**
     * The list's refresh events that its page shows.
     */
    public interface ViewListener {
        void onRefreshReport(boolean isSuccess, String type, String subTab);

        void onRefreshStateChanged(boolean listNotEmpty, boolean isAutoRefresh);

        void onPullRefresh(int pullDisY);
    }

    /**
     * A tap on a card, and an action on a card's news (its number and its provider's).
     */
    public interface OnItemClickListener {
        void onItemClick(NewsModel newsModel, int position);

        void onItemAction(NewsModel newsModel, int newsNum, int cpNum);
    }

    /**
     * A card shown, removed, or whose ad ran out.
     */
    public interface OnItemStateListener {
        void onItemShow(NewsModel newsModel, int position);

        void onItemRemove(NewsModel newsModel, int position);

        void onItemAdExpired(NewsModel newsModel, int position);
    }

    /**
     * The kind of the last request whose news the list shows (a refresh, a load more...).
     */
    public static class RequestInfo {
        private int requestNewsType;

        public int getRequestNewsType() {
            return requestNewsType;
        }

        public void setRequestNewsType(int requestNewsType) {
            this.requestNewsType = requestNewsType;
        }
    }

    private final List<NewsModel> newsList;

    private final RequestInfo requestInfo = new RequestInfo();

    private final Set<String> shownNews = new HashSet<>();

    private ItemListener itemListener;

    private ViewListener viewListener;

    private NewsItemListener.Callback itemLayoutCallback;

    private StickyNewsBindListener stickyBindListener;

    private IntConsumer dataCountListener;

    private ReportArgBean reportArgBean;

    private boolean isRefreshing;

    private boolean hasMoreData = true;

    private boolean isStickyTextWhite;

    public NewsListAdapter(List<NewsModel> newsList) {
        this.newsList = newsList == null ? new ArrayList<>() : new ArrayList<>(newsList);
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setItemLayoutCallback(NewsItemListener.Callback itemLayoutCallback) {
        this.itemLayoutCallback = itemLayoutCallback;
    }

    /**
     * Told of the news count whenever it changes.
     */
    public void setDataCountListener(IntConsumer dataCountListener) {
        this.dataCountListener = dataCountListener;
    }

    /**
     * Told of the range of the pinned news on top whenever the list's news change.
     */
    public void setStickyBindListener(StickyNewsBindListener stickyBindListener) {
        this.stickyBindListener = stickyBindListener;
    }

    public void setReportArgBean(ReportArgBean reportArgBean) {
        this.reportArgBean = reportArgBean;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public List<NewsModel> getNewsList() {
        return newsList;
    }

    public NewsModel getItem(int position) {
        return position >= 0 && position < newsList.size() ? newsList.get(position) : null;
    }

    /**
     * The place of the first news of a module with a background, -1 when none.
     */
    public int getBgModelArg() {
        for (int index = 0; index < newsList.size(); index++) {
            if (newsList.get(index).isFirstWithBgModel()) {
                return index;
            }
        }
        return -1;
    }

    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
    }

    /**
     * A new request starts: the list may have more again.
     */
    public void resetRefreshState() {
        isRefreshing = false;
        hasMoreData = true;
    }

    /**
     * The pinned news on top lie over a coloured background: their text shows white while it does.
     */
    public void setStickyTextWhite(boolean isWhite) {
        if (isStickyTextWhite == isWhite) {
            return;
        }
        isStickyTextWhite = isWhite;
        notifyDataSetChanged();
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void setNewsList(List<NewsModel> news) {
        newsList.clear();
        if (news != null) {
            newsList.addAll(news);
        }
        notifyDataSetChanged();
        onCountChanged();
    }

    /**
     * Newer news go on top (a news that the list shows already moves up).
     */
    public void addNewsToTop(List<NewsModel> news) {
        if (news == null || news.isEmpty()) {
            return;
        }
        Set<String> ids = idsOf(news);
        newsList.removeIf(item -> ids.contains(item.getNewsId()));
        newsList.addAll(0, news);
        notifyDataSetChanged();
        onCountChanged();
    }

    /**
     * Older news go at the foot; false when none of them was new to the list (it has no more).
     */
    public boolean addMoreNews(List<NewsModel> news) {
        Set<String> ids = idsOf(newsList);
        List<NewsModel> added = new ArrayList<>();
        if (news != null) {
            for (NewsModel item : news) {
                if (!ids.contains(item.getNewsId())) {
                    added.add(item);
                }
            }
        }
        hasMoreData = !added.isEmpty();
        if (hasMoreData) {
            int start = newsList.size();
            newsList.addAll(added);
            notifyItemRangeInserted(start, added.size());
            onCountChanged();
        }
        return hasMoreData;
    }

    public void removeAt(int position) {
        if (position < 0 || position >= newsList.size()) {
            return;
        }
        newsList.remove(position);
        notifyItemRemoved(position);
        onCountChanged();
    }

    public void clear() {
        newsList.clear();
        shownNews.clear();
        notifyDataSetChanged();
        onCountChanged();
    }

    /**
     * The cards from first to last show: each news counts as shown once.
     */
    public void onItemsVisible(int first, int last) {
        for (int position = Math.max(first, 0); position <= last && position < newsList.size(); position++) {
            NewsModel news = newsList.get(position);
            if (news.getNewsId() != null) {
                shownNews.add(news.getNewsId());
            }
        }
    }

    /**
     * The page is left: the cards shown count again when it comes back.
     */
    public void onPause() {
        shownNews.clear();
    }

    private void onCountChanged() {
        if (dataCountListener != null) {
            dataCountListener.accept(newsList.size());
        }
        if (stickyBindListener != null) {
            int end = 0;
            while (end < newsList.size() && newsList.get(end).getStick() == NewsModel.STATE_IS_STICKY) {
                end++;
            }
            stickyBindListener.onStickyBind(0, end);
        }
    }

    @Override
    public boolean onItemExposure(int first, int last) {
        if (newsList.isEmpty()) {
            return false;
        }
        onItemsVisible(first, last);
        return true;
    }

    private static Set<String> idsOf(List<NewsModel> news) {
        Set<String> ids = new HashSet<>();
        for (NewsModel item : news) {
            ids.add(item.getNewsId());
        }
        return ids;
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_list_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        NewsModel news = newsList.get(position);
        holder.resetView();
        holder.bindData(news, null, 0);
        if (holder instanceof CardHolder) {
            ((CardHolder) holder).setTextWhite(isStickyTextWhite && news.getStick() == NewsModel.STATE_IS_STICKY);
        }
        holder.itemView.setOnClickListener(view -> {
            int current = holder.getBindingAdapterPosition();
            if (itemListener != null && current != RecyclerView.NO_POSITION) {
                itemListener.onItemClick(newsList.get(current), current);
            }
        });
        if (itemLayoutCallback != null) {
            holder.itemView.post(() -> itemLayoutCallback.onItemLayoutComplete(holder.itemView, position, -1));
        }
    }

    /**
     * A news card: its title, its source (or provider) and its first picture.
     */
    static class CardHolder extends NewsViewHolder {
        private final TextView cardTitle;

        private final TextView cardSource;

        private final ImageView cardPic;

        private final ColorStateList titleColors;

        private final ColorStateList sourceColors;

        CardHolder(View itemView) {
            super(itemView);
            cardTitle = itemView.findViewById(R.id.news_card_title);
            cardSource = itemView.findViewById(R.id.news_card_source);
            cardPic = itemView.findViewById(R.id.news_card_pic);
            titleColors = cardTitle.getTextColors();
            sourceColors = cardSource.getTextColors();
        }

        void setTextWhite(boolean isWhite) {
            cardTitle.setTextColor(isWhite ? ColorStateList.valueOf(Color.WHITE) : titleColors);
            cardSource.setTextColor(isWhite ? ColorStateList.valueOf(Color.WHITE) : sourceColors);
        }

        @Override
        public void bindData(NewsModel newsModel, ImageView[] channelIcons, int itemTailSpace) {
            cardTitle.setText(newsModel.getNewsTitle());
            cardSource.setText(TextUtils.isEmpty(newsModel.getSource()) ? newsModel.getCpName() : newsModel.getSource());
            if (TextUtils.isEmpty(newsModel.getPic1())) {
                cardPic.setVisibility(View.GONE);
            } else {
                cardPic.setVisibility(View.VISIBLE);
                ViewUtils.loadImageFromNet(itemView.getContext(), newsModel.getPic1(), cardPic,
                        R.drawable.placeholder_s, 0);
            }
        }

        @Override
        public void resetView() {
            cardTitle.setText(null);
            cardSource.setText(null);
            cardPic.setImageDrawable(null);
        }
    }
}
