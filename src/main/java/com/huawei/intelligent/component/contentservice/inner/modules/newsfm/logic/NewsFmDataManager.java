package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic;

import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.NewsFmItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The news FM's playback data, one instance for the process (NewsFmService.getData()): the news
 * of its play list and the place of the one it plays.
 */
public class NewsFmDataManager {
    private final List<NewsFmItem> newsFmItems = new CopyOnWriteArrayList<>();

    private volatile int curPlayPosition;

    /**
     * The id of the news that the FM plays now, "" while it plays none.
     */
    public String getNewsId() {
        int position = curPlayPosition;
        if (position < 0 || position >= newsFmItems.size()) {
            return "";
        }
        String newsId = newsFmItems.get(position).newsId;
        return newsId == null ? "" : newsId;
    }

    public static final class Holder {
        public static final NewsFmDataManager INSTANCE = new NewsFmDataManager();

        private Holder() {
        }
    }
}
