/*
 * Presents one multi-view player by forwarding most playback calls to a single DmpSubViewClient
 * built in the constructor, and by re-emitting that client's callbacks with this object as the
 * player. Sizes cross a factor of two: values read from the sub client are halved for the caller,
 * and the INIT_BITRATE size is doubled on the way in. Prepare state follows a fixed order:
 * prepare() sets prepareIsCalled, and the sub client's onPrepared sets subIsPrepared and reads the
 * viewpoint list once. setProperties accepts DEFAULT_MAIN_VIEWPOINT only before prepare and
 * MAIN_VIEWPOINT only after onPrepared. setMultiSurface marks the surface as user-supplied, which
 * blocks layout keys, and several recording, screenshot and display methods only log.
 */
package com.huawei.wiseplayer.clientplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Parcelable;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.peplayerinterface.OnVideoDetectListener;
import com.huawei.wiseplayer.peplayerinterface.PEBitrateInfo;
import com.huawei.wiseplayer.peplayerinterface.PEPrepareRecordingParam;
import com.huawei.wiseplayer.peplayerinterface.PEStartRecordingParam;
import com.huawei.wiseplayer.peplayerinterface.PEVideoInfo;
import com.huawei.wiseplayer.peplayerinterface.PEViewpointInfo;
import com.huawei.wiseplayer.peplayerinterface.ScreenshotParam;
import com.huawei.wiseplayer.playerinterface.DmpPlayer;
import com.huawei.wiseplayer.playerinterface.PEVideoFormat;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayer.playerinterface.parameter.SubView;
import com.huawei.wiseplayer.vr.VRRotation;
import com.huawei.wisevideo.SqmManager;

/**
 * Dmp Multi-View Video.
 */
public class DmpMultiViewClient1 extends DmpClient
        implements DmpPlayer.OnRotationChangeListener, DmpSubViewClient.MultiViewSurfaceListener {
    private static final String TAG = "MvvDmpMultiViewClient1";

    /**
     * Inclusive bounds for viewpoint ids. MAIN_VIEWPOINT and DEFAULT_MAIN_VIEWPOINT check them
     * first, and MAIN_VIEWPOINT then also checks the count in viewpointInfo.
     */
    private static final int MIN_VIEWPOINT_ID = 1;
    private static final int MAX_VIEWPOINT_ID = 4;

    /**
     * The sub client's sizes are this many times the UI size in each dimension. sizeMosaicToUi
     * divides by it and sizeUiToMosaic multiplies by it.
     */
    private static final int MOSAIC_VIDEO_SIZE_FACTOR = 2;

    /**
     * Final and assigned in the constructor; every call below that reaches the player goes through
     * this one client.
     */
    private final DmpSubViewClient subViewClient;

    /**
     * Set at the end of prepare() and cleared by resetAllState; while true, DEFAULT_MAIN_VIEWPOINT
     * is refused with 1.
     */
    private boolean prepareIsCalled = false;
    /**
     * Set by setMultiSurface and not cleared by resetAllState, so it outlives prepare, reset, stop
     * and release. While true, layout keys are refused and MAIN_VIEWPOINT reports success without
     * switching views.
     */
    private boolean surfaceFromUser = false;
    /**
     * Set when the sub client's onPrepared arrives; until then MAIN_VIEWPOINT returns 1.
     */
    private boolean subIsPrepared = false;
    /**
     * Viewpoint list read at the first onPrepared after a reset; its count caps the ids
     * MAIN_VIEWPOINT accepts.
     */
    private PEViewpointInfo viewpointInfo = null;

    /**
     * Last buffering percent reported to onBufferingUpdate; only used in log text.
     */
    private int subBufferingPercent = 0;

    public DmpMultiViewClient1(Context context, int playerType, String userAgent) {
        super(context, playerType, userAgent);
        subViewClient = new DmpSubViewClient(context, playerType, userAgent);
        // callback
        subViewClient.setOnInfoListener(this);
        subViewClient.setOnErrorListener(this);
        subViewClient.setOnPreparedListener(this);
        subViewClient.setOnBufferingUpdateListener(this);
        subViewClient.setOnSeekListener(this);
        subViewClient.setOnCompletionListener(this);
        subViewClient.setOnVideoSizeChangedListener(this);
        subViewClient.setOnRotationChangeListener(this);
        subViewClient.setOnSubtitleUpdateListener(this);
        subViewClient.setScreenShotListener(this);
        subViewClient.setHAEventListener(this);
        subViewClient.setMainViewSurfaceListener(this);
        subViewClient.joinGroup(true);
        DmpLog.i(TAG, "DmpMultiViewClient1: subPlayer=" + subViewClient.hashCode());
    }

    /**
     * The prepare flags and viewpointInfo are cleared. surfaceFromUser stays, and the viewpoint
     * list is read again at the next onPrepared.
     */
    private void resetAllState() {
        prepareIsCalled = false;
        subIsPrepared = false;
        viewpointInfo = null;
    }

    /**
     * Integer division rounds odd sizes down: 1921 becomes 960.
     */
    private int sizeMosaicToUi(int value) {
        return value / MOSAIC_VIDEO_SIZE_FACTOR;
    }

    /**
     * Inverse direction for values sent to the sub client: 1280 becomes 2560.
     */
    private int sizeUiToMosaic(int value) {
        return value * MOSAIC_VIDEO_SIZE_FACTOR;
    }

    @Override
    public int getCurrentPosition() {
        // Position and duration come straight from the sub client without scaling, with 0 when
        // there is no client.
        return subViewClient != null ? subViewClient.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return subViewClient != null ? subViewClient.getDuration() : 0;
    }

    @Override
    public Object getProperties(HAGetParam key) {
        if (subViewClient == null) {
            return null;
        }
        // The main viewpoint id is answered by getMainViewId rather than by the sub client's
        // getProperties.
        if (key == HAGetParam.MAIN_VIEWPOINT_ID) {
            return subViewClient.getMainViewId();
        } else if (key == HAGetParam.MEDIA_WIDTH || key == HAGetParam.MEDIA_HEIGHT) {
            // Only Integer values are halved; any other value, including null, is returned as it
            // came.
            Object value = subViewClient.getProperties(key);
            if (value instanceof Integer) {
                return sizeMosaicToUi((Integer) value);
            } else {
                return value;
            }
        } else if (key == HAGetParam.VIDEO_INFO) {
            Object value = subViewClient.getProperties(key);
            if (value instanceof PEVideoInfo) {
                // Width and height on the returned video info are halved in place, so 3840x2160
                // reads as 1920x1080.
                PEVideoInfo pevideoInfo = (PEVideoInfo) value;
                pevideoInfo.setWidth(sizeMosaicToUi(pevideoInfo.getWidth()));
                pevideoInfo.setHeight(sizeMosaicToUi(pevideoInfo.getHeight()));
                value = pevideoInfo;
            }
            return value;
        } else {
            return subViewClient.getProperties(key);
        }
    }

    @Override
    public SqmManager getSQMManager() {
        DmpLog.d(TAG, "getSQMManager: player=" + hashCode());
        return subViewClient != null ? subViewClient.getSQMManager() : null;
    }

    @Override
    public int getVideoHeight() {
        // Halving the fallback 0 still gives 0, so a missing client reports 0 here and in the
        // other size getters.
        return sizeMosaicToUi(subViewClient != null ? subViewClient.getVideoHeight() : 0);
    }

    @Override
    public int getVideoHeightByBitrate(int bitrate) {
        return sizeMosaicToUi(subViewClient != null ? subViewClient.getVideoHeightByBitrate(bitrate) : 0);
    }

    @Override
    public int getVideoWidth() {
        return sizeMosaicToUi(subViewClient != null ? subViewClient.getVideoWidth() : 0);
    }

    @Override
    public int getVideoWidthByBitrate(int bitrate) {
        return sizeMosaicToUi(subViewClient != null ? subViewClient.getVideoWidthByBitrate(bitrate) : 0);
    }

    @Override
    public boolean isPlaying() {
        return subViewClient != null ? subViewClient.isPlaying(): false;
    }

    @Override
    public void onBufferingUpdate(DmpPlayer subPlayer, int percent) {
        DmpLog.d(TAG, "onBufferingUpdate: player=" + hashCode() + ",buffering=" + percent + "%");
        // Stored before the sender check, so it records a percent from whichever player calls in;
        // only the sub client's updates reach bufferListener.
        subBufferingPercent = percent;

        if (subPlayer == subViewClient && bufferListener != null) {
            bufferListener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onCompletion(DmpPlayer subPlayer) {
        DmpLog.i(TAG, "onCompletion: player=" + hashCode());
        if (subPlayer == subViewClient && completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(DmpPlayer player, int errorType, int errorCode, Object infoObj) {
        // Errors here, and infos in onInfo, are passed on without checking which player sent them;
        // false is returned when no listener is set.
        if (errorListener == null) {
            return false;
        }
        return errorListener.onError(this, errorType, errorCode, infoObj);
    }

    @Override
    public void onHAEvent(String eventName, String eventValue) {
        DmpLog.d(TAG, "onHAEvent: player=" + hashCode() + ",eventId=" + eventName + " value=" + eventValue);
        if (null != subViewClient && null != haEventListener) {
            haEventListener.onHAEvent(eventName, eventValue);
        }
    }

    @Override
    public boolean onInfo(DmpPlayer player, int infoType, int extra, Object infoObj) {
        if (infoListener == null) {
            return false;
        }
        return infoListener.onInfo(this, infoType, extra, infoObj);
    }

    @Override
    public void onMainViewSurfaceCreated(Surface surface) {
        // The main view surface is only logged; rendering uses the surface given to
        // onSubViewSurfaceCreated.
        DmpLog.i(TAG, "onMainViewSurfaceCreated: player=" + hashCode() + ",surface=" + surface.hashCode());
    }

    @Override
    public void onPrepared(DmpPlayer subPlayer) {
        // Only the sub client's own onPrepared updates the prepared flag and the viewpoint list.
        if (subPlayer == subViewClient) {
            DmpLog.d(TAG, "onPrepared: player=" + hashCode() + ",subPlayer=" + subPlayer.hashCode());
            subIsPrepared = true;

            // The list is read once per prepare. If VIEWPOINT_LIST is not a PEViewpointInfo, it
            // stays null and the next onPrepared tries again.
            if (viewpointInfo == null) {
                Object object = subViewClient.getProperties(HAGetParam.VIEWPOINT_LIST);
                if (object instanceof PEViewpointInfo) {
                    viewpointInfo = (PEViewpointInfo) object;
                    DmpLog.i(TAG, "onPrepared: player=" + hashCode() + ",viewpointCount=" + viewpointInfo.count
                            + ",idDefault=" + viewpointInfo.idDefault);
                    subViewClient.setViewpointInfo(viewpointInfo);
                }
            }
        }

        // subIsPrepared stays true until resetAllState, so any later onPrepared call, from
        // whichever player, notifies the listener again.
        if (subIsPrepared) {
            DmpLog.i(TAG, "onPrepared: player=" + hashCode());
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
        }
    }

    @Override
    public void onRotationChange(VRRotation vrRotation) {
        // The rotation object is passed on unchanged.
        if (null != subViewClient && null != rotationChangeListener) {
            rotationChangeListener.onRotationChange(vrRotation);
        }
    }

    @Override
    public void onSeekComplete(DmpPlayer subPlayer) {
        DmpLog.i(TAG, "onSeekComplete: player=" + hashCode());
        if (subPlayer == subViewClient && seekListener != null) {
            seekListener.onSeekComplete(this);
        }
    }

    @Override
    public void onSeekStart(DmpPlayer subPlayer) {
        DmpLog.i(TAG, "onSeekStart: player=" + hashCode());
        if (subPlayer == subViewClient && seekListener != null) {
            seekListener.onSeekStart(this);
        }
    }

    @Override
    public void onStartPlaying(DmpPlayer subPlayer) {
        DmpLog.i(TAG, "onStartPlaying: player=" + hashCode());
        if (subPlayer == subViewClient && bufferListener != null) {
            bufferListener.onStartPlaying(this);
        }
    }

    @Override
    public void onSubViewSurfaceCreated(Surface surface) {
        DmpLog.i(TAG, "onSubViewSurfaceCreated: player=" + hashCode() + ",surface=" + surface.hashCode());
        if (subViewClient != null) {
            // The newly created sub-view surface becomes the sub client's render target.
            subViewClient.setSurfaceView(surface);
        }
    }

    @Override
    public void onSubtitleUpdate(DmpPlayer subPlayer, Parcelable[] subtitle) {
        DmpLog.d(TAG, "onSubtitleUpdate: player=" + subPlayer.hashCode());
        if (subPlayer == subViewClient && subtitleUpdateListener != null) {
            subtitleUpdateListener.onSubtitleUpdate(this, subtitle);
        }
    }

    @Override
    public void onVideoSizeChanged(DmpPlayer subPlayer, int width, int height) {
        DmpLog.i(TAG, "onVideoSizeChanged: player=" + hashCode() + ",subPlayer=" + subPlayer.hashCode()
                + ",WxH=" + width + "x" + height);
        if (subPlayer == subViewClient && videoSizeChangedListener != null) {
            // Sizes are halved before the listener sees them: 2560x1440 from the sub client
            // reaches it as 1280x720.
            videoSizeChangedListener.onVideoSizeChanged(this, sizeMosaicToUi(width), sizeMosaicToUi(height));
        }
    }

    @Override
    public void pause() {
        DmpLog.i(TAG, "pause: player=" + hashCode() + logBuffering());
        if (subViewClient != null) {
            subViewClient.pause();
        }
    }

    @Override
    public void prepare() {
        DmpLog.i(TAG, "prepare: player=" + hashCode());

        // Clearing state first makes the next onPrepared read a fresh viewpoint list. A main view
        // that is not ready only logs a warning, and prepare goes ahead.
        resetAllState();
        if (subViewClient != null) {
            if (!subViewClient.mainViewIsReady()) {
                DmpLog.w(TAG, "prepare: mainView is not ready");
            }
            subViewClient.prepare();
        }

        // Set after the sub client's prepare returns, which closes the window for
        // DEFAULT_MAIN_VIEWPOINT.
        prepareIsCalled = true;
    }

    @Override
    public void release() {
        DmpLog.i(TAG, "release: player=" + hashCode());

        // State is cleared and the GL render released before the sub client itself is released;
        // releaseAsync keeps the same order.
        resetAllState();
        if (subViewClient != null) {
            subViewClient.releaseGLRender();
        }

        if (subViewClient != null) {
            subViewClient.release();
        }
    }

    @Override
    public void releaseAsync() {
        DmpLog.i(TAG, "releaseAsync: player=" + hashCode());

        resetAllState();
        if (subViewClient != null) {
            subViewClient.releaseGLRender();
        }

        if (subViewClient != null) {
            subViewClient.releaseAsync();
        }
    }

    @Override
    public void reset() {
        DmpLog.i(TAG, "reset: player=" + hashCode());
        // reset and stop clear the prepare flags and the viewpoint list, while pause, suspend and
        // resume leave them as they are.
        resetAllState();
        if (subViewClient != null) {
            subViewClient.reset();
        }
    }

    @Override
    public void resume(int play) {
        DmpLog.i(TAG, "resume: player=" + hashCode() + ",play=" + play + logBuffering());
        if (subViewClient != null) {
            subViewClient.resume(play);
        }
    }

    @Override
    public void seekTo(int pos, int play) {
        DmpLog.i(TAG, "seekTo: player=" + hashCode() + ",pos=" + pos + "ms,play=" + play);
        if (subViewClient != null) {
            subViewClient.seekTo(pos, play);
        }
    }

    @Override
    public void setDataSource(String url) {
        if (subViewClient != null) {
            subViewClient.setDataSource(url);
        }
    }

    /**
     * Set GL renderer to a surface view.
     * @param glSurfaceView the surface view
     * @param type the renderer type
     */
    @Override
    public int setGLSurfaceView(GLSurfaceView glSurfaceView, int type) {
        // A missing client, a null view and a view set to GONE each return -1 without touching the
        // sub client.
        if (subViewClient == null || glSurfaceView == null) {
            DmpLog.e(TAG, "setGLSurfaceView: glSurfaceView=null");
            return -1;
        }
        if (glSurfaceView.getVisibility() == View.GONE) {
            DmpLog.e(TAG, "setGLSurfaceView: glSurfaceView is gone");
            return -1;
        }

        int ret = 0;
        // Any non-zero render type is replaced by 0; the view is still installed, but the call
        // returns 1 instead of 0.
        if (type != 0) {
            DmpLog.w(TAG, "setGLSurfaceView: unsupported,renderMode=" + type);
            ret = 1;
            type = 0;
        }

        subViewClient.setGLSurfaceView(glSurfaceView, type, true);

        return ret;
    }

    /**
     * Set multiple data source.
     * @param urlArray url array
     */
    @Override
    public void setMultiDataSource(String[] urlArray) {
        if (subViewClient != null) {
            subViewClient.setMultiDataSource(urlArray);
        }
    }

    /**
     * Set the main and sub surfaces; only the sub surface is used for rendering.
     * @param mainSurface main surface
     * @param subSurface sub surface
     * @return return negative if failed
     */
    @Override
    public int setMultiSurface(Surface mainSurface, Surface subSurface) {
        // Only the sub surface must be non-null and valid; the main surface is logged but not
        // used.
        if (subViewClient == null || subSurface == null || !subSurface.isValid()) {
            DmpLog.e(TAG, "setMultiSurface: subSurface is null or invalid");
            return -1;
        }

        DmpLog.i(TAG, "setMultiSurface: mainSurface=" + mainSurface + ",subSurface=" + subSurface);
        subViewClient.setSurfaceView(subSurface);
        // This flag switches on the restrictions in isKeySupportedForVRGlasses and the no-op path
        // of MAIN_VIEWPOINT.
        surfaceFromUser = true;
        return 0;
    }

    private String logBuffering() {
        return ",subBuffering=" + subBufferingPercent + "%";
    }

    private boolean isKeySupportedForVRGlasses(HASetParam key) {
        // Without a user-supplied surface every key is allowed; with one, the five layout keys
        // listed below are refused.
        if (!surfaceFromUser) {
            return true;
        }
        switch (key) {
            case SUB_VIEWS:
            case MULTI_VIEW_FIXED:
            case SHOW_MAIN_VIEWPOINT:
            case SHOW_SUB_VIEWPOINT:
            case DEL_SUB_VIEWPOINT:
                return false;
            default:
                return true;
        }
    }

    @Override
    public int setProperties(HASetParam key, Object value) {
        if (subViewClient == null) {
            return -1;
        }

        // Checked before the switch, so a blocked key returns -1 even though a case below would
        // handle it.
        if (!isKeySupportedForVRGlasses(key)) {
            DmpLog.i(TAG, "setProperties: VR glasses do not support key: " + key);
            return -1;
        }

        int ret = -1;
        switch (key) {
            case MAIN_VIEWPOINT: {
                // The value is cast to Integer; a value of another type throws ClassCastException,
                // and null throws NullPointerException on unboxing.
                int newViewId = (Integer) value;
                // The position is read before the switch so the info event can report where the
                // switch happened.
                int curPos = subViewClient.getCurrentPosition();
                DmpLog.d(TAG, "setProperties: MAIN_VIEWPOINT,mainViewId=" + newViewId + ",subCurPos=" + curPos);
                // Before the sub client has prepared, the request is declined with 1 rather than
                // the -1 used for invalid ids.
                if (!subIsPrepared) {
                    DmpLog.w(TAG, "setProperties: MAIN_VIEWPOINT after prepared");
                    return 1;
                }
                // Two checks run in turn: with a count of 3, id 4 passes the 1 to 4 range but
                // fails the count check. If no list was read, only the range applies.
                if (newViewId < MIN_VIEWPOINT_ID || newViewId > MAX_VIEWPOINT_ID) {
                    DmpLog.e(TAG, "setProperties: MAIN_VIEWPOINT,invalid mainViewId=" + newViewId);
                    return -1;
                }
                if (viewpointInfo != null && newViewId > viewpointInfo.count) {
                    DmpLog.e(TAG, "setProperties: MAIN_VIEWPOINT,invalid mainViewId=" + newViewId);
                    return -1;
                }
                // The same id, or a user-supplied surface, gives 0 without calling setMainViewId.
                // Any result of 0, including these no-op cases, sends info 1308 with the position
                // read above as the extra value.
                ret = (newViewId == subViewClient.getMainViewId()||surfaceFromUser)
                        ? 0 : subViewClient.setMainViewId(newViewId);
                if (ret == 0 && infoListener != null) {
                    infoListener.onInfo(this, 1308, curPos, null);
                }
                break;
            }

            case DEFAULT_MAIN_VIEWPOINT: {
                int defaultMainViewId = (Integer) value;
                DmpLog.d(TAG, "setProperties: DEFAULT_MAIN_VIEWPOINT,mainViewId=" + defaultMainViewId);
                // Once prepare has run, the default is refused with 1 until resetAllState clears
                // prepareIsCalled.
                if (prepareIsCalled) {
                    DmpLog.w(TAG, "setProperties: DEFAULT_MAIN_VIEWPOINT before calling prepare");
                    return 1;
                }
                if (defaultMainViewId < MIN_VIEWPOINT_ID || defaultMainViewId > MAX_VIEWPOINT_ID) {
                    DmpLog.e(TAG, "setProperties: DEFAULT_MAIN_VIEWPOINT,invalid mainViewId=" + defaultMainViewId);
                    return -1;
                }
                ret = subViewClient.setDefaultMainViewId(defaultMainViewId);
                break;
            }

            case SUB_VIEWS:
                SubView[] subViewArray = (SubView[]) value;
                ret = subViewClient.setViews(subViewArray);
                break;

            case RENDER_MULTI_VIEW:
                // Asks the sub client to render and always returns 0.
                subViewClient.requestRender();
                ret = 0;
                break;

            case MULTI_VIEW_FIXED:
                ret = subViewClient.setViewFixed((Integer) value);
                break;

            case START_ON_MOSAIC:
                // Accepted with 0; nothing is done with the value.
                ret = 0;
                break;

            case DEL_SUB_VIEWPOINT:
                SubView[] subViewArray2 = (SubView[]) value;
                ret = subViewClient.removeSubView(subViewArray2);
                break;

            case SHOW_SUB_VIEWPOINT:
                SubView subView = (SubView) value;
                ret = subViewClient.setSubViewVisible(subView);
                break;

            case SHOW_MAIN_VIEWPOINT:
                ret = subViewClient.setShowMainView((Integer) value);
                break;

            case INIT_BITRATE: {
                // 1280x720 goes to the sub client as 2560x1440. The caller's object is given its
                // original size back after the call.
                if (value instanceof PEBitrateInfo) {
                    // A value of any other type leaves ret at -1, and nothing is sent to the sub
                    // client.
                    PEBitrateInfo bitrateInfo = (PEBitrateInfo) value;
                    int w = bitrateInfo.getWidth();
                    int h = bitrateInfo.getHeight();
                    bitrateInfo.setWidth(sizeUiToMosaic(w));
                    bitrateInfo.setHeight(sizeUiToMosaic(h));
                    ret = subViewClient.setProperties(key, bitrateInfo);
                    bitrateInfo.setWidth(w);
                    bitrateInfo.setHeight(h);
                }
                break;
            }
            case SUB_VIEWPOINT_BITATE_RANGE: {
                // The key is renamed to RANGE_PLAYER_BITRATE, and the value is passed on
                // unchanged.
                ret = subViewClient.setProperties(HASetParam.RANGE_PLAYER_BITRATE, value);
                break;
            }
            // These keys return 1 without reaching the sub client.
            case CACHED_FRAME_COUNT:
            case PRELOAD_BITRATE:
            case SET_PLAY_SPEED:
            case SET_PLAY_MODE:
            case VIDEO_DETECT:
            case VIDEO_SR:
            case SET_CONFIG_CODEC_WITH_MAX_REZ:
            case SET_CONFIG_SKIP_TO_KEY_FRAME:
                DmpLog.w(TAG, "property unsupported");
                return 1;
            default:
                // All other keys go to the sub client unchanged, and no size values are scaled,
                // unlike INIT_BITRATE.
                ret = subViewClient.setProperties(key, value);
                break;
        }

        return ret;
    }

    /**
     * Set the display area of a surface.
     * @param surface the surface to set
     * @param rect the display area
     */
    @Override
    public void setSurfaceSize(Surface surface, Rect rect) {
        if (subViewClient != null) {
            // The rect is passed on without mosaic scaling; the three-argument form below does the
            // same with a render type.
            subViewClient.setSurfaceSize(surface, rect);
        }
    }

    @Override
    public void start() {
        DmpLog.i(TAG, "start: player=" + hashCode() + logBuffering());
        if (subViewClient != null) {
            subViewClient.start();
        }
    }

    @Override
    public void stop() {
        DmpLog.i(TAG, "stop: player=" + hashCode());

        // stop also clears the prepare flags and the viewpoint list, so a new prepare is needed
        // before MAIN_VIEWPOINT is accepted again.
        resetAllState();
        if (subViewClient != null) {
            subViewClient.stop();
        }
    }

    @Override
    public void suspend() {
        DmpLog.i(TAG, "suspend: player=" + hashCode() + logBuffering());
        if (subViewClient != null) {
            subViewClient.suspend();
        }
    }

    @Override
    public void videoDetectNotify(int eventID, Object value) {
        DmpLog.d(TAG, "videoDetectNotify: type=" + eventID);
        // Video detection events are passed on only when a listener is set.
        if (null != subViewClient && null != videoDetectListener) {
            videoDetectListener.videoDetectNotify(eventID, value);
        }
    }

    @Override
    public void setSurfaceSize(Surface surface, Rect rect, int glRenderType) {
        if (subViewClient != null) {
            subViewClient.setSurfaceSize(surface, rect, glRenderType);
        }
    }

    @Override
    public void cancelPrepareRecording(int executionId) {
        // Recording is not offered here: the cancel methods only log, and prepareRecording and
        // startRecording return -1.
        DmpLog.w(TAG, "cancelPrepareRecording unsupported");
    }

    @Override
    public void cancelRecording(int executionId) {
        DmpLog.w(TAG, "cancelRecording unsupported");
    }

    @Override
    public GLSurfaceView.Renderer getGLRenderer(PEVideoFormat peVideoFormat, boolean omniFlag) {
        // No single-view renderer is given out; getMultiViewGLRenderer below returns the sub
        // client's renderer instead.
        DmpLog.w(TAG, "getGLRenderer: unsupported");
        return null;
    }

    @Override
    public GLSurfaceView.Renderer getMultiViewGLRenderer() {
        return subViewClient != null ? subViewClient.getMultiViewGLRenderer(true) : null;
    }

    @Override
    public void onScreenShotFinished(String taskId, int result, Bitmap bitmap) {
        // Screenshot results from the sub client are only logged and are not passed on to any
        // listener.
        DmpLog.d(TAG, "onScreenShotFinished: taskId=" + taskId + ",result=" + result);
    }

    @Override
    public int prepareRecording(PEPrepareRecordingParam recordingParams) {
        DmpLog.w(TAG, "prepareRecording unsupported");
        return -1;
    }

    @Override
    public String screenshot(ScreenshotParam screenshotParams) {
        DmpLog.w(TAG, "screenshot unsupported");
        return "";
    }

    @Override
    public void setDisplay(SurfaceView surfaceView) {
        // These display setters only log; surfaces reach the sub client through setMultiSurface,
        // setGLSurfaceView or onSubViewSurfaceCreated.
        DmpLog.w(TAG, "setDisplay unsupported");
    }

    @Override
    public void setSurfaceView(Surface surface) {
        DmpLog.w(TAG, "setSurfaceView unsupported");
    }

    @Override
    public void setTextureView(TextureView textureView, Surface surface) {
        DmpLog.w(TAG, "setTextureView unsupported");
    }

    @Override
    public int startRecording(PEStartRecordingParam recordingParams) {
        DmpLog.w(TAG, "startRecording unsupported");
        return -1;
    }
}
