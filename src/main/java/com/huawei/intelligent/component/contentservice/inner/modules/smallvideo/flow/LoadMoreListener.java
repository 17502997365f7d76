/*
 * Watches grid items coming into view and asks SmallVideoFlowActivity for the next page when the
 * trigger item, TO_LOAD_NUM places before the end of dataList, appears.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.flow;

import android.os.Handler;

import com.huawei.intelligent.component.contentservice.ItemEnterExitHelper;

public class LoadMoreListener implements ItemEnterExitHelper.Listener {
    public final SmallVideoFlowActivity smallVideoActivity;

    public LoadMoreListener(SmallVideoFlowActivity smallVideoFlowActivity) {
        this.smallVideoActivity = smallVideoFlowActivity;
    }

    private void toLoadMore() {
        this.smallVideoActivity.toLoadMoreData();
    }

    @Override // com.huawei.intelligent.component.contentservice.ItemEnterExitHelper.Listener
    public void onItemExit(int position) {
    }

    @Override // com.huawei.intelligent.component.contentservice.ItemEnterExitHelper.Listener
    public void onItemEnter(int position) {
        // Start loading the next page once the sixth item from the end comes into view.
        if (position == this.smallVideoActivity.dataList.size() - SmallVideoFlowActivity.TO_LOAD_NUM) {
            // Posting to a new Handler on the current thread runs toLoadMore after this enter
            // callback returns. Example: with 30 items, position 24 triggers it. toLoadMoreData
            // ignores the call while a refresh or load-more is already running.
            new Handler().post(new Runnable() {
                @Override
                public final void run() {
                    LoadMoreListener.this.toLoadMore();
                }
            });
        }
    }
}
