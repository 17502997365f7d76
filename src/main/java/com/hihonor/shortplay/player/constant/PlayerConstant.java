/*
 * Shared integer codes: the playback states stopped (0), playing (1) and paused (2), plus a
 * cover-image layout mode.
 */
package com.hihonor.shortplay.player.constant;

public interface PlayerConstant {
    int PLAYBACK_STATE_STOPPED = 0;

    int PLAYBACK_STATE_PLAYING = 1;

    int PLAYBACK_STATE_PAUSED = 2;

    /**
     * 设置CoverImage填充方式.
     */
    int IMAGE_LAYOUT_ASPECT_FILL = 2;
}
