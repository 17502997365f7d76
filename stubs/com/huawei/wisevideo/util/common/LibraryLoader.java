/*
 * Stand-in for the WisePlayer SDK's helpers (com.huawei.wisevideo.util.common), which the tree's
 * player classes (WisePlayer, FFVPlayer, VideoInfoUtil, WisePlayerCache) call. The player's native
 * libraries are not shipped here, so they never load and the players take their "not loaded" paths.
 */
package com.huawei.wisevideo.util.common;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Loads the player's native libraries once each and remembers the outcome. */
public final class LibraryLoader {
    private static final String PLAYER_LIBRARY = "FFVPlayer";
    private static final Map<String, Boolean> LOADED = new ConcurrentHashMap<>();

    private LibraryLoader() {
    }

    private static volatile String errorMessage = "";

    public static boolean load(String name) {
        return LOADED.computeIfAbsent(name, n -> {
            try {
                System.loadLibrary(n);
                return true;
            } catch (UnsatisfiedLinkError | SecurityException e) {
                Log.w("LibraryLoader", "no native library " + n);
                errorMessage = "load " + n + " failed: " + e.getMessage();
                return false;
            }
        });
    }

    /** The same load, for callers that name the app whose libraries they load. */
    public static boolean load(Context context, String name) {
        return load(name);
    }

    /** Why the last library that failed could not load ("" while none failed). */
    public static String getErrorMessage() {
        return errorMessage;
    }

    /** Whether the FFV player's own library is loaded (loading it on first ask). */
    public static boolean isLoaded() {
        return load(PLAYER_LIBRARY);
    }
}
