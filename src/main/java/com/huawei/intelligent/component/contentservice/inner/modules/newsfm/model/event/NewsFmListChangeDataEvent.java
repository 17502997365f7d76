/*
 * Service event with the fixed type 203 that carries a count; getCount returns the count given to
 * the constructor.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import java.util.List;

public class NewsFmListChangeDataEvent extends NewsFmServiceBaseEvent {
    public int count;

    public NewsFmListChangeDataEvent(int count, List<NewsModel> list) {
        super(203);
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
