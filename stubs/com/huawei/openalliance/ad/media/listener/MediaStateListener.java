/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): told how an ad's video plays.
 */
package com.huawei.openalliance.ad.media.listener;

import com.huawei.openalliance.ad.media.MediaPlayerAgent;

public interface MediaStateListener {
    void onMediaStart(MediaPlayerAgent agent, int startPosition);

    void onMediaPause(MediaPlayerAgent agent, int stopPosition);

    void onMediaStop(MediaPlayerAgent agent, int stopPosition);

    void onMediaCompletion(MediaPlayerAgent agent, int playPosition);

    default void onProgress(int percent, int playTime) {
    }
}
