package com.hihonor.shortplay.ad;

import androidx.annotation.Keep;

import com.hihonor.shortplay.data.EpisodeDetails;

/**
 * 功能描述: 解锁监听
 */
@Keep
public interface UnlockListener {
    /**
     * 授予观看激励时触发
     */
    void onRewarded(EpisodeDetails episodeDetails, int unlockState);

    /**
     * 广告无激励关闭时触发
     */
    void onNoRewardClosed();

    /**
     * 广告观看完毕时触发
     */
    void onAdWatched();
}
