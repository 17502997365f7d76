package com.hihonor.shortplay.ad;

import androidx.annotation.Keep;

import com.hihonor.shortplay.data.EpisodeDetails;

/**
 * 功能描述: 锁状态监听
 */
@Keep
public interface ShortPlayStatusListener {
    /**
     * 剧集加锁时触发
     * @param episodeDetails 当前剧集详情
     */
    void onLocked(EpisodeDetails episodeDetails);
}
