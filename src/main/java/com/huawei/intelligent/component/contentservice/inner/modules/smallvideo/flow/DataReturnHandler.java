/*
 * Applies the reply to a cloud card request to SmallVideoFlowActivity's list and views. onDone and
 * onFailure hand their work to the UI thread through runOnUiThread, because both handlers change
 * views. The handlers branch on the activity's requestType, which the activity sets before each
 * request: -1 for a first load or retry, 0 for a pull refresh and 1 for a load-more. The handler
 * keeps no state of its own. It reads and writes the activity's public fields directly, including
 * dataList, videoCount, isBottom and the adapter.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.flow;

import android.view.View;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;

import java.util.List;

public class DataReturnHandler implements ReturnDataHandle {
    public final SmallVideoFlowActivity smallVideoActivity;

    public DataReturnHandler(SmallVideoFlowActivity smallVideoFlowActivity) {
        this.smallVideoActivity = smallVideoFlowActivity;
    }

    /**
     * First ends the in-progress state and resets the footer, then picks one outcome from the
     * result type, list size and requestType. A result of any type other than List, including
     * null, shows the full-page error layout.
     */
    private void handleReturnDone(Object result) {
        this.smallVideoActivity.onReturnRefreshDone();
        this.smallVideoActivity.swipeRefreshLayout.recoveryFooter();
        // Any reply hides the no-network header tip if it is showing.
        if (this.smallVideoActivity.headerNetTipLayout != null && this.smallVideoActivity.headerNetTipLayout.getVisibility() == View.VISIBLE) {
            this.smallVideoActivity.headerNetTipLayout.setVisibility(View.GONE);
        }
        if (!(result instanceof List)) {
            this.smallVideoActivity.showNetErrorLayout(this.smallVideoActivity.getString(R.string.request_no_data_to_try), false);
            return;
        }
        // Unchecked cast: the elements are treated as NewsModel without any check.
        List<NewsModel> list = (List) result;
        // Empty pages are handled by type. An empty first load shows the error page. An empty
        // load-more sets isBottom, so later load-more calls show the no-more text instead of
        // sending a request. An empty refresh reports failure and keeps the current items.
        if (list.size() == 0 && this.smallVideoActivity.requestType == SmallVideoFlowActivity.REQUEST_TYPE_DEFAULT) {
            this.smallVideoActivity.showNetErrorLayout(this.smallVideoActivity.getString(R.string.request_no_data_to_try), false);
        } else if (list.size() == 0 && this.smallVideoActivity.requestType == 1) {
            this.smallVideoActivity.isBottom = true;
            this.smallVideoActivity.swipeRefreshLayout.setIsBottom(true);
            this.smallVideoActivity.loadCompleted(false);
        } else if (list.size() == 0 && this.smallVideoActivity.requestType == 0) {
            this.smallVideoActivity.refreshCompleted(false);
        } else if (this.smallVideoActivity.requestType == 1) {
            this.smallVideoActivity.loadCompleted(true);
            // At or above TO_LOAD_MAX (200) items the feed is marked as bottom and the new page is
            // dropped. For example, with 200 items shown, a further page is not added.
            if (this.smallVideoActivity.videoCount >= SmallVideoFlowActivity.TO_LOAD_MAX) {
                this.smallVideoActivity.isBottom = true;
                this.smallVideoActivity.swipeRefreshLayout.setIsBottom(true);
                return;
            }
            // removeAll relies on NewsModel equality to drop items already shown. The rest are
            // inserted into the adapter at the current end and appended to dataList, and
            // videoCount follows the new size. Example: 30 shown and 12 returned, 2 of them
            // repeats, gives 40.
            list.removeAll(this.smallVideoActivity.dataList);
            this.smallVideoActivity.doubleRowFlowAdapter.insertItems(this.smallVideoActivity.dataList.size(), list);
            this.smallVideoActivity.dataList.addAll(this.smallVideoActivity.dataList.size(), list);
            this.smallVideoActivity.videoCount = this.smallVideoActivity.dataList.size();
        } else {
            // A non-empty first load or refresh replaces the whole list through
            // hideLoadingRefreshFlow. Only a refresh also clears the bottom flag and shows the
            // refresh banner.
            if (this.smallVideoActivity.requestType == 0) {
                this.smallVideoActivity.isBottom = false;
                this.smallVideoActivity.swipeRefreshLayout.setIsBottom(false);
                this.smallVideoActivity.refreshCompleted(true);
            }
            this.smallVideoActivity.hideLoadingRefreshFlow(list);
        }
    }

    /**
     * Ends the in-progress state and hides the loading view, then reports failure by type. A
     * refresh or load-more keeps the list and shows its own failure text; a failed first load
     * shows the full error page.
     */
    private void handleReturnFailure() {
        this.smallVideoActivity.onReturnRefreshDone();
        this.smallVideoActivity.loadingLayout.setVisibility(View.GONE);
        if (this.smallVideoActivity.requestType == 0) {
            this.smallVideoActivity.refreshCompleted(false);
        } else if (this.smallVideoActivity.requestType == 1) {
            this.smallVideoActivity.loadCompleted(false);
        } else {
            this.smallVideoActivity.showNetErrorLayout(this.smallVideoActivity.getString(R.string.request_no_data_to_try), false);
        }
    }

    @Override
    public void onDone(final Object result) {
        this.smallVideoActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                DataReturnHandler.this.handleReturnDone(result);
            }
        });
    }

    @Override
    public void onFailure(int errorCode) {
        this.smallVideoActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                DataReturnHandler.this.handleReturnFailure();
            }
        });
    }
}
