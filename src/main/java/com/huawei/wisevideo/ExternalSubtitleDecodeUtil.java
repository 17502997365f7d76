/*
 * Wraps a native subtitle decoder for one external subtitle file. The constructor hands native
 * code a weak reference to this object, and native code reports back through the static
 * postEventFromNative. That method turns error and info events into Messages for EventHandler,
 * which calls the subtitle or info listener with the player stored by the setters.
 * addSubtitleSource records the path and clears its decoded flag; switchSubtitle then either
 * re-enables a subtitle that is already decoded or passes the path to native code. Each native
 * call is gated by isFFVPlayerRunning, so after release, or when the library is not loaded, calls
 * log and return defaults.
 */
package com.huawei.wisevideo;

import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.huawei.wiseplayerimp.IMediaPlayer;
import com.huawei.wisevideo.entity.TrackInfo;
import com.huawei.wisevideo.entity.TrackType;
import com.huawei.wisevideo.util.common.LibraryUtils;
import com.huawei.wisevideo.util.common.TrackUtils;
import com.huawei.wisevideo.util.log.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ExternalSubtitleDecodeUtil {

    /**
     * Top-level event codes from native code; a MEDIA_INFO event carries its sub-code in arg1.
     */
    private static final int MEDIA_ERROR = 100;

    private static final int MEDIA_INFO = 200;

    private static final String TAG = "ExternalSubtitleDecodeUtil";

    private static final String ERR_LIB_NOT_LOAD = "library has not been loaded";

    /**
     * Info sub-codes read from arg1, which are also reused as Message.what for EventHandler.
     */
    public static final int MEDIA_INFO_SUBTITLE_LIST = 805;

    public static final int MEDIA_INFO_SUBTITLE_PARSE_FAILED = 806;

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the Looper of the
     * thread that constructs this object.
     */
    private final EventHandler mEventHandler;

    /**
     * The constructor sets this to 3; postEventFromNative drops every event while it equals 2.
     */
    private int mServiceType;

    /**
     * Holds the single external subtitle path and whether it has already been handed to native
     * decoding.
     */
    public SubtitleSource saveExternalSubtitlePath;

    /**
     * Never assigned in the Java code; passed as the handle to each instance native call.
     */
    private long mNativeContext;

    public IMediaPlayer.OnSubtitleUpdateListener listener = null;

    public IMediaPlayer.OnInfoListener infoListener = null;

    /**
     * Passed back as the source in listener callbacks; whichever setter ran last decides its
     * value.
     */
    public IMediaPlayer player;

    /**
     * Set only by release; once true, isFFVPlayerRunning returns false and every native call is
     * skipped.
     */
    private boolean mIsStoped = false;

    static {
        // native_init runs once, when the class loads, and only if the library is loaded; later
        // native calls repeat the library check.
        if (LibraryUtils.isLibLoaded()) {
            native_init("com/huawei/wisevideo/ExternalSubtitleDecodeUtil");
        } else {
            Logger.w(TAG, "static/isLibHttpError()," + ERR_LIB_NOT_LOAD);
        }
    }

    public ExternalSubtitleDecodeUtil() {
        mEventHandler = new EventHandler();
        saveExternalSubtitlePath = new SubtitleSource();
        if (LibraryUtils.isLibLoaded()) {
            mServiceType = 3;
            // A weak reference keeps native code from holding this object alive; once it is
            // collected, postEventFromNative gets null and returns.
            native_setup(mServiceType, new WeakReference<ExternalSubtitleDecodeUtil>(this));
            Logger.i(TAG, " create mNativeContext:" + mNativeContext);
        } else {
            Logger.w(TAG, ERR_LIB_NOT_LOAD);
        }
    }

    /**
     * Maps an info sub-code to a handler message: a parse failure posts an empty message and logs,
     * a subtitle list posts the payload, and any other code is dropped.
     */
    private static void handleInfo(int what, ExternalSubtitleDecodeUtil tPlayer, Object obj) {
        if (tPlayer == null || tPlayer.mEventHandler == null) {
            return;
        }
        String errString = null;
        switch (what) {
            case MEDIA_INFO_SUBTITLE_PARSE_FAILED:
                Message message = tPlayer.mEventHandler.obtainMessage(what);
                tPlayer.mEventHandler.sendMessage(message);
                errString = "Subtitle parse failed";
                break;
            case MEDIA_INFO_SUBTITLE_LIST:
                Logger.i(TAG, "MEDIA_INFO_SUBTITLE_LIST..");
                message = tPlayer.mEventHandler.obtainMessage(what);
                // The payload is forwarded as-is; handleSubtitleUpdate delivers it only if it is a
                // Parcelable[].
                message.obj = obj;
                tPlayer.mEventHandler.sendMessage(message);
                break;
            default:
                break;
        }
        if (errString != null) {
            Logger.d(TAG, "postEventFromNative()/Info: " + errString);
        }
        return;
    }

    /**
     * weakThiz must be the WeakReference given to native_setup, otherwise the cast throws
     * ClassCastException.
     */
    public static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj) {
        ExternalSubtitleDecodeUtil tPlayer = (ExternalSubtitleDecodeUtil) ((WeakReference) weakThiz).get();
        Logger.i(TAG, "postEventFromNative()...tplayer = " + tPlayer);
        if (tPlayer == null) {
            return;
        }
        if (tPlayer.mServiceType == 2) {
            return;
        }
        switch (what) {
            case MEDIA_ERROR:
                Message message = tPlayer.mEventHandler.obtainMessage(what);
                // For example, what=100 with arg1=5 becomes the map {what=100, extra=5}; arg2 is
                // not used.
                Map<String, Integer> errorInfo = new HashMap<>();
                errorInfo.put("what", what);
                errorInfo.put("extra", arg1);
                message.obj = errorInfo;
                tPlayer.mEventHandler.sendMessage(message);
                break;
            case MEDIA_INFO:
                // For example, MEDIA_INFO with arg1=805 becomes a subtitle list message carrying
                // obj.
                handleInfo(arg1, tPlayer, obj);
                break;
            default:
                break;
        }
    }

    private static native void native_init(String cname);

    /**
     * Clearing decoded makes the next switchSubtitle send the path to native code again, even if
     * the path is unchanged.
     */
    public void addSubtitleSource(String srcPath) {
        Logger.d(TAG, "addSubtitleSource");
        saveExternalSubtitlePath.setPath(srcPath);
        saveExternalSubtitlePath.setDecoded(false);
    }

    public boolean getDecodeStatus() {
        Logger.d(TAG, "getDecodeStatus");
        if (isFFVPlayerRunning()) {
            return native_getDecodeStatus(mNativeContext);
        } else {
            Logger.w(TAG, "switchSubtitle " + ERR_LIB_NOT_LOAD);
            return false;
        }
    }

    public boolean getExternalSubtitleStatus() {
        Logger.d(TAG, "getUsingStatus");
        if (isFFVPlayerRunning()) {
            return native_getExternalSubtitleStatus(mNativeContext);
        } else {
            Logger.w(TAG, "switchSubtitle " + ERR_LIB_NOT_LOAD);
            return false;
        }
    }

    /**
     * Builds a subtitle track with the fixed id 100000 from the stored path, or returns null when
     * no path is set; for example, " /sdcard/a.srt " gives the description "a.srt" after trimming.
     */
    public TrackInfo getExternalTrackInfo() {
        Logger.d(TAG, "getExternalTrackInfo start");
        TrackInfo info = null;
        if (TrackUtils.isEmpty(saveExternalSubtitlePath.getPath()) == false) {
            info = new TrackInfo();
            info.setId(100000);
            info.setSubtype(1);
            info.setType(TrackType.SUBTITLE_TYPE);
            String path = saveExternalSubtitlePath.getPath();
            info.setDesc(new File(path.trim()).getName());
        }
        return info;
    }

    private boolean isFFVPlayerRunning() {
        return isLibLoaded() && !mIsStoped;
    }

    private native boolean native_getDecodeStatus(long mNativeContext);

    private native void native_setExternalSubtitleStatus(long mNativeContext, boolean isusing);

    private native boolean native_getExternalSubtitleStatus(long mNativeContext);

    public void setExternalSubtitleStatus(boolean isusing) {
        if (isFFVPlayerRunning()) {
            native_setExternalSubtitleStatus(mNativeContext, isusing);
        } else {
            Logger.w(TAG, "switchSubtitle " + ERR_LIB_NOT_LOAD);
        }
    }

    /**
     * Unlike release, this leaves mIsStoped false, so native calls keep working afterwards.
     */
    public void stop() throws IllegalStateException {
        Logger.i(TAG, "stop");
        if (isFFVPlayerRunning()) {
            native_stop(mNativeContext);
            Logger.d(TAG, "stop()/native_stop end.");
        } else {
            Logger.e(TAG, "stop()/" + ERR_LIB_NOT_LOAD);
        }
    }

    public void release() throws IllegalStateException {
        Logger.i(TAG, "release");
        if (isFFVPlayerRunning()) {
            // Set before the native calls, so any later call, including a second release, skips
            // native code.
            mIsStoped = true;
            native_stop(mNativeContext);
            Logger.i(TAG, "release()/native_stop end.");
            native_finalize(mNativeContext);
            Logger.i(TAG, "release()/native_finalize end.");
        } else {
            Logger.w(TAG, "release()/" + ERR_LIB_NOT_LOAD);
        }
    }

    private boolean isLibLoaded() {
        return LibraryUtils.isLibLoaded();
    }

    private native void native_setup(int serviceType, Object weakThiz);

    private native void native_finalize(long mNativeContext) throws IllegalStateException;

    private native void native_stop(long mNativeContext) throws IllegalStateException;

    private native void native_switchExternalSubtitleSource(long mNativeContext, String path, String format)
        throws IllegalStateException;

    /**
     * Does nothing without a listener, or when the payload is not a Parcelable[].
     */
    private void handleSubtitleUpdate(Message msg) {
        Logger.d(TAG, "handleSubtitleUpdate start");
        if (listener != null && msg != null) {
            Object temp = msg.obj;
            if (temp instanceof Parcelable[]) {
                listener.onExternalSubtitlesUpdate(player, (Parcelable[]) temp);
            }
        }
    }

    public void setInfoListener(IMediaPlayer player, IMediaPlayer.OnInfoListener l) {
        Logger.d(TAG, "setInfoListener start");
        this.infoListener = l;
        this.player = player;
    }

    public void setSubtitleListener(IMediaPlayer player, IMediaPlayer.OnSubtitleUpdateListener l) {
        Logger.d(TAG, "setSubtitleListener start");
        this.listener = l;
        this.player = player;
    }

    /**
     * If the source is marked decoded and native code reports that decoding is complete, the
     * subtitle is re-enabled; otherwise a non-empty path is sent for decoding. When not running,
     * the info listener gets code 215 with a text message.
     */
    public void switchSubtitle() {
        Logger.d(TAG, "switchSubtitle");
        boolean currentDecodeStatus;
        boolean current_isexist = saveExternalSubtitlePath.isDecoded();
        if (isFFVPlayerRunning()) {
            currentDecodeStatus = getDecodeStatus();
            Logger.d(TAG, "decode is complete: " + currentDecodeStatus);
            if (current_isexist && currentDecodeStatus) {
                setExternalSubtitleStatus(true);
                Logger.d(TAG, "external subtitle has decode");
            } else {
                if (!TrackUtils.isEmpty(saveExternalSubtitlePath.getPath())) {
                    // Each path is sent with the SubRip MIME type, whatever its extension.
                    native_switchExternalSubtitleSource(mNativeContext, saveExternalSubtitlePath.getPath(),
                        "application/x-subrip");
                    // Marked decoded as soon as the path is handed over; if native decoding has
                    // not completed by the next call, the path is sent again.
                    saveExternalSubtitlePath.setDecoded(true);
                }
            }
        } else {
            if (infoListener != null) {
                infoListener.onInfo(player, 215, 0, "FFVPlayer is not running.");
            }
            Logger.w(TAG, "switchSubtitle " + ERR_LIB_NOT_LOAD);
        }
        Logger.d(TAG, "switchSubtitle path :" + saveExternalSubtitlePath.path + "  isdecode:"
            + saveExternalSubtitlePath.decoded);
    }

    /**
     * Runs on the handler's thread and reports code 215 with a null extra, unlike the not-running
     * branch of switchSubtitle.
     */
    private void handleSubTitleParseFailed() {
        Logger.i(TAG, "handleBufferingEnd recv MEDIA_INFO_SUBTITLE_PARSE_FAILED");
        if (infoListener != null) {
            infoListener.onInfo(player, 215, 0, null);
        }
    }

    /**
     * A mutable holder whose path stays null until addSubtitleSource is called.
     */
    public static class SubtitleSource {
        public String path;

        public boolean decoded;

        public boolean isDecoded() {
            return this.decoded;
        }

        public void setDecoded(boolean decoded) {
            this.decoded = decoded;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPath() {
            return this.path;
        }
    }

    /**
     * Dispatches only the two subtitle info sub-codes; any other what value reaches default and is
     * dropped.
     */
    public final class EventHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MEDIA_INFO_SUBTITLE_PARSE_FAILED:
                    handleSubTitleParseFailed();
                    break;
                case MEDIA_INFO_SUBTITLE_LIST:
                    handleSubtitleUpdate(msg);
                    break;
                default:
                    break;
            }
        }
    }
}
