package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Readies the favourites page's list: a news that stands both among the unread content and the
 * favourites shows once, where it stands first.
 */
public final class ModelListProcessor {
    private ModelListProcessor() {
    }

    public static void process(List<NewsModel> models) {
        if (models == null) {
            return;
        }
        Set<String> seen = new HashSet<>();
        Iterator<NewsModel> iterator = models.iterator();
        while (iterator.hasNext()) {
            NewsModel model = iterator.next();
            if (model == null || (model.getNewsId() != null && !seen.add(model.getNewsId()))) {
                iterator.remove();
            }
        }
    }
}
