/*
 * Stand-in for the WisePlayer implementation's player interface (com.huawei.wiseplayerimp): the
 * calls and listeners of the SDK's players, which implement it. A call a player does not take does
 * nothing.
 */
package com.huawei.wiseplayerimp;

import android.content.Context;
import android.net.Uri;
import android.os.PersistableBundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

/**
 * Every method has a default body: the getters give 0, false or null and the other calls do
 * nothing, so an implementing player overrides only the calls it takes; each nested listener takes
 * the player as its first argument.
 */
public interface IMediaPlayer {
    default int getCurrentPosition() {
        return 0;
    }

    default int getDuration() {
        return 0;
    }

    default float[] getHdrDynamicMetaDataLut(long handle) throws IllegalStateException {
        return null;
    }

    default PersistableBundle getMetrics() {
        return null;
    }

    default float getPlaySpeed() throws IllegalStateException {
        return 0;
    }

    default Object getProperties(int key) {
        return null;
    }

    default int getVideoHeight() {
        return 0;
    }

    default int getVideoWidth() {
        return 0;
    }

    default boolean isLooping() {
        return false;
    }

    default boolean isPlaying() throws IllegalStateException {
        return false;
    }

    default void pause() throws IllegalStateException {
    }

    default void prepare() throws IllegalStateException, IOException {
    }

    default void prepareAsync() throws IOException, IllegalStateException {
    }

    default void release() {
    }

    default void reset() {
    }

    default void seekTo(int msec) throws IllegalStateException {
    }

    default void setDataSource(String path) throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
    }

    default void setDisplay(SurfaceHolder sh) throws IllegalStateException {
    }

    default void setLooping(boolean looping2) {
    }

    default void setNextMediaPlayer(IMediaPlayer next) throws IllegalArgumentException {
    }

    default void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    default void setOnCompletionListener(OnCompletionListener listener) {
    }

    default void setOnErrorListener(OnErrorListener listener) {
    }

    default void setOnGLComponentLoadedListener(OnGLComponentLoadedListener l) {
    }

    default void setOnInfoListener(OnInfoListener listener) {
    }

    default void setOnPreparedListener(OnPreparedListener listener) {
    }

    default void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    default void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener) {
    }

    default void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    default void setPlaySpeed(float rate) throws IllegalStateException, IllegalArgumentException {
    }

    default int setProperties(int key, Object... values) {
        return 0;
    }

    default void setScreenOnWhilePlaying(boolean screenOn) {
    }

    default void setScreenShotListener(ScreenShotListener l) {
    }

    default void setSqm(ISqm sqmInstance) {
    }

    default void setSurface(Surface surface2) throws IllegalStateException {
    }

    default void setVideoScalingMode(int mode) {
    }

    default void setVolume(float leftVolume, float rightVolume) {
    }

    default void setWakeMode(Context context, int mode) {
    }

    default void start() throws IllegalStateException {
    }

    default void stop() throws IllegalStateException {
    }

    default void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies) throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
    }

    default void setDataSource(String[] drmPathArr) throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
    }

    default void setDataSource(String content, String drmUrl, int drmId) throws IllegalStateException, IllegalArgumentException, SecurityException {
    }

    default void addSubtitleSource(String path) {
    }

    default void setPlayView(View playerView) {
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra, Object infoObj);
    }

    interface OnSubtitleUpdateListener {
        void onExternalSubtitlesUpdate(IMediaPlayer mp, android.os.Parcelable[] subtitles);
    }

    interface OnGLComponentLoadedListener {
        void onGLComponentLoaded(IMediaPlayer mp);
    }

    interface ScreenShotListener {
        void onScreenShot(IMediaPlayer mp, android.graphics.Bitmap bitmap);
    }
}
