/*
 * Takes the recommendation result for NewsFmDetailActivity. On success it hides the error row on
 * the UI thread, converts the result to a NewsModel list, stores it on the activity and asks for a
 * redraw. On failure it passes the code to the activity's failure handler.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.ui;

import android.view.View;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ReflectionUtils;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.ReturnDataHandle;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * Process background returns recommended data.
 *
 */
public class RecommendDataHandle implements ReturnDataHandle {
    private final NewsFmDetailActivity activity;

    public RecommendDataHandle(NewsFmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(Object object) {
        LogUtil.i(NewsFmDetailActivity.TAG, "getNewsRecommend onDone");
        activity.runOnUiThread(() -> hideRecommendError());
        // The list is assigned on the callback's thread, while hiding the error row is posted.
        activity.mNewsRecommendList = ReflectionUtils.objectToList(object, NewsModel.class);
        activity.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int retCode) {
        activity.getNewsRecommendFailure(retCode);
    }

    private void hideRecommendError() {
        activity.mRecommendNetErrorLl.setVisibility(View.GONE);
    }
}
