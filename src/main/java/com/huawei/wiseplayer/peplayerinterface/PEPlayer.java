/*
 * Wraps a playback engine reached through JNI, keeping the engine handle in playerJni and sending
 * each control call either to an optional NativePlayer object or to the matching native method.
 * Initialization loads two libraries (tracked per process by the static isLoad), creates the
 * handle from instanceId and stores the listeners. The public *Func methods pass engine events,
 * data and subtitle requests on to whichever listener is registered. Most calls check isLoad, the
 * isNativePlayer mode flag and the volatile isNativeReleasing flag before using playerJni, and
 * return -2 when they decline. setInstanceId only matters before init, and pePlayerRelease sets
 * the releasing flag and zeroes the handle.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.graphics.Canvas;
import android.os.Build;
import android.view.SurfaceHolder;

import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wisevideo.util.common.LibraryLoader;
import com.huawei.wisevideo.NumberParser;

public class PEPlayer {

    private static final String TAG = "PEPlayer";

    private static final String LIB_OTT_CA_INTERFACE = "OttCaInterface";
    private static final String LIB_PE_PLAYER = "PEPlayer";
    /**
     * Load state shared by every instance: 0 means no attempt yet, 1 means both libraries loaded,
     * -2 means a load failed. loadPELibrary retries whenever the value is not 1, but
     * pePlayerGetVersion only tries loading when it is 0.
     */
    private static int isLoad = 0;
    /**
     * Engine handle returned by initNative and passed to every native method. It is set to 0 on
     * release and when NativePlayer accepts a URL.
     */
    private long playerJni = 0;
    private NativePlayer nativePlayer = null;
    /**
     * Set to 1 by the pePlayerInit overload that takes playerType 1. The set-URL methods put it
     * back to 0 when NativePlayer rejects a source, which sends later calls to the engine instead.
     */
    private int isNativePlayer = 0;
    private String httpTraceId = "";
    /**
     * Read only by initNative, so setInstanceId must be called before pePlayerInit for the id to
     * reach the engine.
     */
    private long instanceId = 0;
    /**
     * Volatile so that a release started on one thread is seen by other threads that check it
     * before passing playerJni to native code.
     */
    private volatile boolean isNativeReleasing = false;
    private OnPEPlayerEventListener onEventListener = null;
    private OnPEPlayerSubtitleListener onSubtitleListener = null;
    private OnPEPlayerHttpMonitorListener onHttpMonitorListener = null;
    private OnPEPlayerSegMonitorListener onSegMonitorListener = null;
    private OnPEPlayerBWSwitchMonitorListener onBWSwitchMonitorListener = null;
    private OnPEPlayerExtractListener onExtractListener = null;
    private OnPEPlayerSubtitleImageListener onSubtitleImageListener = null;
    private OnPEPlayerMemListener onMemListener = null;
    /**
     * Video-detect listener, set only by the pePlayerInit overload that takes an
     * OnVideoDetectListener. getVideoDetectInfo reads it.
     */
    private OnVideoDetectListener listener;

    private static void loadPELibrary() {
        if (isLoad == 1) {
            return;
        }

        // Both libraries must load for success. Because && short-circuits, PEPlayer is not
        // attempted when OttCaInterface fails.
        boolean isLoadSuccess = LibraryLoader.load(LIB_OTT_CA_INTERFACE) &&
                LibraryLoader.load(LIB_PE_PLAYER);
        if (isLoadSuccess) {
            isLoad = 1;
        } else {
            isLoad = -2;
            PlayerLog.e(TAG, "load library failed!");
        }
    }

    /**
     * Returns the native version string and loads the libraries on first use. After a failed load
     * (isLoad -2) it returns "not support" without trying again.
     */
    public static String pePlayerGetVersion() {
        if (1 == isLoad) {
            return getVersion();
        } else if (isLoad == 0) {
            loadPELibrary();
            if (1 == isLoad) {
                return getVersion();
            } else {
                return "not support";
            }
        } else {
            return "not support";
        }
    }

    native private static String getVersion();

    /**
     * Packs the detected outline points and the timestamp pts into a HumanOutline and sends it to
     * the video-detect listener with type 3.
     */
    public void getVideoDetectInfo(long pts, short[] points, int pointNumber) {
        HumanOutline humanOutline = new HumanOutline();
        humanOutline.setTimeStamp(pts);
        humanOutline.setData(points, pointNumber);
        listener.videoDetectNotify(3, humanOutline);
    }

    /**
     * Does nothing in NativePlayer mode while a NativePlayer exists. Otherwise it forwards the
     * cancel to the engine only when the libraries are loaded and no release has started.
     */
    public void peCancelExtract(int cancelType) {

        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                return;
            }
        }
        if (1 == isLoad) {
            if (!isNativeReleasing) {
                cancelExtractNative(playerJni, cancelType);
            }
        }
    }

    /**
     * Same gating as peCancelExtract, but cancels the prepare stage of extraction.
     */
    public void peCancelPrepareExtract(int cancelType) {
        if (1 == isNativePlayer) {
            if (null != nativePlayer) {

                return;
            }
        }
        if (1 == isLoad) {
            if (!isNativeReleasing) {
                cancelPrepareExtractNative(playerJni, cancelType);
            }
        }
    }

    /**
     * Casts finfo to PEBWSwitchInfo, so the caller must pass that type. Nothing happens while no
     * listener is set.
     */
    public void pePlayerBWSwitchMonitorFunc(Object finfo) {
        if (onBWSwitchMonitorListener != null) {
            onBWSwitchMonitorListener.onPEPlayerBWSwitchMonitor((PEBWSwitchInfo) finfo);
        }
    }

    /**
     * Ignored entirely in NativePlayer mode. Only one command with a SurfaceHolder argument
     * reaches the engine: the method locks the surface's canvas, hands it to doNative, then posts
     * it back. Every other command is ignored.
     */
    public void pePlayerDo(int cmd, Object cmdArg) throws IllegalArgumentException {

        if (1 == isNativePlayer) {
            return;
        }
        if (1 == isLoad) {
            if (!isNativeReleasing) {
                // Synchronized so that two calls on this player cannot hold the same surface's
                // canvas lock at the same time.
                synchronized (this) {
                    if (cmd == 492159960 && cmdArg != null) {
                        SurfaceHolder surfaceHolder = (SurfaceHolder) cmdArg;
                        Canvas cas = surfaceHolder.lockCanvas();
                        if (cas != null) {
                            try {
                                doNative(playerJni, cmd, cas);
                            } catch (Exception e) {
                                PlayerLog.e(TAG, e);
                                // The canvas is posted back on the exception path too; otherwise
                                // the surface would stay locked after a native failure.
                                surfaceHolder.unlockCanvasAndPost(cas);
                                return;
                            }
                            surfaceHolder.unlockCanvasAndPost(cas);
                        }
                    }

                }
            }
        }
    }

    native private void doNative(long playerJni, int cmd, Object cmdArg)
            throws IllegalArgumentException;

    public void pePlayerExtractNotifyFunc(int event, Object info) {
        if (onExtractListener != null) {
            // The event code picks both the cast and the listener method. Codes other than these
            // three are dropped without notice.
            if (event == 440140768) {
                PERecordedThumbnail recordedThumbnail = (PERecordedThumbnail) info;
                onExtractListener.onGenerateThumbnail(recordedThumbnail);
            } else if (event == 473749084) {
                PERecordedProgress recordedProgress = (PERecordedProgress) info;
                onExtractListener.onUpdateProgress(recordedProgress);
            } else if (event == 490067857) {
                PEScreenShotRecord screenShotRecord = (PEScreenShotRecord) info;
                onExtractListener.onGenerateScreenShot(screenShotRecord);
            }
        }
    }

    /**
     * In NativePlayer mode it returns the boxed Integer -2 rather than null. Otherwise it returns
     * the native object, or null when the engine is unavailable, releasing, or throws (the
     * exception is logged).
     */
    public Object pePlayerGetData(PEDataType playerDataType) throws IllegalArgumentException {
        Object data = null;
        if (1 == isNativePlayer) {
            return -2; // error
        }
        if (1 == isLoad) {
            if (!isNativeReleasing) {
                // The enum ordinal is the value passed to native code, so reordering PEDataType
                // constants changes what the engine receives.
                int type = playerDataType.ordinal();
                try {
                    data = getDataClassNative(playerJni, type);
                } catch (Exception e) {
                    PlayerLog.e(TAG, e);
                }
                return data;

            }
        }
        return data;
    }

    native private Object getDataClassNative(long playerJni, int type)
            throws IllegalArgumentException;

    /**
     * The command code decides which native getter runs and what type the result has. In engine
     * mode it needs isLoad 1, while in NativePlayer mode the load check is skipped. Unknown codes
     * and declined cases return null.
     */
    public Object pePlayerGetInfo(int cmd) throws IllegalArgumentException {
        Object result = null;
        if (0 == isNativePlayer) {
            if (1 != isLoad) {
                return result;
            }
        }

        if (isNativeReleasing) {

            return result;
        }

        // Cases are grouped by result type: object, string array, integer, int array, long, string
        // and double. Except for the integer group, every group returns null in NativePlayer mode.
        switch (cmd) {
            case 189629465:
            case 223183897:
            case 288675286:
            case 292942622:
            case 440796928:
            case 541951001:
            case 698527147:
            case 732401325:
            case 760456849:
                if (0 == isNativePlayer) {
                    try {
                        result = getInfoClassNative(playerJni, cmd);
                    } catch (Exception e) {
                        PlayerLog.e(TAG, e);
                    }
                }
                break;
            case 192505694:
            case 259388182:
            case 292910742:
            case 494716318:
                if (0 == isNativePlayer) {
                    try {
                        result = getInfoStringArrayNative(playerJni, cmd);
                    } catch (Exception e) {
                        result = null;
                        PlayerLog.e(TAG, e);
                    }
                }
                break;
            case 192514007:
            case 209520269:
            case 209520535:
            case 210077655:
            case 239982483:
            case 240698255:
            case 240698265:
            case 240698330:
            case 240698827:
            case 240698841:
            case 243122910:
            case 288674646:
            case 288675664:
            case 288745119:
            case 292398111:
            case 292910744:
            case 292910928:
            case 323012696:
            case 388898828:
            case 439687006:
            case 439687182:
            case 439687197:
            case 442118945:
            case 442119182:
            case 442120087:
            case 494716439:
            case 495264545:
            case 540608279:
            case 540612125:
            case 540661533:
            case 699055529:
            case 920903277:
            case 1004521960:

                // With a NativePlayer present, only duration, current position and buffer time
                // come from it, and the other integer codes return null. Without a NativePlayer,
                // even in NativePlayer mode, control falls through to the engine.
                if (1 == isNativePlayer) {
                    if (null != nativePlayer) {
                        if (cmd == 243122910) {
                            result = nativePlayer.getDuration();
                        }
                        if (cmd == 442120087) {
                            result = nativePlayer.getCurrentPosition();
                        }
                        if (cmd == 209520535) {
                            result = nativePlayer.getBufferTime();
                        }
                        break;
                    }
                }

                // The int is autoboxed to Integer. Unlike the object and string-array cases, any
                // exception here is not caught.
                result = getInfoIntegerNative(playerJni, cmd);
                break;

            case 210069342:
            case 323012694:
                if (0 == isNativePlayer) {
                    result = getInfoIntArrayNative(playerJni, cmd);
                }
                break;

            case 240768228:
            case 442119204:
            case 442119822:
                if (0 == isNativePlayer) {
                    result = getInfoLongLongNative(playerJni, cmd);
                }
                break;

            case 292910733:
            case 292942618:
            case 389591897:
            case 422945500:
            case 442102867:
            case 442118878:
            case 442120030:
            case 541910038:
                if (0 == isNativePlayer) {
                    result = getInfoStringNative(playerJni, cmd);
                }

                break;

            // Like the other double commands, this calls the PE getter only outside NativePlayer
            // mode.
            case 443130597:
                if (0 == isNativePlayer) {
                    result = getInfoDoubleNative(playerJni, cmd);
                }
                break;

            case 539821725:
            case 540346013:
            case 541918877:

                if (0 == isNativePlayer) {
                    result = getInfoDoubleNative(playerJni, cmd);
                }
                break;
            default:
                return result;
        }
        return result;
    }

    native private Object getInfoClassNative(long playerJni, int cmd)
            throws IllegalArgumentException;

    // Jni接口
    native private int getInfoIntegerNative(long playerJni, int cmd);

    // Jni接口
    native private int[] getInfoIntArrayNative(long playerJni, int cmd);

    native private long getInfoLongLongNative(long playerJni, int cmd);

    // Jni接口
    native private double getInfoDoubleNative(long playerJni, int cmd);

    native private String getInfoStringNative(long playerJni, int cmd);

    native private Object[] getInfoStringArrayNative(long playerJni, int cmd)
            throws IllegalArgumentException; // Jni接口封装

    native private Object getLastErrorNative(long playerJni) throws IllegalArgumentException;

    /**
     * Prefers NativePlayer's last error when that mode is active and a NativePlayer exists.
     * Otherwise it asks the engine and returns null if the engine is unavailable, releasing, or
     * throws.
     */
    public Object pePlayerGetLastError() throws IllegalArgumentException {
        Object info = null;
        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                return nativePlayer.getLastError();
            }
        }
        if (1 == isLoad) {
            if (!isNativeReleasing) {

                try {
                    info = getLastErrorNative(playerJni);
                } catch (Exception e) {
                    PlayerLog.e(TAG, e);
                }
                return info;
            }

        }
        return null;
    }

    public void pePlayerGetMemInfoFunc(Object finfo) {
        if (onMemListener != null) {
            onMemListener.onPEPlayerGetMemInfo(finfo);
        }
    }

    /**
     * Returns -2 in NativePlayer mode or when the engine cannot be used; otherwise it returns the
     * engine's state value.
     */
    public int pePlayerGetState() {
        if (1 == isNativePlayer) {
            return -2;
        }
        if (1 == isLoad) {
            if (!isNativeReleasing) {
                return getStateNative(playerJni);
            }
        }
        return -2;
    }

    // Jni接口
    native private int getStateNative(long playerJni);

    /**
     * Casts finfo to PEHttpDownInfo before forwarding it to the HTTP monitor listener, if one is
     * set.
     */
    public void pePlayerHttpMonitorFunc(Object finfo) {
        if (onHttpMonitorListener != null) {
            onHttpMonitorListener.onPEPlayerHttpMonitor((PEHttpDownInfo) finfo);
        }
    }

    /**
     * Returns -4 when the libraries fail to load, -2 when initNative returns -2, and 0 on success.
     * It clears isNativeReleasing, so an instance can be initialized again after pePlayerRelease.
     * It never turns on NativePlayer mode.
     */
    public int pePlayerInit(OnPEPlayerEventListener listener,
                            OnPEPlayerSubtitleListener subtitleListener,
                            OnPEPlayerSubtitleImageListener subtitleImageListener, OnVideoDetectListener olistener) {
        loadPELibrary();
        if (-2 == isLoad) { // -2
            return -4;
        }

        playerJni = initNative(instanceId);
        if (-2 == playerJni) { // -2
            return -2;
        }

        onEventListener = listener;
        onSubtitleListener = subtitleListener;
        onSubtitleImageListener = subtitleImageListener;
        isNativeReleasing = false;
        this.listener = olistener;
        return 0; // success
    }

    /**
     * Delegation pattern shared by play, seekTo, start and stop: NativePlayer when that mode is on
     * and a NativePlayer exists, otherwise the engine if loaded and not releasing, otherwise -2.
     */
    public int pePlayerPause() {
        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                return nativePlayer.pause();
            }
        }
        if (1 == isLoad) {
            if (!isNativeReleasing) {
                return pauseNative(playerJni);
            }
        }
        return -2;
    }

    // Jni接口封装
    native private int pauseNative(long playerJni); // Jni接口

    public int pePlayerPlay() {
        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                return nativePlayer.play();
            }
        }

        if (1 == isLoad) {
            if (!isNativeReleasing) {
                return playNative(playerJni);
            }
        }
        return -2;
    }

    // Jni接口
    native private int playNative(long playerJni);

    /**
     * Redraw is only routed to the engine, so NativePlayer mode returns -2.
     */
    public int pePlayerRedrawFrame() {
        if (1 == isNativePlayer) {

            return -2;
        }
        if (1 == isLoad) {
            if (!isNativeReleasing) {
                return redrawFrameNative(playerJni);
            }
        }
        return -2;
    }

    native private int redrawFrameNative(long playerJni);

    // Jni接口封装
    public void pePlayerRelease() {

        // Releases the NativePlayer if there is one but leaves isNativePlayer set. Then it marks
        // the release before calling releaseNative, so calls arriving meanwhile on other threads
        // stop using the handle, and zeroes playerJni afterwards.
        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                nativePlayer.release();
            }
        }

        if (1 == isLoad) {
            isNativeReleasing = true;
            releaseNative(playerJni);
            playerJni = 0;
        }
    }

    /**
     * Forwards an engine event code to the event listener stored by pePlayerInit, so init must
     * have run first.
     */
    public void pePlayerNotifyFunc(int event) {
        onEventListener.onPEPlayerEvent(event);
    }

    // Jni接口
    native private void releaseNative(long playerJni);

    /**
     * Engine-only: returns -2 in NativePlayer mode or when the engine cannot be used, otherwise
     * returns resetNative's result for msec.
     */
    public int pePlayerReset(int msec) {
        if (1 == isNativePlayer) {
            return -2;
        }
        if (1 == isLoad) {
            if (!isNativeReleasing) {
                return resetNative(playerJni, msec);
            }
        }
        return -2;
    }

    // Jni接口
    native private int resetNative(long playerJni, int msec);

    public int pePlayerSeekTo(int msec) {

        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                return nativePlayer.seekTo(msec);
            }
        }

        if (1 == isLoad) {
            if (!isNativeReleasing) {
                return seekToNative(playerJni, msec);
            }
        }
        return -2;
    }

    // Jni接口
    native private int seekToNative(long playerJni, int msec);

    /**
     * Casts finfo to PESegDownInfo for the segment monitor listener, if one is set.
     */
    public void pePlayerSegMonitorFunc(Object finfo) {
        if (onSegMonitorListener != null) {
            onSegMonitorListener.onPEPlayerSegMonitor((PESegDownInfo) finfo);
        }
    }

    /**
     * Engine-only stream selection, with the same -2 fallbacks as pePlayerReset.
     */
    public int pePlayerSelect(String stream) {
        if (1 == isNativePlayer) {
            return -2;
        }
        if (1 == isLoad) {
            if (!isNativeReleasing) {
                return selectNative(playerJni, stream);
            }
        }
        return -2;
    }

    /**
     * Passes msg, ext1 and ext2 straight to the event listener's three-argument callback.
     */
    public void pePlayerSendDataFunc(int msg, int ext1, String ext2) {
        onEventListener.onPEPlayerEvent(msg, ext1, ext2);
    }

    native private int selectNative(long playerJni, String stream);

    /**
     * In NativePlayer mode only one type is acted on there: info is turned into a string and
     * parsed to an int (-1 is passed as the second argument) to seek. The call still continues to
     * the engine path. A null info, an unloaded engine, a release in progress, or a native
     * exception gives -2.
     */
    public int pePlayerSetParam(int type, Object info) throws IllegalArgumentException {
        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                if (type == 208754334) {
                    nativePlayer.seekTo(NumberParser.parseInt(String.valueOf(info), -1));
                }
            }
        }

        if ((1 == isLoad) && (null != info)) {
            if (!isNativeReleasing) {
                try {
                    return setParamNative(playerJni, type, info);
                } catch (Exception e) {
                    PlayerLog.e(TAG, e);
                }

            }

        }
        return -2;
    }

    native private int setParamNative(long playerJni, int type, Object info)
            throws IllegalArgumentException;

    /**
     * Calls setParamNative directly, without the isLoad, isNativeReleasing and null checks or the
     * exception handling that pePlayerSetParam applies.
     */
    public void setWiseDanmuDetect(int type, Object info) {
        setParamNative(playerJni, type, info);
    }

    /**
     * If NativePlayer accepts the URL (result 0), the engine handle is released and zeroed, and 0
     * is returned. If it rejects the URL, NativePlayer mode is turned off and that player is
     * released, and the engine handles the URL. Engine results: -4 when not loaded, -1 for a null
     * URL, -2 while releasing, otherwise setUrlNative's value.
     */
    public int pePlayerSetUrl(String url) {
        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                if (0 == nativePlayer.setDataSource(url)) {
                    releaseNative(playerJni);
                    playerJni = 0;
                    return 0; // success
                } else {
                    isNativePlayer = 0;
                    nativePlayer.release();
                }
            }
        }

        int peSetUrlResult = -2; // fail
        if (isLoad != 1) {
            PlayerLog.e(TAG, "pePlayerSetUrl, isLoad is " + isLoad);
            peSetUrlResult = -4;
        } else {
            if (url == null) {
                PlayerLog.e(TAG, "pePlayerSetUrl, url is null");
                peSetUrlResult = -1;
            } else {
                if (isNativeReleasing) {
                    PlayerLog.e(TAG, "pePlayerSetUrl, isNativeReleasing is "
                            + isNativeReleasing);
                    peSetUrlResult = -2;
                } else {
                    peSetUrlResult = setUrlNative(playerJni, url);
                }
            }
        }
        return peSetUrlResult;
    }

    // Jni接口
    native private int setUrlNative(long playerJni, String url);

    public int pePlayerSetUrlArray(String[] urls) {
        // Only the first entry is given to NativePlayer and null-checked, while the engine gets
        // the whole array. An empty array throws ArrayIndexOutOfBoundsException here.
        String finalUrl = urls[0];

        // Same hand-off as pePlayerSetUrl: success with NativePlayer drops the engine handle, and
        // failure switches back to engine mode.
        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                if (0 == nativePlayer.setDataSource(finalUrl)) {
                    releaseNative(playerJni);
                    playerJni = 0;
                    return 0; // success
                } else {
                    isNativePlayer = 0;
                    nativePlayer.release();
                }
            }
        }

        int peSetUrlResult = -2; // fail
        if (isLoad != 1) {
            PlayerLog.e(TAG, "pePlayerSetUrlArray, isLoad is " + isLoad);
            peSetUrlResult = -4;
        } else {
            if (finalUrl == null) {
                PlayerLog.e(TAG, "pePlayerSetUrlArray, url is null");
                peSetUrlResult = -1;
            } else {
                if (isNativeReleasing) {
                    PlayerLog.e(TAG, "pePlayerSetUrlArray, isNativeReleasing is "
                            + isNativeReleasing);
                    peSetUrlResult = -2;
                } else {
                    peSetUrlResult = setUrlArrayNative(playerJni, urls);
                }
            }
        }
        return peSetUrlResult;
    }

    // Jni接口
    native private int setUrlArrayNative(long playerJni, Object[] urls);

    public int pePlayerStart() {
        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                return nativePlayer.start();
            }
        }
        if (1 == isLoad) {
            if (!isNativeReleasing) {
                return startNative(playerJni);
            }
        }
        return -2;
    }

    // Jni接口
    native private int startNative(long playerJni);

    public int pePlayerStop() {
        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                return nativePlayer.stop();
            }
        }
        if (1 == isLoad) {
            if (!isNativeReleasing) {
                return stopNative(playerJni);
            }
        }
        return -2;
    }

    // Jni接口
    native private int stopNative(long playerJni);

    /**
     * In NativePlayer mode this maps to an ordinary stop, since NativePlayer is only given stop
     * here.
     */
    public int pePlayerStopClean() {
        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                return nativePlayer.stop();
            }
        }
        // Like pePlayerStop, this checks isNativeReleasing.
        if (1 == isLoad) {
            if (!isNativeReleasing) {
                return stopCleanNative(playerJni);
            }
        }
        return -2;
    }

    /**
     * The array is cast to PESubtitle[], so its runtime type must be PESubtitle[], not just hold
     * PESubtitle elements.
     */
    public void pePlayerSubtitleFunc(Object[] subtitles, int number) {
        if (onSubtitleListener != null) {
            onSubtitleListener.onPEPlayerSubtitle((PESubtitle[]) subtitles, number);
        }
    }

    // Jni接口
    native private int stopCleanNative(long playerJni);


    /**
     * Returns whatever the subtitle-image listener builds for the given size, or null when no
     * listener is set.
     */
    public Object pePlayerSubtitleImageFunc(Object subtitle, int width, int heigth) {
        if (onSubtitleImageListener != null) {
            return onSubtitleImageListener.onPEPlayerSubtitleImage((PESubtitle) subtitle, width,
                    heigth);
        }
        return null;
    }

    /**
     * Engine-only. It returns -2 in NativePlayer mode, when the engine is unavailable, or when
     * switchNative throws; otherwise it returns the native result.
     */
    public int pePlayerSwitch(int errcode, Object errinfo) throws IllegalArgumentException {
        int iSwitRet = -2; // -2
        if (1 == isNativePlayer) {
            return -2;
        }
        if (1 == isLoad) {
            if (!isNativeReleasing) {
                try {
                    iSwitRet = switchNative(playerJni, errcode, errinfo);
                } catch (Exception e) {
                    PlayerLog.e(TAG, e);
                }
            }
        }
        return iSwitRet;
    }

    native private int switchNative(long playerJni, int errcode, Object errinfo)
            throws IllegalArgumentException;

    /**
     * The extraction entry points in this group return -2 while a NativePlayer is active, and
     * otherwise follow the usual engine gating.
     */
    public int pePrepareExtract(Object extractInfo) {
        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                return -2;
            }
        }

        if (1 == isLoad) {
            if (!isNativeReleasing) {
                return prepareExtractNative(playerJni, extractInfo);
            }
        }
        return -2;
    }

    native private int prepareExtractNative(long playerJni, Object extractInfo)
            throws IllegalArgumentException;

    public int peScreenShotExtract(Object surface, int index) {
        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                return -2;
            }
        }

        if (1 == isLoad) {
            if (!isNativeReleasing) {
                return screenShotExtractNative(playerJni, surface, index);
            }
        }
        return -2;
    }

    native private int screenShotExtractNative(long playerJni, Object surface, int index)
            throws IllegalArgumentException;

    public int peStartExtract(Object index) {
        if (1 == isNativePlayer) {
            if (null != nativePlayer) {
                return -2;
            }
        }

        if (1 == isLoad) {
            if (!isNativeReleasing) {
                return startExtractNative(playerJni, index);
            }
        }
        return -2;
    }

    native private int startExtractNative(long playerJni, Object index)
            throws IllegalArgumentException;

    private native long initNative(long instanceId);

    native private void cancelExtractNative(long playerJni, int cancelType);

    native private void cancelPrepareExtractNative(long playerJni, int cancelType);

    /**
     * Sets the OPENSLES option first. The renderer string and the two numeric options then depend
     * on version. For example, 1 gives STAGEFRIGHT with a final option value of 1, and 2 gives
     * STAGEFRIGHT with 2. Version 0 gives OPENGLES, and any other value, such as 3, gives SKIA
     * without the third option.
     */
    public void setPEPara(int version) {
        String sdkVersion = Build.VERSION.SDK;

        PlayerLog.d(TAG, "setPEPara decodeType:" + version + " Android sdk:"
                + sdkVersion + " use OPENSLES");
        pePlayerSetParam(188318423, "OPENSLES");
        if (version == 1) {
            pePlayerSetParam(494715799, 1);
            pePlayerSetParam(540639959, "STAGEFRIGHT");
            pePlayerSetParam(541725389, 1);
        } else if (version == 2) {
            // autoDecode
            PlayerLog.d(TAG, "setPEPara() Android sdk:" + sdkVersion + " use autoDecode");
            pePlayerSetParam(540639959, "STAGEFRIGHT");
            pePlayerSetParam(494715799, 1);
            pePlayerSetParam(541725389, 2);
        } else {
            if (version == 0) {
                pePlayerSetParam(540639959, "OPENGLES");
                pePlayerSetParam(494715799, 1);
            } else {
                pePlayerSetParam(540639959, "SKIA");
                pePlayerSetParam(494715799, 1);
            }
        }
    }

    /**
     * Stores the listener, then sends 1 to the engine when a listener is present and 0 when it is
     * cleared. If the engine is not loaded, pePlayerSetParam returns -2 but the listener is kept
     * anyway.
     */
    public void setPEPlayerSetBWSwitchMonitorListener(
            OnPEPlayerBWSwitchMonitorListener bwSwitchMonitorListener) {
        onBWSwitchMonitorListener = bwSwitchMonitorListener;
        if (bwSwitchMonitorListener != null) {
            pePlayerSetParam(210098263, 1);
        } else {
            pePlayerSetParam(210098263, 0);
        }
    }

    /**
     * Same pattern as the bandwidth-switch monitor, using the HTTP monitor's own parameter code.
     */
    public void setPEPlayerSetHttpMonitorListener(
            OnPEPlayerHttpMonitorListener httpMonitorListener) {
        onHttpMonitorListener = httpMonitorListener;
        if (httpMonitorListener != null) {
            pePlayerSetParam(309978775, 1);
        } else {
            pePlayerSetParam(309978775, 0);
        }
    }

    /**
     * Same pattern again, for segment-download monitoring.
     */
    public void setPEPlayerSetSegMonitorListener(
            OnPEPlayerSegMonitorListener segMonitorListener) {
        onSegMonitorListener = segMonitorListener;
        if (segMonitorListener != null) {
            pePlayerSetParam(490542999, 1);
        } else {
            pePlayerSetParam(490542999, 0);
        }
    }

    /**
     * Returns the event listener's int answer to the native caller.
     */
    public int pePlayerSendDataFunc(int ext1, Object ext2) {
        return onEventListener.onPEPlayerEvent(ext1, ext2);
    }

    /**
     * The trace id is only stored and returned here, and starts as an empty string.
     */
    public String getHttpTraceId() {
        return httpTraceId;
    }

    public void setHttpTraceId(String id) {
        this.httpTraceId = id;
    }

    public void setInstanceId(long id) {
        instanceId = id;
    }

    /**
     * Unlike the monitor setters, this sends no parameter to the engine; it only stores the
     * listener used by pePlayerExtractNotifyFunc.
     */
    public void setPEPlayerExtractListener(OnPEPlayerExtractListener extractListener) {
        onExtractListener = extractListener;
    }

    public void setPEPlayerMemListener(OnPEPlayerMemListener memlistenermlistener) {
        onMemListener = memlistenermlistener;
    }

    /**
     * With playerType 1, a NativePlayer is created and that mode is turned on before the libraries
     * load, so the mode stays on even if loading fails. Every failure here returns -2, unlike the
     * -4 from the other overload. This overload does not set the video-detect listener.
     */
    public int pePlayerInit(OnPEPlayerEventListener eventlistener,
                            OnPEPlayerSubtitleListener peplayersubtitlelistener,
                            OnPEPlayerSubtitleImageListener subtitleImageListener, int playerType) {


        if (1 == playerType) {
            nativePlayer = new NativePlayer();
            nativePlayer.init(eventlistener);
            isNativePlayer = 1;
        }

        loadPELibrary();
        if (-2 == isLoad) { // -2
            return -2;
        }

        playerJni = initNative(instanceId);
        if (-2 == playerJni) { // -2
            return -2;
        }
        onEventListener = eventlistener;
        onSubtitleListener = peplayersubtitlelistener;
        onSubtitleImageListener = subtitleImageListener;
        isNativeReleasing = false;
        return 0; // success
    }

}
