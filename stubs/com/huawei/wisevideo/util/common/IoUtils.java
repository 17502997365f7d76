/*
 * Stand-in for the WisePlayer SDK's helpers (com.huawei.wisevideo.util.common), which the tree's
 * player classes (WisePlayer, FFVPlayer, VideoInfoUtil, WisePlayerCache) call. The player's native
 * libraries are not shipped here, so they never load and the players take their "not loaded" paths.
 */
package com.huawei.wisevideo.util.common;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    private IoUtils() {
    }

    /** Closes quietly; null is ignored. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException | RuntimeException e) {
            Log.w("IoUtils", "close failed: " + e.getMessage());
        }
    }
}
