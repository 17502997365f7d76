/*
 * Stand-in for the Volcengine video SDK (com.ss.ttvideoengine): told what an engine does; each
 * call does nothing unless overridden.
 */
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

/**
 * With no abstract method, this is not a functional interface and no lambda can implement it; an
 * implementing class overrides just the events it needs.
 */
public interface VideoEngineCallback {
    default void onPlaybackStateChanged(TTVideoEngine engine, int playbackState) {
    }

    default void onPrepare(TTVideoEngine engine) {
    }

    default void onPrepared(TTVideoEngine engine) {
    }

    default void onRenderStart(TTVideoEngine engine) {
    }

    default void onStreamChanged(TTVideoEngine engine, int type) {
    }

    default void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
    }

    default void onBufferingUpdate(TTVideoEngine engine, int percent) {
    }

    default void onBufferStart(int reason, int afterFirstFrame, int action) {
    }

    default void onBufferEnd(int code) {
    }

    default void onCurrentPlaybackTimeUpdate(TTVideoEngine engine, int currentPlaybackTime) {
    }

    default void onCompletion(TTVideoEngine engine) {
    }

    default void onError(Error error) {
    }
}
