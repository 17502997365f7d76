/*
 * Stand-in for Huawei's ad SDK (com.huawei.openalliance): told how an ad video buffers.
 */
package com.huawei.openalliance.ad.media.listener;

public interface MediaBufferListener {
    void onBufferingStart();

    void onBufferingEnd();

    void onBufferUpdate(int percentage);
}
