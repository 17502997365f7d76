/*
 * Defers the activity's page-status setup until after the list view's next layout. The listener
 * unregisters itself, and a pool task posts initPageStatus onto the list view 200 ms later, so the
 * setup runs through the view's message queue rather than on the pool thread.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo;

import android.view.ViewTreeObserver;

import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.library.base.util.LogUtil;

public class PageStatusLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ShortVideoPageActivity pageActivity;

    /**
     * 构造页面状态布局监听器
     *
     * @param activity Activity实例
     */
    public PageStatusLayoutListener(ShortVideoPageActivity activity) {
        this.pageActivity = activity;
    }

    @Override
    public void onGlobalLayout() {
        LogUtil.i("ShortVideoPageActivity",
                "mShortVideoAdapter.getCurVideoViewHolder() == null, register listener");
        // Removed before scheduling, so repeated layouts queue only one setup.
        this.pageActivity.mShortVideoRecyclerView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        ThreadPoolManager.getInstance()
                .submitRunnable(
                        () -> this.pageActivity.mShortVideoRecyclerView.postDelayed(this::initPage,
                                200L));
    }

    private void initPage() {
        pageActivity.initPageStatus();
    }
}
