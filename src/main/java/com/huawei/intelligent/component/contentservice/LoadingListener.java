package com.huawei.intelligent.component.contentservice;

/**
 * Asked by the recycler view for the next page when the list is scrolled to its end.
 */
public interface LoadingListener {
    void onLoadMore();
}
