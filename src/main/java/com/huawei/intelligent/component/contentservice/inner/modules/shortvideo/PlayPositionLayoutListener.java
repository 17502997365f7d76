/*
 * Switches playback to a fixed adapter position once the list view has laid out. The listener
 * unregisters itself, a pool task resets the shared player, and a post on the list view calls
 * switchVideoToPlay for that position 500 ms later with both flags true. The post is made only
 * after the reset returns, so the switch follows it.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.shortvideo;

import android.view.ViewTreeObserver;

import com.huawei.intelligent.component.contentservice.PlaybackManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;

import unnamed.LogHelper;
import unnamed.LogMessageBuilder;

public class PlayPositionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ShortVideoPageActivity pageActivity;

    /**
     * Adapter position fixed at construction and used unchanged when the delayed switch runs.
     */
    private final int         position;

    /**
     * 构造播放位置布局监听器
     *
     * @param activity Activity实例
     * @param pos 适配器位置
     */
    public PlayPositionLayoutListener(ShortVideoPageActivity activity, int pos) {
        this.pageActivity = activity;
        this.position = pos;
    }

    @Override
    public void onGlobalLayout() {
        LogHelper.appendAndLog(LogMessageBuilder.create("RecyclerView onGlobalLayout nextPlayPosition = "),
                position, "ShortVideoPageActivity");
        this.pageActivity.mShortVideoRecyclerView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        ThreadPoolManager.getInstance()
                .submitRunnable(() -> {
                    PlaybackManager.getInstance()
                            .resetPlayer();
                    this.pageActivity.mShortVideoRecyclerView.postDelayed(() -> playVideoAt(position), 500L);
                });
    }

    private void playVideoAt(int pos) {
        pageActivity.switchVideoToPlay(pos, true, true);
    }
}
