package com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.flow;

import android.view.View;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;

import java.util.List;

/**
 * Applies cloud card results to SmallVideoFlowActivity according to its requestType when the
 * result arrives.
 */
public class DataReturnHandler implements ReturnDataHandle {
    public final SmallVideoFlowActivity smallVideoActivity;

    public DataReturnHandler(SmallVideoFlowActivity smallVideoFlowActivity) {
        this.smallVideoActivity = smallVideoFlowActivity;
    }

    /**
     * A non-List result shows the error page. For empty lists, -1 shows the error page, 1 marks
     * the bottom and 0 fails the refresh banner. A non-empty load-more appends. Any other result
     * replaces the list, and a refresh also clears the bottom flag.
     */
    private void handleReturnDone(Object obj) {
        this.smallVideoActivity.onReturnRefreshDone();
        this.smallVideoActivity.swipeRefreshLayout.recoveryFooter();
        if (this.smallVideoActivity.headerNetTipLayout != null && this.smallVideoActivity.headerNetTipLayout.getVisibility() == View.VISIBLE) {
            this.smallVideoActivity.headerNetTipLayout.setVisibility(View.GONE);
        }
        if (!(obj instanceof List)) {
            this.smallVideoActivity.showNetErrorLayout(this.smallVideoActivity.getString(R.string.request_no_data_to_try), false);
            return;
        }
        List<NewsModel> list = (List) obj;
        if (list.size() == 0 && this.smallVideoActivity.requestType == SmallVideoFlowActivity.REQUEST_TYPE_DEFAULT) {
            this.smallVideoActivity.showNetErrorLayout(this.smallVideoActivity.getString(R.string.request_no_data_to_try), false);
        } else if (list.size() == 0 && this.smallVideoActivity.requestType == 1) {
            SmallVideoFlowActivity smallVideoFlowActivity = this.smallVideoActivity;
            smallVideoFlowActivity.isBottom = true;
            smallVideoFlowActivity.swipeRefreshLayout.setIsBottom(true);
            this.smallVideoActivity.loadCompleted(false);
        } else if (list.size() == 0 && this.smallVideoActivity.requestType == 0) {
            this.smallVideoActivity.refreshCompleted(false);
        } else if (this.smallVideoActivity.requestType == 1) {
            this.smallVideoActivity.loadCompleted(true);
            // Once 200 items are shown, the received page is dropped and the bottom is set. For
            // example, 198 items plus a page of 12 gives 210, and the next page is discarded.
            if (this.smallVideoActivity.videoCount >= SmallVideoFlowActivity.TO_LOAD_MAX) {
                SmallVideoFlowActivity smallVideoFlowActivity2 = this.smallVideoActivity;
                smallVideoFlowActivity2.isBottom = true;
                smallVideoFlowActivity2.swipeRefreshLayout.setIsBottom(true);
                return;
            }
            // Drops items equal to ones already shown, so the received list is modified and must
            // support removal. The insert position is read before dataList grows.
            list.removeAll(this.smallVideoActivity.dataList);
            this.smallVideoActivity.doubleRowFlowAdapter.insertItems(this.smallVideoActivity.dataList.size(), list);
            this.smallVideoActivity.dataList.addAll(this.smallVideoActivity.dataList.size(), list);
            SmallVideoFlowActivity smallVideoFlowActivity3 = this.smallVideoActivity;
            smallVideoFlowActivity3.videoCount = smallVideoFlowActivity3.dataList.size();
        } else {
            if (this.smallVideoActivity.requestType == 0) {
                SmallVideoFlowActivity smallVideoFlowActivity4 = this.smallVideoActivity;
                smallVideoFlowActivity4.isBottom = false;
                smallVideoFlowActivity4.swipeRefreshLayout.setIsBottom(false);
                this.smallVideoActivity.refreshCompleted(true);
            }
            this.smallVideoActivity.hideLoadingRefreshFlow(list);
        }
    }

    /**
     * Failure mirrors the empty-result cases: a refresh banner, a footer error, or the full-screen
     * error for first loads.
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
    public void onDone(final Object obj) {
        // Results may arrive off the UI thread, and views must only be touched on it.
        this.smallVideoActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                DataReturnHandler.this.handleReturnDone(obj);
            }
        });
    }

    @Override
    public void onFailure(int i) {
        this.smallVideoActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                DataReturnHandler.this.handleReturnFailure();
            }
        });
    }
}
