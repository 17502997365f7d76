/*
 * Stand-in for the WisePlayer SDK's helpers (com.huawei.wisevideo.util.common), which the tree's
 * player classes (WisePlayer, FFVPlayer, VideoInfoUtil, WisePlayerCache) call. The player's native
 * libraries are not shipped here, so they never load and the players take their "not loaded" paths.
 */
package com.huawei.wisevideo.util.common;

public final class Constants {
    private Constants() {
    }

    /** Which player engines this SDK build carries; this build is the standard one, not "full" FFmpeg. */
    public enum SdkType {
        FFMPEG("lite"),
        DMP("full");

        private final String val;

        SdkType(String val) {
            this.val = val;
        }

        public String getVal() {
            return val;
        }
    }
}
