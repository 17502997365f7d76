package com.huawei.wiseplayer.playerinterface;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;
import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.PEPlayer;
import com.huawei.wiseplayer.peplayerinterface.PEPlayerListener;
import com.huawei.wiseplayer.playerinterface.mediacodecrender.ScreenshotResult;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.WarningLogger;
import unnamed.ExceptionLogger;
import unnamed.ErrorLogger;

@SuppressLint("NewApi")
@NBSInstrumented
public class PowerPlayer extends PlayerLogic implements PEPlayerListener, TimeShiftTimer.TimeShiftTimerHandler{

    /**
     * Default maximum buffer time in milliseconds, 40 seconds. SET_BUFFERING_TIME replaces it.
     */
    private  int originalMaxBufferTime = 40 * 1000;
    /**
     * 播放URL类型，单链接还是多链接
     */
    private int urlType;

    /**
     * Once set by OFFLINE_PLAY_USE_DATA_MODE, this stays true for the life of the instance.
     */
    private volatile boolean offlineUseDataMode = false;

    public boolean isReportUpdateFinish = false;

    public PEPlayer playerClient = null;

    /**
     * Set only from RENDER_MODE, and only when the value is an Integer.
     */
    private int mRenderMode = 0;

    /**
     * When true, setProperties accepts only SET_BLACK_SWITCH.
     */
    private boolean mIsBlackout = false;

    private DmpPlayer.OnInfoListener mOnInfoListener;
    private DmpPlayer.ScreenShotListener onScreenshotListener;

    public void seekToOnlyDash(int timeStamp) {
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " seekToOnly(): timeStamp =" + timeStamp);
        int tmpContentType = playPara.getContentType();

        // Content type 1 returns before any SQM report or seek start notification.
        if (tmpContentType == 1) {
            ExceptionLogger.log(new StringBuilder("InstanceId:"), instanceID, " AD player not support seek",
                    "HAPlayer_PowerPlayer");
            return;
        }

        ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " #&#seekToOnly", "HAPlayer_PowerPlayer");

        notifySQMInfo(1102, 0, null);
        isReportUpdateFinish = false;
        PlayerLog.d("HAPlayer_PowerPlayer",
                "InstanceId:" + instanceID + " seekTo(): playPara.contentType " + tmpContentType);
        /* 临界点seek到头尾 */
        int curTimeStamp = timeStamp > 2 ? timeStamp - 1 : timeStamp;

        // curTimeStamp is one less than timeStamp when timeStamp is above 2 (5000 becomes 4999); 0
        // to 2 pass through unchanged. Seek start is notified before the content type branches. A
        // type other than 0, 2 or 3 therefore gets the notification but no seek is issued.
        notifySeekStart(this);
        // Time-shift live: the seek position counts back from the end of the window
        if (tmpContentType == 2) {
            // This tests the raw timeStamp, not curTimeStamp. A request of 50 becomes 100, so with
            // a 3600000 window the seek lands at 3599900. A request of 100 becomes curTimeStamp 99
            // and is not raised.
            if (timeStamp < 100) {
                curTimeStamp = 100;
            }
            updateIsSeekingValue(true);
            // The seek target counts back from the end of the window. Timer and position are
            // updated only when the engine returns 0. Any other result clears the seeking flag,
            // forces buffering to 100 and posts message 4.
            if (0
                    == playerClient.pePlayerSeekTo(playPara.getMediaDuration()
                    - curTimeStamp)) {
                updateSeekFlag();
                timer.setTsRelativeTimeFromNow(playPara.getMediaDuration() - curTimeStamp);
                timer.hold();
                // The stored position is the offset back from the end, not an absolute time.
                playPara.setPlayPosition(curTimeStamp);
            } else {
                ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " seekTo failed", "HAPlayer_PowerPlayer");
                updateIsSeekingValue(false);
                onBufferingUpdate(100);
                handleSendMessage(4, 0, 0, null);
            }
        } else {
            if (tmpContentType == 3) {
                int seekTime = curTimeStamp;
                // Type 3 clamps the seek target to 6000 before the end, but playPosition still
                // records the unclamped request. With a duration of 600000 and a request of
                // 598000, curTimeStamp is 597999, the seek goes to 594000, and the position stored
                // is 597999.
                if (curTimeStamp > playPara.getMediaDuration() - 6000) {
                    seekTime = playPara.getMediaDuration() - 6000;
                }
                updateIsSeekingValue(true);
                // The engine result is ignored here, so the seek flag is set even if the seek is
                // refused.
                playerClient.pePlayerSeekTo(seekTime);
                playPara.setPlayPosition(curTimeStamp);
                updateSeekFlag();
                ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID,
                        " seekTo():vod send seekcomplete to listener", "HAPlayer_PowerPlayer");
            } else if (tmpContentType == 0) {
                updateIsSeekingValue(true);
                playerClient.pePlayerSeekTo(curTimeStamp);
                playPara.setPlayPosition(curTimeStamp);
                updateSeekFlag();
                ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID,
                        " seekTo():vod send seekcomplete to listener", "HAPlayer_PowerPlayer");
            }
        }


    }

    /**
     * handle screenshot result, utils.
     * @param code screenshot status code.
     * @param taskId taskId of screenshot.
     */
    public void sendScreenshotResult(int code, String taskId) {
        // Without a listener the result is only logged and is dropped.
        if (onScreenshotListener == null) {
            DmpLog.e("HAPlayer_PowerPlayer", "sendScreenshotResult screenShotListener is null");
            return;
        }
        DmpLog.i("HAPlayer_PowerPlayer", "send screenshot taskId: " + taskId + ", result: " + code);
        onScreenshotListener.onScreenShotFinished(taskId, code, null);
    }

    /**
     * send Screenshot failed result.
     * @param code screenshot result code.
     * @param taskId screenshot result taskId
     */
    public void sendShotFailedResult(int code, String taskId) {
        // Failures are reported as info 905 with extra -1 and an empty message. Without a listener
        // they are only logged.
        if (mOnInfoListener == null) {
            DmpLog.e("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " sendScreenshotResult mOnInfoListener is null");
            return;
        }
        ScreenshotResult result = new ScreenshotResult(taskId, code, "");
        DmpLog.w("HAPlayer_PowerPlayer", "InstanceId:" + instanceID +" send failed screenshot status:" + code);
        mOnInfoListener.onInfo(this, 905, -1, result);
    }

    @Override
    public void setDataSource(String playUrl) {

        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + "  setDataSource:" + playUrl);

        // An invalid url posts message 100 with 2 and leaves urlType and the data source
        // unchanged.
        if (!isDataSourceOK(playUrl)) {
            WarningLogger.log(new StringBuilder("InstanceId:"), instanceID, "  setDataSource() : path is empty",
                    "HAPlayer_PowerPlayer");
            handleSendMessage(100, 2, 0, null);
            return;
        }
        urlType = 0;
        // Media type and proxy are set before the decode type is read and passed to the engine.
        this.setMediaTypeAndProxy(playUrl);
        playerClient.setPEPara(playPara.getDecodeType());
    }

    public void setDataSourceOnly(String url) {
        if (!hasPlayer("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setDataSource()")) {
            return;
        }

        // A null url throws here, after the player check.
        String setDataSoueceUrl = url.trim();
        playPara.setInternalStart(false);

        // The native library directory is handed to the engine as the plugin path.
        String path = getContext().getApplicationInfo().nativeLibraryDir;
        playerClient.pePlayerSetParam(442045340, path);
        PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setDataSource() plugin path " + path + " playurl: "
            + DmpBase.darkenString(setDataSoueceUrl));

        playPara.setPlayUrl(setDataSoueceUrl);

        // This goes through setProperties, so the blackout and type checks apply.
        this.setProperties(HASetParam.PERFORMANCE_ADAPTIVE, 1);

        // Content ID and both key set IDs must be non-null. An empty value is not sent.
        if (!playPara.getContentId().isEmpty()) {
            /* content ID,设置到底层 */
            playerClient.pePlayerSetParam(423691091, playPara.getContentId());
        }

        /* 初始化EOP CA类型 */
        if (0 != playPara.getEopCaType()) {
            int eopCaType04 = switchToPlayCaType(playPara.getEopCaType());
            playerClient.pePlayerSetParam(426300126, eopCaType04);
        }

        /* 设置视频keyID */
        if (!playPara.getDrmVideoKeySetIdId().isEmpty()) {
            playerClient.pePlayerSetParam(490313749, playPara.getDrmVideoKeySetIdId());
        }

        /* 设置音频keyID */
        if (!playPara.getDrmAudioKeySetIdId().isEmpty()) {
            playerClient.pePlayerSetParam(490312405, playPara.getDrmAudioKeySetIdId());
        }
    }

    @Override
    public void setDisplay(SurfaceView view) {
        // This only logs and leaves the display unchanged.
        WarningLogger.log(new StringBuilder("InstanceId:"), instanceID, " setDisplay(),should not be involk ",
                "HAPlayer_PowerPlayer");
    }

    /**
     * set multi url for the player.
     * @param urls multi url
     */
    @Override
    public void setMultiDataSource(String[] urls) {

        if (urls == null) {
            WarningLogger.log(new StringBuilder("InstanceId:"), instanceID, " setMultiDataSource() url array is null",
                    "HAPlayer_PowerPlayer");
            handleSendMessage(100, 2, 0, null);
            return;
        } else if (urls.length == 0 || urls.length > 8) {
            PlayerLog.e("HAPlayer_PowerPlayer", "InstanceId:"
                    + instanceID
                    + " setMultiDataSource() url array length is 0 or Greater than "
                    + 8);
            handleSendMessage(100, 3, 0, null);
            return;
        }

        for (String url : urls) {
            if (!isDataSourceOK(url)) {
                WarningLogger.log(new StringBuilder("InstanceId:"), instanceID,
                        "  setMultiDataSource() : path is empty", "HAPlayer_PowerPlayer");
                handleSendMessage(100, 2, 0, null);
                return;
            }
        }
        urlType = 1;
        // Media type and proxy come from the first url only. Nothing is stored unless every url
        // passed.
        setMediaTypeAndProxy(urls[0]);
        playPara.setPlayUrlArray(urls);
        playerClient.setPEPara(playPara.getDecodeType());
    }

    @Override
    public int setProperties(HASetParam setParamkey, Object value) {
        PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setProperties");
        if (!hasPlayer("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setProperties: " + "key=" + setParamkey
                + ",value=" + value)) {
            return -1;
        }

        if (null == setParamkey) {
            WarningLogger.log(new StringBuilder("InstanceId:"), instanceID, " setProperties: key=null",
                    "HAPlayer_PowerPlayer");
            return -1;
        }
        // While blacked out, every key except SET_BLACK_SWITCH returns 803, so the switch can
        // still be turned back off.
        if (mIsBlackout && (setParamkey != HASetParam.SET_BLACK_SWITCH)) {
            ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " setProperties unExcute: status: BlackOut",
                    "HAPlayer_PowerPlayer");
            return 803;

        }
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setProperties: " + "key=" + setParamkey
                + ",value=" + value);

        Class valueType = setParamkey.getValueType();
        // The class must match exactly. A subclass or boxed type other than getValueType() is
        // rejected with -1, and so is null.
        if (value == null || !(value.getClass().equals(valueType))) {
            PlayerLog.e("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setProperties: key=" + setParamkey
                    + ",value is not " + valueType.getName());
            return -1;
        }
        return setPropertiesOnly(setParamkey, value);
    }

    @Override
    public int setPropertiesOnly(HASetParam setParamkey, Object value) {

        int ret = 0;

        // No type check is made here, so callers that bypass setProperties must pass the exact
        // boxed type each case casts to.
        if (setParamkey == null || value == null) {
            PlayerLog.e("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setPropertiesOnly: invalid key=" + setParamkey
                    + " or invalid value");
            return -1;
        }

        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setPropertiesOnly: " + "key=" + setParamkey
                + ",value=" + value);

        // The value is recorded in playPara before any per-key validation. A value later rejected,
        // such as VIDEO_ADJUST_MODE 2, stays stored even though 1 is returned.
        this.playPara.setObjectProperties(setParamkey, value);

        //设置代理透传参数
        boolean proxy = setProxyPropertiesOnly(setParamkey, value);
        if (!proxy) {
            switch (setParamkey) {
                case RENDER_MODE:
                    if (value instanceof Integer) {
                        mRenderMode = (Integer) value;
                        PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId: " + instanceID + "mRenderMode: " + mRenderMode);
                    }
                    break;
                case SET_SMPTE_LANGUAGE:
                case SWITCH_SMPTE_SUBTITLE:
                case SET_SUBSCRIBE_ID:
                case SET_CONTENT_CODE:
                case SET_PHYSICAL_DEVICE_ID:
                    break;
                case PERFORMANCE_ADAPTIVE:
                case HTTP_MONITOR:
                case SEGMENT_MONITOR:
                case BWSWITCH_MONITOR:
                case SET_LOCALCACHE:
                case SET_LOCALCACHE_PARAM:
                case SET_LOCALCACHE_THREAD_NUM:
                case SET_AUDIO_FADE_OUT:
                case SET_LOG_OUTPUT_DIR:
                case SET_LOG_LEVEL:
                case SET_VIDEO_SCALING:
                case SET_DOLBY_DAA_END_POINT:
                case SET_DOLBY_DAA_DAP_ONOFF:
                case SET_DOLBY_DAA_DIALOG_ENHANCEMENT:
                case SET_BUFFERING_SIZE_LIMIT:
                case SET_QP_FOR_UVMOS_ENABLE:
                case DEFAULT_BITRATE:
                case SET_HDR_START:
                case SYNC_AUDIO_VIDEO:
                case PLAY_LOOP_RANGE:
                case VIDEO_BLACK_BORDER:
                case AUDIO_SEND_AFTER_VIDEO:
                case VIDEO_SR:
                case DEFAULT_MAIN_VIEWPOINT:
                case PLAYER_GROUP:
                case START_ON_MOSAIC:
                case CACHED_FRAME_COUNT:
                case SET_CONFIG_CODEC_WITH_MAX_REZ:
                case SET_CONFIG_SKIP_TO_KEY_FRAME:
                    setPropertiesDirect(setParamkey, value);
                    break;
                case ASPECT_RATIO_USER:
                    return setVideoAspectRatio(2,
                                                100,
                                                (int)(((Float) value).floatValue() * 100.0F));
                case VIDEO_ADJUST_MODE:
                    int adjustMode = ((Integer)value).intValue();
                    // 不在param之内
                    if (adjustMode != 0
                            && adjustMode != 1) {
                        return 1;
                    }
                    playerClient.pePlayerSetParam(985041523, value);
                    break;
                case SET_BLACK_SWITCH:
                    return setBlackSwitch((int)value);
                case SET_CC_SUBITITLE:
                case SET_CC_ONOFF:
                case SET_ABILITY_TYPE:
                case SET_VOLUME:
                case SWITCH_BANDWIDTH_MODE:
                case VIDEO_TYPE:
                case AUDIO_PREFER_LANG:
                case TEXT_PREFER_LANG:
                case SET_PLAY_BUFFER_PARA:
                case SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD:
                case DRM:
                case SCALE_MODE:
                case DESIGNATED_BITRATE:
                case SWITCH_BANDWIDTH_SMOOTH:
                case SWITCH_AUDIO_TRACK:
                case SET_AAC_MAX_OUT_CHANNEL:
                case MAX_PLAYER_BITRATE:
                case MIN_PLAYER_BITRATE:
                case PUSH_BLANK_BUFFERS_ON_STOP:
                case REFRESH_URL:
                case START_MEM_CHECK:
                case VR_VIEW_ANGLE:
                case EXTERNAL_BITRATE_PARAM:
                case FLV_LIVE_CHASE_FRAME_SWITCH:
                case FLV_LIVE_CHASE_FRAME_PARAM:
                case SET_SURFACE_SIZE:
                case STOP_REQUEST_STREAM:
                case SET_VIDEO_RENDER_FIRST_FRAME:
                case QDS_ABTEST_PARAM:
                case WIRELESS_CTRL_STRATEGY:
                case INIT_BITRATE:
                case PRELOAD_BITRATE:
                case TRACE_HEADER:
                case TIME_DIFF_UTC:
                case PROXY_ON:
                case SUBTITLE_FONT_FILE_PATH:
                case RANGE_PLAYER_BITRATE:
                    setPropertiesValue(setParamkey, value);
                    break;
                case EXTERNAL_SUBTITLES_PARAM:
                    // The external subtitle parameter is cleared first. An empty or null string
                    // only clears it; otherwise the new value is set.
                    playerClient.pePlayerSetParam(492677017, 0);
                    if (!TextUtils.isEmpty((String) value)) {
                        playerClient.pePlayerSetParam(setParamkey.getPeKey(),value);
                    }
                    break;
                case AUDIO_CHANNEL_MODE:
                    if (!setAudioChannelMode(value)) {
                        return 1;
                    }
                    break;
                case AUDIO_VOLUME_ADJUST_MODE:
                    return setAudioVolumeAdjustMode(value);
                case AUDIO_AC3_DIRECT_OUTPUT:
                    return setAudioAc3DirectOutput(value);
                case AUDIO_CHANNEL_OUT_MODE:
                    if (!setAudioChannelOutMode(value)) {
                        return 1;
                    }
                    break;
                case SET_PLAY_MODE:
                    // Mode 0 reports SQM 1102, the same code sent at seek start. The engine result
                    // is returned directly.
                    if ((int)value == 0) {
                        notifySQMInfo(1102, 0, null);
                        ErrorLogger.log(new StringBuilder("InstanceId: "), instanceID, "StallingCount no statistics ",
                                "HAPlayer_PowerPlayer");
                    }
                    return playerClient.pePlayerSetParam(setParamkey.getPeKey(), value);

                case SET_PLAY_SPEED:
                    Integer speedResult = setPlaySpeed(value);
                    // A null result means the speed was taken without an early return, and the
                    // closing log runs with ret 0.
                    if (speedResult != null) {
                        return speedResult;
                    }
                    break;
                case SET_H2SDR_RECREATE_CODEC:
                    return setH2sdrRecreateCodec(value);
                case SET_SWITCH_BW_RECREATE_CODEC:
                    return setSwitchBwRecreateCodec(value);
                case VIDEO_DETECT:
                    PlayerLog.i("HAPlayer_PowerPlayer", "VIDEO_DETECT:" + setParamkey.getPeKey() + "  value" + value);
                    playerClient.setWiseDanmuDetect(setParamkey.getPeKey(), value);
                    break;
                case TSTV_LENGTH:
                    playPara.setMediaDuration((Integer) value);
                    break;
                case SWITCH_EXTERNAL_SUBTITLES_TRACK:
                case SWITCH_SUBTITLES_TRACK:
                    setSubtitle(setParamkey, (String) value);
                    break;

                case MAIN_VIEWPOINT:
                    isReportUpdateFinish = false;
                    ret = playerClient.pePlayerSwitch(388838944,
                                    value) == 0 ? 0 : -1;

                    // MAIN_VIEWPOINT is removed again after the switch, so it never stays in
                    // playPara.
                    this.playPara.removeObjectProperties(HASetParam.MAIN_VIEWPOINT);
                    break;
                case HISTORY_PLAY_POINT:
                    int historyPlayPoint = (int)value;
                    this.playPara.setHistoryPlayPoint(historyPlayPoint);
                    this.playPara.setPlayPosition(historyPlayPoint);
                    break;
                case PLAY_RATE:
                    // Only the magnitude of the rate is passed, so a negative value acts like its
                    // positive.
                    float rate = Math.abs((Float) value);
                    // set internal play rate
                    playerClient.pePlayerSwitch(510752545, rate);
                    PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + "  setProperties() ->" + "SWITCH_TRICK_MODE_REWIND:" + rate);
                    break;

                case HLS_LIVE_PLAYLIST_SIZE_LIMIT:
                    playProxy.setLiveDelaySwitch(0);
                    playerClient.pePlayerSetParam(376006110,value);
                    break;
                case SET_VISUALIZATION:
                    //可视化适配 视频消息走PEVISUAL
                    playerClient.pePlayerSetParam(540639959, "PEVISUAL");
                    playerClient.pePlayerSetParam(541972438, value);
                    break;
                case SET_BUFFERING_TIME:
                    // Seconds are stored as milliseconds here (30 becomes 30000), while the engine
                    // receives the value in seconds.
                    originalMaxBufferTime = ((Integer) value) * 1000;
                    playerClient.pePlayerSetParam(490595102, value);
                    break;
                case PROTOCOL_MODE:
                    playerClient.pePlayerSetParam(493933598, value);
                    break;
                case VIDEO_DECODER_PARAM:
                    setDecoderParam(value);
                    break;
                case SET_PE_SELECT:
                    playerClient.pePlayerSelect((String)value);
                    break;
                case HTTP_PROTOCOL:
                    if (value instanceof Integer) {
                        // This is a static DmpBase call, not a per-instance setting.
                        DmpBase.setHttpProtocol((Integer) value);
                    }
                    break;
                case OFFLINE_PLAY_USE_DATA_MODE:
                    if (value instanceof Integer) {
                        Integer useDataMode = (Integer) value;
                        // Only 1 turns this mode on. No other value ever turns it back off.
                        if (useDataMode == 1) {
                            offlineUseDataMode = true;
                            playProxy.setOfflineUseDataMode(useDataMode);
                        }
                    }
                    break;
                case FLV_LIVE_STARTPTS:
                    PlayerLog.i("HAPlayer_PowerPlayer", "FLV_LIVE_STARTPTS: " + setParamkey.getPeKey() + " value: " + value);
                    if (value instanceof Integer) {
                        playerClient.pePlayerSetParam(274333718, value);
                    }
                    break;
                default:
                    // Keys not listed here go to the superclass setProperties, and its result is
                    // returned as is.
                    return super.setProperties(setParamkey, value);
            }
        }

        // VOD_INFO is darkened before logging and must be a String.
        if (setParamkey == HASetParam.VOD_INFO) {
            DmpLog.i("HAPlayer_PowerPlayer",
                "InstanceId:" + instanceID + " setPropertiesOnly end key=" + setParamkey +
                    ",value=" + DmpBase.darkenString((String) value));
        } else {
            DmpLog.i("HAPlayer_PowerPlayer",
                "InstanceId:" + instanceID + " setPropertiesOnly end key=" + setParamkey + ",value=" + value);
        }
        return ret;
    }

    @Override
    public void setSurfaceSize(Surface surface, Rect outRect) {
        // This only logs; neither the surface nor the rect is used.
        ExceptionLogger.log(new StringBuilder("InstanceId:"), instanceID, " setSurfaceSize() ", "HAPlayer_PowerPlayer");
    }

    @Override
    public void setSurfaceView(Surface surface) throws IllegalArgumentException {
        // This only logs and never throws.
        WarningLogger.log(new StringBuilder("InstanceId:"), instanceID, "setSurfaceView(),should not be invoke",
                "HAPlayer_PowerPlayer");
    }

}
