package com.huawei.intelligent.component.contentservice;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of recommended news under a page: it keeps the news it shows, tells its listener of the
 * rows that come into sight (once each until the page leaves), of taps and of "not interested".
 */
public abstract class BaseRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<NewsModel> newsModels = new ArrayList<>();

    protected OnItemActionListener itemActionListener;

    private final Set<String> exposedIds = new HashSet<>();

    protected BaseRecommendAdapter(List<NewsModel> models) {
        a(models);
    }

    public void a(OnItemActionListener listener) {
        itemActionListener = listener;
    }

    /**
     * Shows these news in place of the ones shown (the caller refreshes the list).
     */
    public void a(List<NewsModel> models) {
        newsModels.clear();
        if (models != null) {
            newsModels.addAll(models);
        }
    }

    /**
     * The rows first to last are in sight: each news among them that was not seen yet is told.
     */
    public void g(int first, int last) {
        for (int i = Math.max(first, 0); i <= last && i < newsModels.size(); i++) {
            NewsModel model = newsModels.get(i);
            if (exposedIds.add(String.valueOf(model.getNewsId())) && itemActionListener != null) {
                itemActionListener.a(model);
            }
        }
    }

    /**
     * The page leaves: the rows seen so far may be told again when it comes back.
     */
    public void b() {
        exposedIds.clear();
    }

    @Override
    public int getItemCount() {
        return newsModels.size();
    }

    /**
     * Told what happens to the rows: a news seen (a), a row bound (a with its place), tapped (b),
     * marked "not interested" (c, the row is gone by then).
     */
    public interface OnItemActionListener {
        void a(NewsModel newsModel);

        void a(NewsModel newsModel, int position);

        void b(NewsModel newsModel, int position);

        void c(NewsModel newsModel, int position);
    }
}
