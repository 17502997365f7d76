/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): told of an ad video's errors.
 */
package com.huawei.openalliance.ad.media.listener;

import com.huawei.openalliance.ad.media.MediaPlayerAgent;

public interface MediaErrorListener {
    void onError(MediaPlayerAgent agent, int what, int extra, int remainingFileSize);
}
