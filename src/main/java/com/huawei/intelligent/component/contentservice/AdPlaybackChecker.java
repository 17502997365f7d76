package com.huawei.intelligent.component.contentservice;

import android.media.MediaPlayer;

/**
 * What the small-video player's state and errors mean: the platform's media player needs no
 * engine to be loaded first, so it is ready at once; an I/O or time-out error is a network error.
 */
public final class AdPlaybackChecker {
    private AdPlaybackChecker() {
    }

    public static boolean isPlayerPrepared() {
        return true;
    }

    public static boolean isNetworkError(int errorExtra) {
        return errorExtra == MediaPlayer.MEDIA_ERROR_IO || errorExtra == MediaPlayer.MEDIA_ERROR_TIMED_OUT;
    }
}
