/*
 * Adapts a native playback library to the IMediaPlayer interface. Each call checks that the
 * library is loaded and, for most calls, that the player has not been stopped. It then forwards to
 * a native method, or logs and returns a fallback such as 0, false, null or an empty array.
 * Listeners, the data source, the surface and the display mode are kept in fields so the native
 * player can be rebuilt: restoreState records position, speed and subtitle, then stops and
 * re-creates the native player, after which the saved source is set again, the surface attached
 * and prepare run. Integer keys in getProperties and setProperties select extra queries and
 * commands.
 */
package com.huawei.wisevideo;

import android.content.Context;
import android.net.Uri;
import android.os.PersistableBundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wiseplayerimp.ISqm;
import com.huawei.wisevideo.entity.HdrVideoType;
import com.huawei.wisevideo.entity.TrackType;
import com.huawei.wisevideo.util.common.LibraryLoader;
import com.huawei.wisevideo.util.common.TrackUtils;
import com.huawei.wisevideo.util.log.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorLogger;
import unnamed.LogMessageBuilder;
import unnamed.LogFormatter;

class FFVPlayer implements IMediaPlayer {
    /**
     * Lookup from negative native codes to player-level codes; several native codes share one
     * target, e.g. -104, -105 and -108 all give 1004, and -10, -100 and -107 all give 1006.
     */
    private static final HashMap<Integer, Integer> ffmpeg2WisePlayerErrorMap = new HashMap<Integer, Integer>() {
        {
            put(-10, 1006);
            put(-100, 1006);
            put(-101, Integer.valueOf(100101000));
            put(-104, 1004);
            put(-105, 1004);
            put(-106, 1001);
            put(-107, 1006);
            put(-108, 1004);
        }
    };
    /**
     * Second lookup of the same shape, from native codes 820 and 821 to 202 and 201.
     */
    private static final HashMap<Integer, Integer> ffmpeg2WisePlayerInfoMap = new HashMap<Integer, Integer>() {
        {
            put(820, 202);
            put(821, 201);
        }
    };
    private static final String TAG = "FFVPlayer";
    public OnErrorListener errorListener;
    public OnPreparedListener preparedListener;
    public OnBufferingUpdateListener bufferingUpdateListener;
    public OnVideoSizeChangedListener videoSizeChangedListener;
    public OnInfoListener infoListener;
    public OnSeekCompleteListener seekCompleteListener;
    public OnCompletionListener completionListener;
    public OnSubtitleUpdateListener subtitleUpdateListener;
    public Surface surface;
    /**
     * Only stored and returned by setLooping and isLooping; no native call in this class receives
     * it.
     */
    public boolean looping;
    /**
     * Set to true by stop() and cleared by the next start() that reaches the native start.
     */
    public boolean audioThreadPending = false;
    /**
     * Set by stop() and cleared by restoreState(); while true, isNativeLoaded() is false, so most
     * calls only log and return their fallback.
     */
    public boolean stopped;
    public ISqm sqm;
    /**
     * Last path or URI string given to setDataSource; reused when the native player is rebuilt in
     * setNativeSurface and restartPlayback.
     */
    public String dataSource;
    /**
     * Position captured by restoreState while it is still 0; start() only reaches the native
     * player while this is 0.
     */
    public int lastPosition;
    /**
     * Set when setProperties seeks with mode 3 and on each restartPlayback.
     */
    public boolean preciseSeek;
    /**
     * Playback speed captured by restoreState before the native player is torn down.
     */
    public float lastSpeed;
    /**
     * Subtitle id parsed by restoreState from the selected-subtitle string, or -1 when its first
     * field is not a number.
     */
    public int lastSubtitleId;
    /**
     * Read and written through key 5006; value 1 makes restartPlayback run without a surface and
     * makes setNativeSurface skip the rebuild.
     */
    public int displayMode = 0;
    /**
     * Saved together with lastUri only when a URI converts to an empty string, so a rebuild can
     * take the URI path again.
     */
    public Context lastContext;
    public Uri lastUri;

    private native float[] nativeGetHdrDynamicMetaDataLut(long j, long handle) throws IllegalStateException;

    private native int nativeGetHdrVideoType(long j) throws IllegalStateException;

    private native void native_deSelectSubtitle(long j, int subtitleId);

    private native void native_deletePlaySubtitle(long j);

    private native void native_finalize(long j) throws IllegalStateException;

    private native int native_getAudioData(long j, byte[] bArr, int i, int i2) throws IllegalStateException;

    private native boolean native_getAudioStreamInfo(long j, int i, int[] iArr, int[] iArr2, byte[] bArr) throws IllegalStateException;

    private native int native_getDisplayHeight(long j) throws IllegalStateException;

    private native int native_getDisplayWidth(long j) throws IllegalStateException;

    private native long native_getDuration(long j) throws IllegalStateException;

    private native int native_getPlayRate(long j) throws IllegalStateException;

    private native long native_getPosition(long j) throws IllegalStateException;

    private native String native_getSelectSubtitle(long j);

    private native int native_getSelectedTrack(long j, int trackType);

    private native String[] native_getSubtitleList(long j);

    private native String native_getTrackInfo(long j);

    private native int native_getVideoHeight(long j) throws IllegalStateException;

    private native int native_getVideoStreamFPS(long j) throws IllegalStateException;

    private native int native_getVideoWidth(long j) throws IllegalStateException;

    private static native void native_init(String className);

    private native boolean native_isPlaying(long j) throws IllegalStateException;

    private native void native_pause(long j) throws IllegalStateException;

    private native void native_prepare(long j) throws IOException, IllegalStateException;

    private native void native_seekTo(long j, long msec) throws IllegalStateException;

    private native void native_seekToByMode(long j, long msec, int mode) throws IllegalStateException;

    private native int native_selectTrack(long j, int trackIndex);

    private native void native_setDataSource(long j, String path, int i) throws IOException, IllegalArgumentException, IllegalStateException;

    private native void native_setFdSource(long j, Object obj, long j2, long j3, int i) throws IOException, IllegalArgumentException, IllegalStateException;

    private native void native_setPlayRate(long j, int rateMillis) throws IllegalStateException;

    private native void native_setPreviewFrameFinish(long j, boolean finished) throws IllegalStateException;

    private native void native_setPreviewTimeInterval(long j, long intervalMs) throws IllegalStateException;

    private native void native_setSurface(long j, Surface surface2) throws IllegalStateException;

    private native void native_setup(int i, Object weakThis);

    private native void native_start(long j) throws IllegalStateException;

    private native void native_stop(long j) throws IllegalStateException;

    private static native void native_switchLogLevel(int i);

    private native void native_switchSubtitle(long j, int subtitleId);

    static {
        // Registers this class with the native library once, when the class is loaded; if the
        // library is missing, most later calls fall back to logging.
        if (LibraryLoader.isLoaded()) {
            native_init("com/huawei/wisevideo/FFVPlayer");
        } else {
            Logger.e(TAG, "static/isLibHttpError(),library has not been loaded");
        }
    }

    /**
     * Returns -1 when the library is absent or the player is stopped; otherwise whatever the
     * native reader returns for the buffer and the two ints.
     */
    public final int getAudioData(byte[] bArr, int i, int i2) {
        if (isNativeLoaded()) {
            return native_getAudioData(0, bArr, i, i2);
        }
        Logger.e(TAG, "getAudioData()/library has not been loaded");
        return -1;
    }

    /**
     * Fills the caller's arrays through the native call; returns false without calling native code
     * when the library is absent or the player is stopped.
     */
    public final boolean getAudioStreamInfo(int[] iArr, int[] iArr2, byte[] bArr) {
        if (isNativeLoaded()) {
            return native_getAudioStreamInfo(0, 0, iArr, iArr2, bArr);
        }
        Logger.e(TAG, "getAudioStreamInfo()/library has not been loaded");
        return false;
    }

    public final int getVideoStreamFps() {
        if (isNativeLoaded()) {
            return native_getVideoStreamFPS(0);
        }
        Logger.e(TAG, "getVideoStreamFPS()/library has not been loaded");
        return 0;
    }

    /**
     * Gate used by most calls: true only when the library is loaded and stop() has not run since
     * the last restoreState(). prepare, prepareAsync, start, getPlaySpeed, setDataSource and
     * setNativeSurface check only the library, so they still reach native code after stop().
     */
    public final boolean isNativeLoaded() {
        return LibraryLoader.isLoaded() && !this.stopped;
    }

    public final void prepareUriSource() throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        try {
            Logger.i(TAG, "mSharedUriCvter is null");
        } catch (SecurityException e) {
            Logger.d(TAG, LogMessageBuilder.create("SecurityException").append(e.getMessage()).toString());
            throw e;
        }
    }

    /**
     * Remembers position, speed and subtitle, then stops and re-creates the native player.
     */
    public final void restoreState() {
        // Keeps a position already recorded by an earlier rebuild instead of overwriting it; this
        // must run before stop(), because after stop() getCurrentPosition returns 0.
        if (this.lastPosition == 0) {
            this.lastPosition = getCurrentPosition();
        }
        // getPlaySpeed checks only the library, so the rate comes from the native player still
        // alive here, e.g. a native rate of 1500 gives 1.5.
        this.lastSpeed = getPlaySpeed();
        String audioInfo = (String) getProperties(7001);
        // Counts audio tracks parsed from the track-info string; a null string counts as zero, so
        // the selected-track query runs only with two or more audio tracks.
        if ((audioInfo != null ? TrackUtils.parseTracks(audioInfo, TrackType.AUDIO_TYPE).length : 0) > 1) {
            Logger.d(TAG, "get select track");
            native_getSelectedTrack(0, 2);
        }
        Logger.d(TAG, LogMessageBuilder.create("setNativeSurface lastPosition:").append(this.lastPosition).append(" lastSpeed:").append(this.lastSpeed).toString());
        // Key 6001 returns the selected subtitle as a String, or null when the player is
        // unavailable; null fails the instanceof check and leaves lastSubtitleId unchanged.
        Object list = getProperties(6001);
        if (list instanceof String) {
            String subtitleList = (String) list;
            if (!subtitleList.isEmpty()) {
                // The pipe is escaped because split takes a regex; "3|en" gives id 3, while "|"
                // splits to an empty array because trailing empty strings are dropped, and the
                // length check then skips it.
                String[] parts = subtitleList.split("\\|");
                if (parts.length > 0) {
                    String subId = parts[0];
                    int id = -1;
                    try {
                        // A first field that is not an integer, such as "en", leaves id at -1.
                        id = Integer.parseInt(subId);
                    } catch (Exception e) {
                    }
                    this.lastSubtitleId = id;
                }
                Logger.d(TAG, LogMessageBuilder.create("lastSubtitleId: ").append(this.lastSubtitleId).toString());
            }
        }
        // stop() sets stopped, so the flag must be reset before native_init and native_setup
        // create the new native player; if the player was already stopped, stop() only logs and
        // re-creation still proceeds. The weak reference does not keep this object reachable.
        stop();
        this.stopped = false;
        native_init("com/huawei/wisevideo/FFVPlayer");
        native_setup(0, new WeakReference<>(this));
    }

    /**
     * Forwards position and mode unchanged; setProperties key 5017 limits the mode to 0..3 before
     * calling this.
     */
    public final void seekToByMode(int msec, int mode) throws IllegalStateException {
        Logger.d(TAG, "seekToByMode msec:" + msec + " mode:" + mode);
        if (isNativeLoaded()) {
            native_seekToByMode(0, (long) msec, mode);
        } else {
            Logger.e(TAG, "seekToByMode()/library has not been loaded");
        }
    }

    /**
     * A native exception is caught and logged, giving 0; the long result is cast to int, keeping
     * only its low 32 bits.
     */
    @Override
    public final int getCurrentPosition() {
        Logger.d(TAG, "getCurrentPosition");
        if (isNativeLoaded()) {
            long position = 0;
            try {
                position = native_getPosition(0);
            } catch (Exception e) {
                ErrorLogger.log(e, LogMessageBuilder.create("getCurrentPosition:"), TAG);
            }
            return (int) position;
        }
        Logger.e(TAG, LogMessageBuilder.create("getCurrentPosition()/library has not been loaded or mIsStoped=").append(this.stopped).toString());
        return 0;
    }

    /**
     * Same pattern as getCurrentPosition: a native exception yields 0 and the long duration is
     * narrowed to int.
     */
    @Override
    public final int getDuration() {
        Logger.i(TAG, "getDuration");
        if (isNativeLoaded()) {
            long duration = 0;
            try {
                duration = native_getDuration(0);
            } catch (Exception e) {
                ErrorLogger.log(e, LogMessageBuilder.create("getDuration:"), TAG);
            }
            return (int) duration;
        }
        Logger.d(TAG, LogMessageBuilder.create("getDuration()/library has not been loaded or mIsStoped=").append(this.stopped).toString());
        return 0;
    }

    /**
     * Forwards the caller's handle; an empty array, not null, signals that no data is available.
     */
    @Override
    public final float[] getHdrDynamicMetaDataLut(long handle) throws IllegalStateException {
        if (isNativeLoaded()) {
            return nativeGetHdrDynamicMetaDataLut(0, handle);
        }
        Logger.w(TAG, "getHdrDynamicMetadata()/library has not been loaded");
        return new float[0];
    }

    @Override
    public final PersistableBundle getMetrics() {
        Logger.i(TAG, "getMetrics");
        return null;
    }

    /**
     * The native rate is an integer in thousandths, so 1000 maps to 1.0 and 750 to 0.75; 1.0 is
     * returned when the library is absent. The stopped flag is not checked.
     */
    @Override
    public final float getPlaySpeed() throws IllegalStateException {
        Logger.i(TAG, "getPlaySpeed");
        if (LibraryLoader.isLoaded()) {
            return ((float) native_getPlayRate(0)) / 1000.0f;
        }
        Logger.e(TAG, "getPlayRate()/library has not been loaded");
        return 1.0f;
    }

    /**
     * Key 5006 returns the stored display mode without native access; 6001 and 6002 are gated by
     * isNativeLoaded; 6006, 6007, 6008, 7001, 7003 and 7004 call native code with no gate; unknown
     * keys give null.
     */
    @Override
    public final Object getProperties(int key) {
        LogFormatter.log(" getProperties:", key, TAG);
        switch (key) {
            case 5006:
                return Integer.valueOf(this.displayMode);
            case 6001:
                Logger.i(TAG, "getSubtitle");
                String path = null;
                if (isNativeLoaded()) {
                    path = native_getSelectSubtitle(0);
                    Logger.d(TAG, "getSubtitle: " + path);
                } else {
                    Logger.e(TAG, "getSubtitle()/library has not been loaded");
                }
                return path;
            case 6002:
                Logger.i(TAG, "getSubtitleList");
                // An empty array is the fallback here, unlike key 6001, which falls back to null.
                String[] subtitleList = new String[0];
                if (isNativeLoaded()) {
                    return native_getSubtitleList(0);
                }
                Logger.e(TAG, "getSubtitleList()/library has not been loaded");
                return subtitleList;
            case 6006:
                return native_getDisplayWidth(0);
            case 6007:
                return native_getDisplayHeight(0);
            case 6008:
                return HdrVideoType.valueOf(nativeGetHdrVideoType(0));
            case 7001:
                return native_getTrackInfo(0);
            // Keys 7003 and 7004 ask for the selected track of types 1 and 2; restoreState queries
            // type 2.
            case 7003:
                return Integer.valueOf(native_getSelectedTrack(0, 1));
            case 7004:
                return Integer.valueOf(native_getSelectedTrack(0, 2));
            default:
                return null;
        }
    }

    /**
     * Returns 0 when the library is absent or the player is stopped; getVideoWidth follows the
     * same pattern.
     */
    @Override
    public final int getVideoHeight() {
        Logger.i(TAG, "getVideoHeight");
        int height;
        if (isNativeLoaded()) {
            height = native_getVideoHeight(0);
            Logger.d(TAG, "getVideoSourceHeight: " + height);
        } else {
            Logger.e(TAG, "getVideoSourceHeight()/library has not been loaded");
            height = 0;
        }
        return height;
    }

    @Override
    public final int getVideoWidth() {
        Logger.i(TAG, "getVideoWidth");
        int width;
        if (isNativeLoaded()) {
            width = native_getVideoWidth(0);
            Logger.d(TAG, "getVideoSourceWidth: " + width);
        } else {
            Logger.e(TAG, "getVideoSourceWidth()/library has not been loaded");
            width = 0;
        }
        return width;
    }

    @Override
    public final boolean isLooping() {
        return this.looping;
    }

    /**
     * Any native exception is caught and reported as not playing.
     */
    @Override
    public final boolean isPlaying() throws IllegalStateException {
        Logger.i(TAG, "isPlaying ?");
        boolean playing = false;
        if (isNativeLoaded()) {
            try {
                return native_isPlaying(0);
            } catch (Exception e) {
                ErrorLogger.log(e, LogMessageBuilder.create("isPlaying:"), TAG);
                return playing;
            }
        } else {
            Logger.e(TAG, "isPlaying()/library has not been loaded");
            return playing;
        }
    }

    @Override
    public final void pause() throws IllegalStateException {
        Logger.i(TAG, "pause");
        if (isNativeLoaded()) {
            native_pause(0);
        } else {
            Logger.e(TAG, "pause()/library has not been loaded");
        }
    }

    /**
     * Checks only the library, not the stopped flag; native exceptions such as IOException
     * propagate to the caller.
     */
    @Override
    public final void prepare() throws IllegalStateException, IOException {
        Logger.i(TAG, "prepare");
        if (LibraryLoader.isLoaded()) {
            native_prepare(0);
        } else {
            Logger.e(TAG, "prepare()/library has not been loaded");
        }
    }

    /**
     * Calls the same native prepare as prepare(); setNativeSurface and restartPlayback call this
     * after rebuilding.
     */
    @Override
    public final void prepareAsync() throws IOException, IllegalStateException {
        Logger.i(TAG, "prepareAsync");
        if (LibraryLoader.isLoaded()) {
            native_prepare(0);
        } else {
            Logger.e(TAG, "prepareAsync()/library has not been loaded");
        }
    }

    /**
     * Release is only stop(), so it tears down the native player and sets stopped.
     */
    @Override
    public final void release() {
        Logger.i(TAG, "release");
        stop();
    }

    @Override
    public final void reset() {
        Logger.i(TAG, "reset");
    }

    /**
     * Passes the position as a long; a stopped player only logs.
     */
    @Override
    public final void seekTo(int msec) throws IllegalStateException {
        LogFormatter.log("seekTo msec:", msec, TAG);
        if (isNativeLoaded()) {
            native_seekTo(0, (long) msec);
        } else {
            Logger.e(TAG, "seekTo()/library has not been loaded");
        }
    }

    /**
     * Unlike most calls, a missing library throws instead of logging; the path is stored before
     * the native call, so a rebuild can reuse it even if that call throws.
     */
    @Override
    public final void setDataSource(String path) throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        Logger.i(TAG, "setDataSource path");
        if (!LibraryLoader.isLoaded()) {
            Logger.e(TAG, "setDataSource()/library has not been loaded");
            throw new IllegalStateException("library has not been loaded");
        }
        this.dataSource = path;
        native_setDataSource(0, path, 1);
        Logger.d(TAG, "native_setDataSource:" + path);
    }

    /**
     * A null holder only logs; otherwise its surface goes through setNativeSurface, which may
     * rebuild the player.
     */
    @Override
    public final void setDisplay(SurfaceHolder sh) throws IllegalStateException {
        Logger.i(TAG, "setDisplay sh:" + sh + " mSurface:" + this.surface);
        if (sh != null) {
            setNativeSurface(sh.getSurface());
        } else {
            Logger.e(TAG, "setDisplay surface is null");
        }
    }

    @Override
    public final void setLooping(boolean looping) {
        Logger.i(TAG, "setLooping");
        this.looping = looping;
    }

    @Override
    public final void setNextMediaPlayer(IMediaPlayer next) throws IllegalArgumentException {
        Logger.i(TAG, "setNextMediaPlayer");
    }

    @Override
    public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public final void setOnGLComponentLoadedListener(OnGLComponentLoadedListener l) {
        Logger.i(TAG, "unSupport setScreenShotListener");
    }

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    @Override
    public final void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener) {
        this.subtitleUpdateListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.videoSizeChangedListener = listener;
    }

    /**
     * Rates outside 0.5 to 2.0 inclusive are logged and ignored rather than rejected; an accepted
     * rate is sent in thousandths, e.g. 1.25 becomes 1250, and native exceptions are logged, not
     * thrown.
     */
    @Override
    public final void setPlaySpeed(float rate) throws IllegalStateException, IllegalArgumentException {
        Logger.i(TAG, "setPlaySpeed");
        if (rate < 0.5f || rate > 2.0f) {
            Logger.d(TAG, "Call setPlayRate but rate is not audioeffect. Rate:" + rate);
        } else if (isNativeLoaded()) {
            int result = (int) (rate * 1000.0f);
            try {
                native_setPlayRate(0, result);
            } catch (Exception e) {
                ErrorLogger.log(e, LogMessageBuilder.create("setPlayRate:"), TAG);
            }
        } else {
            Logger.e(TAG, "setPlayRate()/library has not been loaded");
        }
    }

    /**
     * Returns 1 for every key except 7002, where the native selectTrack result is returned when
     * the player is available. Most cases read values[0] without a length check, so callers must
     * pass at least one value.
     */
    @Override
    public final int setProperties(int key, Object... values) {
        LogFormatter.log(" setProperties:", key, TAG);
        int result = 1;
        switch (key) {
            case 5017:
                Logger.i(TAG, "FFVPlayer support precise seek,support keyframe seek");
                // A seek needs exactly a Long position and an Integer mode, and any other input is
                // ignored; the Long is narrowed with intValue, so 90000L becomes 90000.
                if (values.length != 2 || !(values[0] instanceof Long) || !(values[1] instanceof Integer)) {
                    break;
                }
                int msec = ((Long) values[0]).intValue();
                int mode = ((Integer) values[1]).intValue();
                if (mode < 0 || mode > 3) {
                    Logger.w(TAG, "FFVPlayer seekToByMode, mode is invalid.");
                    break;
                }
                // Mode 3 also marks the seek as precise before delegating.
                if (mode == 3) {
                    this.preciseSeek = true;
                }
                seekToByMode(msec, mode);
                break;
            case 5018:
                if (values[0] instanceof Boolean) {
                    ((Boolean) values[0]).booleanValue();
                }
                break;
            case 5019:
                Logger.i(TAG, "setPreviewTimeInterval,WP_SET_PREVIEW_TIME_INTERVAL");
                // Non-Long values are ignored; a stopped player only logs.
                if (values[0] instanceof Long) {
                    long intervalMs = ((Long) values[0]).longValue();
                    Logger.i(TAG, "setPreviewTimeInterval msec:" + intervalMs);
                    if (isNativeLoaded()) {
                        native_setPreviewTimeInterval(0, intervalMs);
                        break;
                    }
                    Logger.e(TAG, "setPreviewTimeInterval()/library has not been loaded");
                }
                break;
            case 5020:
                Logger.i(TAG, "setPreviewFrameFinish,WP_SET_PREVIEW_FRAME_FINISH");
                if (values[0] instanceof Boolean) {
                    boolean finished = ((Boolean) values[0]).booleanValue();
                    Logger.i(TAG, "setPreviewFrameFinish status:" + finished);
                    if (isNativeLoaded()) {
                        native_setPreviewFrameFinish(0, finished);
                        break;
                    }
                    Logger.e(TAG, "setPreviewFrameFinish()/library has not been loaded");
                }
                break;
            case 5006:
                // Mode 1 restarts playback with no surface; any other mode restarts with the
                // current surface, which may itself be null. Either way the native player is
                // rebuilt.
                if (values[0] instanceof Integer) {
                    this.displayMode = ((Integer) values[0]).intValue();
                    if (this.displayMode == 1) {
                        restartPlayback(null);
                        break;
                    }
                    restartPlayback(this.surface);
                }
                break;
            case 6000:
                if (values[0] instanceof Integer) {
                    // More than one value, or the value 100000, deletes the playing subtitle; a
                    // single other integer switches to that id, e.g. 4 switches to subtitle 4.
                    if (values.length != 1 || ((Integer) values[0]).intValue() == 100000) {
                        Logger.w(TAG, " deletePlaySubtitle start");
                        if (isNativeLoaded()) {
                            native_deletePlaySubtitle(0);
                            break;
                        }
                        Logger.e(TAG, "deletePlaySubtitle()/library has not been loaded");
                        break;
                    }
                    int id = ((Integer) values[0]).intValue();
                    Logger.w(TAG, " switchSubtitle id:" + id);
                    if (isNativeLoaded()) {
                        native_switchSubtitle(0, id);
                        break;
                    }
                    Logger.e(TAG, "switchSubtitle()/library has not been loaded");
                }
                break;
            case 6003:
                // Deselection needs exactly one Integer that is not 100000; other inputs fall
                // through with result 1.
                if (values[0] instanceof Integer && values.length == 1 && ((Integer) values[0]).intValue() != 100000) {
                    int id = ((Integer) values[0]).intValue();
                    Logger.w(TAG, " deleteSelectSubtitle start");
                    if (isNativeLoaded()) {
                        native_deSelectSubtitle(0, id);
                        break;
                    }
                    Logger.e(TAG, "deleteSelectSubtitle()/library has not been loaded");
                }
                break;
            case 7002:
                // A stopped player leaves the result at 1.
                if (values[0] instanceof Integer) {
                    int trackIndex = ((Integer) values[0]).intValue();
                    if (isNativeLoaded()) {
                        result = native_selectTrack(0, trackIndex);
                    } else {
                        Logger.e(TAG, "selectTrack()/library has not been loaded");
                    }
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public final void setScreenOnWhilePlaying(boolean screenOn) {
        Logger.i(TAG, "setScreenOnWhilePlaying : " + screenOn);
    }

    @Override
    public final void setScreenShotListener(ScreenShotListener l) {
        Logger.i(TAG, "unSupport setScreenShotListener");
    }

    @Override
    public final void setSqm(ISqm sqmInstance) {
        Logger.i(TAG, "setSqm");
        this.sqm = sqmInstance;
    }

    @Override
    public final void setSurface(Surface surface) throws IllegalStateException {
        Logger.i(TAG, "setSurface");
        if (surface != null) {
            setNativeSurface(surface);
        } else {
            Logger.e(TAG, "setSurface surface is null");
        }
    }

    @Override
    public final void setVideoScalingMode(int mode) {
        LogFormatter.log("setVideoScalingMode : ", mode, TAG);
    }

    @Override
    public final void setVolume(float leftVolume, float rightVolume) {
        Logger.i(TAG, "setVolume : leftVolume: " + leftVolume + ", rightVolume: " + rightVolume);
    }

    @Override
    public final void setWakeMode(Context context, int mode) {
        LogFormatter.log("setWakeMode : ", mode, TAG);
    }

    /**
     * Only acts while lastPosition is 0, so after a rebuild that captured a non-zero position this
     * call does nothing. It checks the library but not the stopped flag, and after the native
     * start it clears the pending flag set by stop().
     */
    @Override
    public final void start() throws IllegalStateException {
        Logger.i(TAG, "start");
        if (this.lastPosition == 0) {
            if (LibraryLoader.isLoaded()) {
                native_start(0);
                if (this.audioThreadPending) {
                    this.audioThreadPending = false;
                    Logger.i(TAG, "start() / try mAudioThread.start()");
                    Logger.i(TAG, "start() / mAudioThread.start() OK");
                }
                return;
            }
            Logger.e(TAG, "start()/library has not been loaded");
        }
    }

    /**
     * Both flags are set before the native calls, so isNativeLoaded() turns false at once and a
     * second stop() only logs.
     */
    @Override
    public final void stop() throws IllegalStateException {
        Logger.i(TAG, "stop");
        if (isNativeLoaded()) {
            this.audioThreadPending = true;
            this.stopped = true;
            Logger.d(TAG, "stopAudioThread()...");
            native_stop(0);
            Logger.d(TAG, "stop()/native_stop end.");
            native_finalize(0);
            Logger.d(TAG, "stop()/native_finalize end.");
            return;
        }
        Logger.e(TAG, "stop()/library has not been loaded");
    }

    /**
     * The URI is converted with toString; only an empty result takes the prepareUriSource path,
     * with context and URI saved for a later rebuild. Any other string goes to native code like a
     * plain path.
     */
    @Override
    public final void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies) throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        Logger.i(TAG, "setDataSource uri");
        if (!LibraryLoader.isLoaded()) {
            Logger.e(TAG, "setDataSource()/library has not been loaded");
            throw new IllegalStateException("library has not been loaded");
        }
        this.dataSource = "";
        this.dataSource = uri.toString();
        if (this.dataSource.isEmpty()) {
            this.lastContext = context;
            this.lastUri = uri;
            prepareUriSource();
        } else {
            native_setDataSource(0, this.dataSource, 1);
        }
        Logger.d(TAG, LogMessageBuilder.create("native_setDataSource:").append(this.dataSource).toString());
    }

    /**
     * Only the first element is used and stored, so the array must hold at least one element.
     */
    @Override
    public final void setDataSource(String[] drmPathArr) throws IllegalStateException, IllegalArgumentException, IOException, SecurityException {
        Logger.i(TAG, "setDataSource uri");
        if (!LibraryLoader.isLoaded()) {
            Logger.e(TAG, "setDataSource()/library has not been loaded");
            throw new IllegalStateException("library has not been loaded");
        }
        this.dataSource = drmPathArr[0];
        native_setDataSource(0, drmPathArr[0], 1);
        Logger.d(TAG, LogMessageBuilder.create("native_setDataSource:").append(drmPathArr[0]).toString());
    }

    @Override
    public final void setDataSource(String content, String drmUrl, int drmId) throws IllegalStateException, IllegalArgumentException, SecurityException {
        Logger.w(TAG, "unSupport setDataSource playParam");
    }

    @Override
    public final void addSubtitleSource(String path) {
    }

    @Override
    public final void setPlayView(View playerView) {
        Logger.w(TAG, "unSupport setPlayView");
    }

    /**
     * Attaches the surface; when replacing an existing surface the native player is rebuilt and re-prepared.
     */
    public final void setNativeSurface(Surface s) throws IllegalStateException {
        // Throws when the library is absent, even for a first surface.
        if (!LibraryLoader.isLoaded()) {
            Logger.e(TAG, "setNativeSurface()/library has not been loaded");
            throw new IllegalStateException("library has not been loaded");
        } else if (this.surface != null) {
            this.surface = s;
            if (this.displayMode != 1) {
                // After restoreState the new native player has no source, so the saved path is set
                // again, or the saved context and URI are used. With neither, the error is logged,
                // yet the surface is still attached and prepare still runs.
                restoreState();
                try {
                    if (!TrackUtils.isEmpty(this.dataSource)) {
                        native_setDataSource(0, this.dataSource, 1);
                    } else if (this.lastContext == null || this.lastUri == null) {
                        Logger.e(TAG, "playUrl is empty and lastContent and lastUri is null");
                    } else {
                        prepareUriSource();
                    }
                    native_setSurface(0, this.surface);
                    prepareAsync();
                } catch (SecurityException e) {
                    Logger.d(TAG, LogMessageBuilder.create("SecurityException:").append(e.getMessage()).toString());
                    throw new IllegalStateException(e.getMessage());
                } catch (Exception e) {
                    Logger.e(TAG, LogMessageBuilder.create("setNativeSurface:").append(e.getMessage()).toString());
                    throw new IllegalStateException(e.getMessage());
                }
            }
        } else {
            // First surface: attached directly without rebuilding.
            this.surface = s;
            Logger.d(TAG, " setNativeSurface mNativeContext:" + 0);
            native_setSurface(0, this.surface);
        }
    }

    /**
     * Rebuilds the native player like setNativeSurface, but with the given surface, which may be
     * null, and then calls start(). Failures are logged and swallowed, and nothing happens when
     * the library is absent. The surface field is not changed here.
     */
    public final void restartPlayback(Surface s) {
        if (LibraryLoader.isLoaded()) {
            restoreState();
            try {
                this.preciseSeek = true;
                if (!TrackUtils.isEmpty(this.dataSource)) {
                    native_setDataSource(0, this.dataSource, 1);
                } else if (this.lastContext == null || this.lastUri == null) {
                    Logger.e(TAG, "playUrl is empty and lastContent and lastUri is null");
                } else {
                    prepareUriSource();
                }
                native_setSurface(0, s);
                prepareAsync();
                // start() only reaches native code when lastPosition is 0, which after
                // restoreState holds only when the captured position was 0.
                start();
            } catch (SecurityException e) {
                Logger.d(TAG, LogMessageBuilder.create("SecurityException:").append(e.getMessage()).toString());
            } catch (Exception e) {
                Logger.d(TAG, LogMessageBuilder.create("Exception:").append(e.getMessage()).toString());
            }
        }
    }

}
