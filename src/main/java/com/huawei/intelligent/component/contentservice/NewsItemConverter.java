package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Turns the recently-read rows into the favourites page's "unread content" items.
 */
public final class NewsItemConverter {
    private NewsItemConverter() {
    }

    /**
     * The rows as items of type 2, those without a news id left out; empty when none is left.
     */
    public static Optional<List<NewsModel>> convert(List<NewsModel> models) {
        if (models == null) {
            return Optional.empty();
        }
        List<NewsModel> items = new ArrayList<>();
        for (NewsModel model : models) {
            if (model != null && model.getNewsId() != null) {
                model.setItemType(FavoriteStore.ITEM_TYPE_UNREAD);
                items.add(model);
            }
        }
        return items.isEmpty() ? Optional.empty() : Optional.of(items);
    }

    /**
     * A watched item as a row of the history: empty without a news id.
     */
    public static Optional<NewsModel> convert(NewsModel model) {
        return model == null || model.getNewsId() == null ? Optional.empty() : Optional.of(model);
    }
}
