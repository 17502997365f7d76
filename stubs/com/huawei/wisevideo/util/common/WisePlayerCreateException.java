/*
 * Stand-in for the WisePlayer SDK's helpers (com.huawei.wisevideo.util.common), which the tree's
 * player classes (WisePlayer, FFVPlayer, VideoInfoUtil, WisePlayerCache) call. The player's native
 * libraries are not shipped here, so they never load and the players take their "not loaded" paths.
 */
package com.huawei.wisevideo.util.common;

/** The player engine could not be created. */
public class WisePlayerCreateException extends RuntimeException {
    public WisePlayerCreateException() {
        super();
    }

    public WisePlayerCreateException(String message) {
        super(message);
    }

    public WisePlayerCreateException(String message, Throwable cause) {
        super(message, cause);
    }
}
