/*
 * Stand-in for the WisePlayer SDK's helpers (com.huawei.wisevideo.util.common), which the tree's
 * player classes (WisePlayer, FFVPlayer, VideoInfoUtil, WisePlayerCache) call. The player's native
 * libraries are not shipped here, so they never load and the players take their "not loaded" paths.
 */
package com.huawei.wisevideo.util.common;

import android.content.Context;

/**
 * Resolves a request URL (a video service's address that answers with play addresses) into the
 * play addresses. The video service's request protocol is not rebuilt, so nothing resolves: the
 * result is always empty and callers skip the URL.
 */
public class UrlResolver {
    public String[] resolve(Context context, String requestUrl) {
        return new String[0];
    }
}
