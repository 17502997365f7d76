/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): a URL to preload, with how many bytes.
 */
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.source.DirectUrlSource;

public class PreloaderURLItem {
    private final DirectUrlSource source;
    private final long preloadSize;
    private IPreLoaderItemCallBackListener listener;

    public PreloaderURLItem(DirectUrlSource source, long preloadSize) {
        this.source = source;
        this.preloadSize = preloadSize;
    }

    public void setCallBackListener(IPreLoaderItemCallBackListener listener) {
        this.listener = listener;
    }
}
