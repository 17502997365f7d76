/*
 * Stand-in for the WisePlayer SDK's helpers (com.huawei.wisevideo.util.common), which the tree's
 * player classes (WisePlayer, FFVPlayer, VideoInfoUtil, WisePlayerCache) call. The player's native
 * libraries are not shipped here, so they never load and the players take their "not loaded" paths.
 */
package com.huawei.wisevideo.util.common;

/** Whether the media-info library (for VideoInfoUtil) is loaded. */
public final class LibraryStatus {
    private static final String INFO_LIBRARY = "VideoInfo";

    private LibraryStatus() {
    }

    public static boolean isLoaded() {
        return LibraryLoader.load(INFO_LIBRARY);
    }
}
