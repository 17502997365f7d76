package com.huawei.wiseplayer.playerinterface;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.TextureView;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.HumanOutline;
import com.huawei.wiseplayer.peplayerinterface.PEAudioFormat;
import com.huawei.wiseplayer.peplayerinterface.PEBitrateRange;
import com.huawei.wiseplayer.peplayerinterface.PEPlayer;
import com.huawei.wiseplayer.peplayerinterface.PEPlayerListener;
import com.huawei.wiseplayer.peplayerinterface.PEPrepareRecordingParam;
import com.huawei.wiseplayer.peplayerinterface.PESegDownInfo;
import com.huawei.wiseplayer.peplayerinterface.PEStartRecordingParam;
import com.huawei.wiseplayer.playerinterface.dteit.DtEit;
import com.huawei.wiseplayer.playerinterface.mediacodecrender.MediaCodecRender;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wisevideo.NumberParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorLogHelper;
import unnamed.ErrorLogUtil;
import unnamed.ExceptionLogger;
import unnamed.ErrorLogger;
import unnamed.ExceptionLogger2;
import unnamed.LogMessageBuilder;
import unnamed.IntentFilterFactory;

@SuppressLint("NewApi")
public class PowerPlayer extends PlayerLogic implements PEPlayerListener,
        TimeShiftTimer.TimeShiftTimerHandler {
    private static final String TAG = "HAPlayer_PowerPlayer";
    /**
     * Together with percentager, gates startOnlyDash until buffering is reported finished.
     */
    public boolean isReportUpdateFinish = false;
    public DtEit mDtEitHandle = new DtEit();
    public PEPlayer playerClient = null;
    private boolean hasPrepared = false;

    public int percentager = 0;

    private int updateLoop = 0;

    private int mSurfaceType = 0;
    /**
     * JSON source for getVideoWidth and getVideoHeight.
     */
    private String videoFlowList = null;

    private MediaCodecRender mCodecRender = null;

    private DmpPlayer.OnInfoListener mOnInfoListener;

    @Override
    @SuppressLint("NewApi")
    public void setTextureView(TextureView textureView,
            Surface surfaceTexture) {
        // Only logs. This player takes its surface through setSurfaceSize.
        ErrorLogHelper.log(LogMessageBuilder.create("InstanceId:"), instanceID, " setTextureView ,should not be invoke", TAG);
    }

    public void setUTCTimeDash(int timeZoneSecond) {
        PlayerLog.i(TAG, ExceptionLogger2.joinWithValue(LogMessageBuilder.create("InstanceId:"), instanceID, " setPe PE_CONFIG_SET_TIME_ZONE_SECOND:", timeZoneSecond));
        // Requires a PE player; the offset is in seconds and goes to the PE player, whereas
        // setUTCTime goes to the proxy.
        playerClient.pePlayerSetParam(
                512873421, timeZoneSecond);
    }

    @Override
    public void start() {
        ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " start", TAG);
        // Start is queued as message -101 rather than run inline; it happens where that message is
        // handled.
        handleSendMessage(-101, 0, 0, null);
    }

    @Override
    public void startOnly() {
        // Only DASH uses startOnlyDash; every other media type goes through startHLS.
        switch (mediaType) {

        case DASH:
            startOnlyDash();
            break;
        default:
            startHLS();
            break;
        }
    }

    public void startOnlyDash() {
        ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, "  start()", TAG);
        if (playerClient == null) {
            ErrorLogHelper.log(LogMessageBuilder.create("InstanceId:"), instanceID, "  start() :failed, pePlayer is null", TAG);
            return;
        }
        // Play state and hasStarted are set before any state check, so they stay true even when
        // this method returns early below.
        playPara.setInPlayState(true);
        setHasStarted(true);
        int playerState = playerClient.pePlayerGetState();
        PlayerLog.i(TAG, IntentFilterFactory.builderOf("Startup_KPI start():playerState = ", playerState, " percentage:").append(
                percentager).append(" bufferFinish:").append(
                isReportUpdateFinish).toString());
        // Start is skipped in PE state 4, and while buffering is incomplete: below 100 percent
        // with no finish report. Either condition alone is enough.
        if (playerState == 4
                || (percentager < 100 && !isReportUpdateFinish)) {
            return;
        }
        // In states 2 and 3 this posts message 13 carrying event 205649550. That is the same shape
        // onPEPlayerEvent posts, so the handler treats it like an event arriving from the PE
        // player.
        if ((playerState == 3)
                || (playerState == 2)) {
            PlayerLog.i(TAG, "onPeBufferUpdate in start");
            handleSendMessage(13,
                    205649550, 0,
                    null);
        } else {
            playerState = playerClient.pePlayerGetState();
            PlayerLog.i(TAG, ExceptionLogger2.joinWithValue(LogMessageBuilder.create("InstanceId:"), instanceID, " Startup_KPI start():playerState = ", playerState));
            switch (playPara.getContentType()) {
                case 2:
                    if (playPara.isInPlayState()) {
                        timer.go();
                    }
                    // Seeks only when the relative time is out of range. Below 0 it seeks to 0;
                    // past the duration it seeks to duration - 1. With a duration of 3600 and a
                    // relative time of 3700 the seek target is 3599. In-range times cause no seek.
                    if (timer.getTsRelativeTimeFromNow() < 0) {
                        playerClient.pePlayerSeekTo(0);
                    } else if (timer.getTsRelativeTimeFromNow() > playPara
                            .getMediaDuration()) {
                        playerClient.pePlayerSeekTo(playPara.getMediaDuration() - 1);
                    }
                    startPEPlayer();
                    break;
                case 1:
                    startPEPlayer();
                    break;
                case 0:
                case 3:
                    PlayerLog.d(TAG,
                            LogMessageBuilder.create("InstanceId:").append(instanceID)
                                    .append("  start():playerstate is PEState.PE_STATE_PAUSE,call -> startPEPlayer;")
                                    .toString());
                    startPEPlayer();
                    break;
                default:
                    break;
            }
        }
    }

    public void startPEPlayer() {
        // Message 15 is posted only when the internal start succeeds.
        if (!startPEInternal()) {
            return;
        }
        handleSendMessage(15, 0, 0, null);
    }

    @Override
    public void stop() {
        if (!hasPlayer(TAG, ExceptionLogger2.join(LogMessageBuilder.create("InstanceId:"), instanceID, " stop()"))) {
            return;
        }

        // Does nothing without a player. Otherwise it clears hasPrepared and runs the base stop
        // before the PE player is stopped and the data freed.
        hasPrepared = false;

        super.logicStop();

        stopPEPlayer();

        freeData();
    }

    @Override
    public void suspend() {
        if (!hasPlayer(TAG, ExceptionLogger2.join(LogMessageBuilder.create("InstanceId:"), instanceID, " suspend()"))) {
            return;
        }

        playPara.setSuspend(true);
        super.logicSuspend();
        PlayerLog.d(TAG,
                LogMessageBuilder.create("InstanceId:").append(instanceID)
                        .append(" suspend() isReportUpdateFinish = ")
                        .append(isReportUpdateFinish).toString());
        setHdr();

        // In PE state 6 the saved play position is reset to 0.
        if (6 == playerClient.pePlayerGetState()) {
            playPara.setPlayPosition(0);
        }

        if ((1 == playPara.getDecodeType())
                || (2 == playPara
                        .getDecodeType())) {
            if (isUseOpenGLRender() && null != mCodecRender) {
                mCodecRender.suspendRender();
            }

            // Decode types 1 and 2 use this branch; every other decode type uses the else branch.
            // Here content types other than 0 and 2 are stopped outright.
            switch (playPara.getContentType()) {
                case 0:
                    // Both paths send SQM info 1102 before the PE player is stopped or reset.
                    if (isNeedStopPE()) {
                        ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " suspend():Stop PEPlayer", TAG);
                        notifySQMInfo(1102, 0, null);
                        stopPEPlayer();
                    } else {
                        // The param is set and the proxy download stopped before any pause. The PE
                        // player is reset afterwards whether or not it was paused.
                        playerClient.pePlayerSetParam(
                                240768925, 0);
                        playProxy
                                .stopDownload(PlayerProxy.StopDownloadTypeEnum.SWITCH_BACKGROUND_STOP);

                        if (playPara.isInPlayState()) {
                            if (4 == playerClient
                                    .pePlayerGetState()) {
                                ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " suspend():PEPlayer_Pause() in VOD/AD",
                                                        TAG);
                                playerClient.pePlayerPause();
                            } else {
                                PlayerLog.d(
                                        TAG,
                                        LogMessageBuilder.create("InstanceId:")
                                                .append(instanceID)
                                                .append(" suspend():do nothing :")
                                                .append(
                                                        playerClient
                                                                .pePlayerGetState())
                                                .toString());
                            }
                        } else {
                            ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID,
                                            " suspend():do nothing when no in playing of VOD/AD",
                                            TAG);
                        }
                        notifySQMInfo(1102, 0, null);
                        playerClient.pePlayerReset(980047696);
                    }
                    break;
                case 2:
                    if (playPara.isInPlayState()) {
                        Object obj = playerClient.pePlayerGetInfo(
                                442119822);

                        // The timer's absolute time changes only when the info is a positive Long.
                        // Otherwise the timer holds its earlier value.
                        if (obj instanceof Long) {
                            Long currentTime = (Long) obj;
                            if (currentTime > 0) {
                                timer.setTsAbsoluteTime(currentTime);
                            }
                        }
                        // Unlike the TSTV case in the else branch, this path pauses neither the
                        // proxy nor the PE player.
                        timer.hold();

                        ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " suspend():tstv in user play", TAG);
                    } else {
                        ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " suspend(): do nothing when no in playing of TSTV",
                                        TAG);
                    }
                    break;

                default:
                    ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " suspend():Stop PEPlayer", TAG);
                    notifySQMInfo(1102, 0, null);
                    stopPEPlayer();
                    break;
            }
        } else {
            switch (playPara.getContentType()) {
                case 0:
                case 3:
                    if (playPara.isInPlayState()) {
                        // The PE player is paused only in state 4; in other states it is left as
                        // is.
                        if (4 == playerClient
                                .pePlayerGetState()) {
                            ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " suspend():PEPlayer_Pause() in VOD/AD",
                                            TAG);
                            playerClient.pePlayerPause();
                        } else {
                            PlayerLog.d(
                                    TAG,
                                    LogMessageBuilder.create(
                                            "InstanceId:").append(instanceID)
                                            .append(" suspend():do nothing :")
                                            .append(
                                                    playerClient
                                                            .pePlayerGetState())
                                            .toString());
                        }
                    } else {
                        ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " suspend():do nothing when no in playing of VOD/AD",
                                        TAG);
                    }
                    break;
                case 1:
                    // In this branch only content type 1 stops the PE player. Types without a case
                    // do nothing.
                    stopPEPlayer();
                    break;
                case 2:
                    if (playPara.isInPlayState()) {
                        Object obj = playerClient.pePlayerGetInfo(
                                442119822);
                        if (obj instanceof Long) {
                            Long currentTime = (Long) obj;
                            if (currentTime > 0) {
                                timer.setTsAbsoluteTime(currentTime);
                            }
                        }
                        // The timer is held before the proxy and the PE player are paused.
                        timer.hold();
                        playProxy.pause();
                        if (4 == playerClient
                                .pePlayerGetState()) {
                            ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " suspend():PEPlayer_Pause() in TSTV",
                                            TAG);
                            playerClient.pePlayerPause();
                        }
                        ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " suspend():tstv in user play", TAG);
                    } else {
                        ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " suspend(): do nothing when no in playing of TSTV",
                                        TAG);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void updateBlackOutCode() {
        if (playProxy == null) {
            return;
        }
        String eitInfo = playProxy.getEitInfo();
        mDtEitHandle.addEitInfo(eitInfo);
        processEitEvent();
    }

    @Override
    public void updateDuration() {
        // The counter is compared before it is incremented, so calls one to ten only count up and
        // the eleventh call (old value 10) refreshes the duration and resets to 0. The duration is
        // refreshed once every 11 calls.
        if (updateLoop++ >= 10) {
            updateLoop = 0;
            refreshDuration();
        }
    }

    @Override
    public void videoDetectNotify(int eventType, Object obj) {
        if (obj instanceof HumanOutline) {
            // Only HumanOutline objects are forwarded, as info 1305, and eventType is not used.
            // mOnInfoListener must be set before such an object arrives.
            mOnInfoListener.onInfo(this,
                    1305, 0, obj);
        }
        DmpLog.d(TAG, "videoDetectNotify end");
    }

    public void setUTCTime(int utcTimeSecond) {
        playProxy.proxySetTimeZone(utcTimeSecond);
    }

    private void setRangePlayerBitrate(int min, int max) {
        PEBitrateRange bitrate = new PEBitrateRange(min, max);
        PlayerLog.d(TAG, LogMessageBuilder.create("InstanceId:").append(instanceID)
                .append(" bitrateRange old key: maxBitrate=").append(bitrate.getMaxBitrate())
                .append(", minBitrate=").append(bitrate.getMinBitrate()).toString());
        playerClient.pePlayerSetParam(
                225821473, bitrate);
    }

    @Override
    public void setSurfaceSize(Surface surface, Rect surfaceRectangel,
            int surfaceType) {
        PlayerLog.i(TAG, ExceptionLogger2.joinWithValue(LogMessageBuilder.create("InstanceId:"), instanceID,
                        " setSurfaceSize() surfaceType: ", surfaceType));
        // The surface, its type and the rectangle are stored before the render is created and the
        // window reset. logicPrepare runs last.
        mSurfaceType = surfaceType;
        setSurface(surface);
        this.surfaceRectangel = surfaceRectangel;

        if (isUseOpenGLRender()) {
            createMCodecRender(surface, surfaceRectangel);
        }
        resetPEWindow();

        super.logicPrepare(getContext());
    }

    public void sendShotFailedResult(int reason) {
        // Sends the failure with an empty description.
        sendShotFailedResult(reason, "");
    }

    @Override
    public void onPEPlayerEvent(int event, int param1, String param2) {
        // Events are dropped while there is no PE player. Otherwise they are queued as message 13
        // with the event and both parameters.
        if (playerClient == null) {
            ErrorLogHelper.log(LogMessageBuilder.create("InstanceId:"), instanceID, " OnPEPlayerEvent(): pelayer is null", TAG);
            return;
        }
        PlayerLog.i(TAG, ExceptionLogger2.joinWithValue(LogMessageBuilder.create("InstanceId:"), instanceID, " OnPEPlayerEvent() event:", event));
        handleSendMessage(13, event, param1, param2);
    }

    /**
     * Looks up the first StreamInfo entry whose Bitrate equals videoBitrate and reads its Height.
     * The StreamInfo value is itself a JSON array in string form, and Bitrate and Height must be
     * JSON strings. With StreamInfo "[{\"Bitrate\":\"2000000\",\"Height\":\"720\"}]", 2000000
     * gives 720. Any exception, including a cast of a non-string value, is logged and gives 0.
     */
    private int getVideoHeight(int videoBitrate) {
        int height = 0;
        try {
            JSONObject jsonObject = new JSONObject(videoFlowList);
            String streamInfoString = jsonObject.getString("StreamInfo");
            JSONArray jsonArray = new JSONArray(streamInfoString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject arrayItemJSONObject = (JSONObject) jsonArray.get(i);
                // A Bitrate that does not parse counts as 0, so a videoBitrate of 0 matches such
                // entries.
                if (videoBitrate == NumberParser.parseInt(
                        (String) arrayItemJSONObject.get("Bitrate"), 0)) {
                    if (arrayItemJSONObject.get("Height") != null) {
                        height = NumberParser.parseInt(
                                (String) arrayItemJSONObject.get("Height"), 0);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            PlayerLog.e(TAG, LogMessageBuilder.create("JSONException:").append(e.getMessage()).toString());
        } catch (Exception e) {
            ErrorLogUtil.logException(e, LogMessageBuilder.create("Exception:"), TAG);
        }
        return height;
    }

    /**
     * Same lookup as getVideoHeight, reading Width instead. No match or any exception gives 0.
     */
    private int getVideoWidth(int videoBitrate) {
        int width = 0;
        try {
            JSONObject jsonObject = new JSONObject(videoFlowList);
            String streamInfoString = jsonObject.getString("StreamInfo");
            JSONArray jsonArray = new JSONArray(streamInfoString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject arrayItemJSONObject = (JSONObject) jsonArray.get(i);
                if (videoBitrate == NumberParser.parseInt(
                        (String) arrayItemJSONObject.get("Bitrate"), 0)) {
                    if (arrayItemJSONObject.get("Width") != null) {
                        width = NumberParser
                                .parseInt((String) arrayItemJSONObject.get("Width"), 0);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            PlayerLog.e(TAG, LogMessageBuilder.create("JSONException:").append(e.getMessage()).toString());
        } catch (Exception e) {
            ErrorLogUtil.logException(e, LogMessageBuilder.create("Exception:"), TAG);
        }
        return width;
    }

    @Override
    public int onPEPlayerEvent(int eventType, Object obj) {
        if (eventType == 666040697
                && obj instanceof PEAudioFormat) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " checkAudioFormat", TAG);
            PEAudioFormat format = (PEAudioFormat) obj;
            if (format.codecId == 1101) {
                if (!checkAudioDirectOutput(1101)) {
                    PlayerLog.w(TAG,
                            LogMessageBuilder.create(
                                    "InstanceId:").append(instanceID)
                                    .append(" av3a direct output unsupported")
                                    .toString());
                    return 1;
                } else {
                    handleSendMessage(200,
                            1311, 0, null);
                    return 0;
                }
            } else if (format.codecId == 5) {
                handleSendMessage(200,
                        1311, 0, null);
                return 0;
            }
            PlayerLog.w(TAG, LogMessageBuilder.create("InstanceId:").append(instanceID).append(
                            " unknown codecId=").append(format.codecId).toString());
        }
        return -1;
    }

    // Converts one YUV sample to an opaque ARGB pixel, clamping each channel to 0..255.
    private static int convertYUVtoARGB(int y, int u, int v) {
        int r = y + (int) (u * 1.402F);
        int g = y - (int) (0.714F * u + v * 0.344F);
        int b = (int) (1.772F * v) + y;

        // Clamps each channel to 0..255: y = 250 and u = 10 give r = 250 + 14 = 264, stored as
        // 255.
        r = r > 255 ? 255 : (r < 0 ? 0 : r);
        g = g > 255 ? 255 : (g < 0 ? 0 : g);
        b = b > 255 ? 255 : (b < 0 ? 0 : b);
        return 0xff000000 | (b << 16) | (g << 8) | r;
    }

    private boolean isBufferTimeAvailable(int bufferTime) {
        // Accepts 10 to 900 inclusive.
        if ((bufferTime < 10) || (bufferTime > 900)) {
            return false;
        }
        return true;
    }

    private boolean isPercentAvailable(int limitPercent) {
        // Accepts 1 to 80 inclusive.
        if ((limitPercent < 1)
                || (limitPercent > 80)) {
            return false;
        }
        return true;
    }

    private void notifyleaveWeakNetWork() {
        setProperties(HASetParam.QDS_ABTEST_PARAM, "currentTime=-1,0,0");
    }

    private void switchBandwidthMode(HASetParam setParam, Object param) {
        // The PE key comes from the HASetParam, so the same param object selects which PE setting
        // receives the value.
        int peConfig = setParam.getPeKey();
        playerClient.pePlayerSetParam(peConfig, param);
    }

    private int switchToPlayCaType(int hwCaType) {
        // Maps 2 to 3, 3 to 4 and 4 to 5; every other value maps to 0.
        switch (hwCaType) {
            case 2:
                return 3;

            case 3:
                return 4;

            case 4:
                return 5;

            default:
                return 0;
        }
    }

    @Override
    public void cancelPrepareRecording(int recordingPrepareID) {
        playerClient.peCancelPrepareExtract(recordingPrepareID);
    }

    @Override
    public void cancelRecording(int recordingID) {
        playerClient.peCancelExtract(recordingID);
    }

    @Override
    public void onPEPlayerSegMonitor(PESegDownInfo segDownInfo) {
        // Segment download info is forwarded as message 9.
        handleSendMessage(9, segDownInfo);
    }

    @Override
    public int prepareRecording(PEPrepareRecordingParam param) {
        return playerClient.pePrepareExtract(param);
    }

    public void resetPEPlayer() {
        // Reset and stop share one internal path and differ only in the flag passed.
        stopPEPlayerInternal(true);
    }

    @Override
    public int setGLSurfaceView(GLSurfaceView glSurfaceView, int flag) {

        return 1;
    }

    public enum WirelessStrategy {

        /**
         * The positive values are distinct powers of two, so they can be combined as bits:
         * LowestBitrate | MemExpand = 5.
         */
        Cancel(-1), None(0), LowestBitrate(1), QdsDamp(2), MemExpand(4),
        DiscCache(8);

        private final int value;

        WirelessStrategy(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public void setMediaType(NetMedia mediaEnum) {
        this.mediaType = mediaEnum;
    }

    @Override
    public int setMultiSurface(Surface leftEyeSurface, Surface rightEyeSurface) {

        return 0;
    }

    @Override
    public int startRecording(PEStartRecordingParam param) {
        return playerClient.peStartExtract(param);
    }

    public void stopPEPlayer() {
        stopPEPlayerInternal(false);
    }


}
