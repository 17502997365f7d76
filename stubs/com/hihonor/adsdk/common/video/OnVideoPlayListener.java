/*
 * Stand-in for the Honor ad SDK (com.hihonor.adsdk): told how an ad's video plays; each call does nothing unless
 * overridden.
 */
package com.hihonor.adsdk.common.video;

public abstract class OnVideoPlayListener {
    public void onVideoPrepare() {
    }

    public void onVideoStart() {
    }

    public void onVideoPause() {
    }

    public void onVideoResume() {
    }

    public void onVideoEnd() {
    }

    public void onVideoBuffering(boolean isBuffering) {
    }

    public void onVideoMute(boolean isMute) {
    }

    public void onProgressUpdate(long position, long bufferPosition, long duration) {
    }

    public void onVideoError(int code, String message) {
    }
}
