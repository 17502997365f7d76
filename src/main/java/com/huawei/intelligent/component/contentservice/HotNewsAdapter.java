package com.huawei.intelligent.component.contentservice;

import android.content.Context;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model.HotSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot tab's list: the hot news, ranked, as the today's-hot list shows them, with the hot
 * searches that came with them; it follows which rows show.
 */
public class HotNewsAdapter extends HotListAdapter implements ItemExposureListener {
    private HotSearchResult hotSearchResult;

    private int firstShown = -1;

    private int lastShown = -1;

    public HotNewsAdapter(Context context) {
        super(context);
    }

    public void setNewsList(List<NewsModel> newsList) {
        setData(newsList == null ? new ArrayList<>() : new ArrayList<>(newsList));
    }

    public void setHotSearchResult(HotSearchResult result) {
        hotSearchResult = result;
        notifyDataSetChanged();
    }

    public void clear() {
        setData(new ArrayList<>());
        firstShown = -1;
        lastShown = -1;
    }

    /**
     * The rows that show count as shown again (after the list came back).
     */
    public void refreshExposure() {
        if (firstShown >= 0) {
            onItemExposure(firstShown, lastShown);
        }
    }

    @Override
    public boolean onItemExposure(int first, int last) {
        if (getItemCount() == 0) {
            return false;
        }
        firstShown = first;
        lastShown = last;
        return true;
    }
}
