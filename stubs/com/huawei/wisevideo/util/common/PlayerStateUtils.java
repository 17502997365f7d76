/*
 * Stand-in for the WisePlayer SDK's helpers (com.huawei.wisevideo.util.common), which the tree's
 * player classes (WisePlayer, FFVPlayer, VideoInfoUtil, WisePlayerCache) call. The player's native
 * libraries are not shipped here, so they never load and the players take their "not loaded" paths.
 */
package com.huawei.wisevideo.util.common;

/** The state the player process last recorded: -1 when it ended abnormally, 0 otherwise. */
public final class PlayerStateUtils {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ABNORMAL = -1;

    private static volatile int state = STATE_NORMAL;

    private PlayerStateUtils() {
    }

    public static int getState() {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }
}
