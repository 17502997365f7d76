/*
 * Stand-in for the WisePlayer SDK's helpers (com.huawei.wisevideo.util.common), which the tree's
 * player classes (WisePlayer, FFVPlayer, VideoInfoUtil, WisePlayerCache) call. The player's native
 * libraries are not shipped here, so they never load and the players take their "not loaded" paths.
 */
package com.huawei.wisevideo.util.common;

/** Whether the subtitle decoder library is loaded. */
public final class LibraryUtils {
    private static final String SUBTITLE_LIBRARY = "SubtitleDecoder";

    private LibraryUtils() {
    }

    public static boolean isLibLoaded() {
        return LibraryLoader.load(SUBTITLE_LIBRARY);
    }
}
