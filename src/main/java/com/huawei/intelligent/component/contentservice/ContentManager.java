package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.logic.account.CardManager;

/**
 * The content service's holder of its channel manager: the news views ask it for the news channel
 * (channel 3) to pass their item changes on.
 */
public final class ContentManager {
    private static final ContentManager INSTANCE = new ContentManager();

    private volatile CardManager channelManager;

    private ContentManager() {
    }

    public static ContentManager getInstance() {
        return INSTANCE;
    }

    public CardManager getChannelManager() {
        if (channelManager == null) {
            synchronized (this) {
                if (channelManager == null) {
                    channelManager = new CardManager();
                }
            }
        }
        return channelManager;
    }
}
