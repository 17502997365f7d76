package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

/**
 * What the rows of the "my information" lists (favourites, history) tell their page.
 */
public interface ItemActionListener {
    /**
     * The selection of the edit list changed; count is the number of chosen rows.
     */
    void isChooseStatus(int count);

    void itemClick(NewsModel item, int position);

    /**
     * The row's swipe menu asked to delete it (the page confirms first).
     */
    void deleteItemSuccess(NewsModel item, int position);

    void share(NewsModel item, int position);
}
