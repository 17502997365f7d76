/*
 * Runs once after the short-video list's first layout to start playback from the top item. When
 * the adapter sits past position 0, it only smooth-scrolls to the top. Otherwise a pool task
 * resets the shared player and then, after 200 ms, posts the activity's play-location step onto
 * the list view.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo;

import android.view.ViewTreeObserver;

import com.huawei.intelligent.component.contentservice.PlaybackManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.library.base.util.LogUtil;

public class FirstItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ShortVideoPageActivity pageActivity;

    /**
     * 构造函数
     *
     * @param activity Activity实例
     */
    public FirstItemLayoutListener(ShortVideoPageActivity activity) {
        this.pageActivity = activity;
    }

    private static void resetPlayerState() {
        PlaybackManager.getInstance()
                .resetPlayer();
    }

    private void playViewLocation() {
        pageActivity.playViewLocationAdapter();
    }

    @Override
    public void onGlobalLayout() {
        // The listener is unregistered first so that later layout passes, including those the
        // scroll below triggers, do not run it again.
        pageActivity.mShortVideoRecyclerView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        // A null adapter falls through to the reset-and-play branch, the same as an adapter
        // already at position 0.
        if (pageActivity.mShortVideoAdapter != null
                && pageActivity.mShortVideoAdapter.getCurrentPosition() != 0) {
            LogUtil.i("ShortVideoPageActivity",
                    "RecyclerView smoothScrollToPosition play the first");
            this.pageActivity.mShortVideoRecyclerView.smoothScrollToPosition(0);
            return;
        }
        // The 200 ms play post is made from the pool task once the reset has run, so it is ordered after it.
        ThreadPoolManager.getInstance()
                .submitRunnable(() -> {
                    resetPlayerState();
                    this.pageActivity.mShortVideoRecyclerView.postDelayed(this::playViewLocation, 200L);
                });
    }
}
