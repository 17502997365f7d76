package com.huawei.wiseplayer.playerinterface;

import android.annotation.SuppressLint;
import android.opengl.GLSurfaceView;
import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.dmpbase.DmpLock;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.PEBWSwitchInfo;
import com.huawei.wiseplayer.peplayerinterface.PECCMulLangs;
import com.huawei.wiseplayer.peplayerinterface.PECdnInfo;
import com.huawei.wiseplayer.peplayerinterface.PEDataType;
import com.huawei.wiseplayer.peplayerinterface.PEHttpDownInfo;
import com.huawei.wiseplayer.peplayerinterface.PEMemInfo;
import com.huawei.wiseplayer.peplayerinterface.PEPlayer;
import com.huawei.wiseplayer.peplayerinterface.PEPlayerListener;
import com.huawei.wiseplayer.peplayerinterface.PERecordedThumbnail;
import com.huawei.wiseplayer.peplayerinterface.PEScreenShotRecord;
import com.huawei.wiseplayer.peplayerinterface.PEVideoFrame;
import com.huawei.wiseplayer.peplayerinterface.PEVideoInfo;
import com.huawei.wiseplayer.playerinterface.entity.DRMInfo;
import com.huawei.wiseplayer.playerinterface.mediacodecrender.MediaCodecRender;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.PlayerPara;
import com.huawei.wisevideo.MemoryInfoUtil;
import com.huawei.wisevideo.ObjectStringifier;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayList;

import unnamed.ErrorLogger;
import unnamed.LogMessageBuilder;
import unnamed.MessageJoiner;
import unnamed.WarningLogger;

@SuppressLint("NewApi")
@NBSInstrumented
public class PowerPlayer extends PlayerLogic implements PEPlayerListener, TimeShiftTimer.TimeShiftTimerHandler {
    /**
     * Passed to the engine as the allowed-use percent whenever it asks for memory info.
     */
    private int adjustBufferPercent = 0;

    private DRMInfo mDRM = null;

    public boolean isReportUpdateFinish = false;

    public PEPlayer playerClient = null;

    private int mRenderMode = 0;

    private int mSurfaceType = 0;

    private String videoFlowList = null;

    /**
     * Holds 2 until the DRM kind is settled, then 1 for a media DRM path or 0 for none.
     * isUseOpenGLRender only refuses OpenGL on 1, so the undecided value 2 does not block it.
     */
    private int isMediaDrm = 2;

    private MediaCodecRender mCodecRender = null;

    /**
     * Guards currentScreenShotTaskId so a screenshot callback reads and clears the same task id.
     */
    private DmpLock screenShotLock = new DmpLock();

    private String currentScreenShotTaskId = "";

    /**
     * Works only while the flag is still 2, so once it is 0 or 1 it stays fixed. No DRM info gives
     * 0 and Widevine gives 1 without asking the engine.
     */
    public void getMediaDrmFlag() {
        if (this.isMediaDrm == 2) {
            DRMInfo drmInfo = this.mDRM;
            if (drmInfo == null) {
                this.isMediaDrm = 0;
                return;
            }
            if (drmInfo.isWidevine()) {
                this.isMediaDrm = 1;
                return;
            }
            if (this.mDRM.isChinaDrm() || this.mDRM.isPlayReady()) {
                Object properties = getProperties(HAGetParam.GET_DRM_TYPE);
                if (properties instanceof String) {
                    String str = (String) properties;
                    // An empty DRM type keeps the flag at 2, so the next call asks again instead
                    // of locking in a guess.
                    if (str.isEmpty()) {
                        this.isMediaDrm = 2;
                        return;
                    } else if (!str.equals("11") && !str.equals("40")) {
                        this.isMediaDrm = 1;
                        return;
                    } else {
                        this.isMediaDrm = 0;
                        return;
                    }
                }
            }
            // Reached for other DRM kinds and for non-string properties, including null when there
            // is no player.
            this.isMediaDrm = 0;
        }
    }

    @Override
    public GLSurfaceView.Renderer getMultiViewGLRenderer() {
        WarningLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getMultiViewGLRenderer ,should not be invoke", "HAPlayer_PowerPlayer");
        return null;
    }

    @Override
    public int getVideoHeightByBitrate(int i) {
        // Stays 0 until the flow list has been fetched through getProperties(VIDEO_FLOW_LIST).
        if (this.videoFlowList == null) {
            WarningLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getVideoHeightByBitrate, videoFlowList is null", "HAPlayer_PowerPlayer");
            return 0;
        }
        return getVideoHeight(i);
    }

    @Override
    public int getVideoWidthByBitrate(int i) {
        if (this.videoFlowList == null) {
            WarningLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getVideoWidthByBitrate, videoFlowList is null", "HAPlayer_PowerPlayer");
            return 0;
        }
        return getVideoWidth(i);
    }

    /**
     * Returning true means the caller must restart. A resume in place is tried only for content
     * type 0 with the engine state in 3..5. States at or below 2 or above 5 always need a restart.
     */
    public boolean isNeedRestart() {
        if (this.playPara.getContentType() != 0) {
            return true;
        }
        if (this.playerClient.pePlayerGetState() <= 2 || this.playerClient.pePlayerGetState() > 5) {
            return true;
        }
        ErrorLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " resumeOnly(): resumeDownload ", "HAPlayer_PowerPlayer");
        this.playerClient.pePlayerSetParam(240768925, 1);
        this.playProxy.resumeDownload(PlayerProxy.StopDownloadTypeEnum.SWITCH_BACKGROUND_STOP);
        ErrorLogger.logWithInstance(new StringBuilder().append("InstanceId:"), this.instanceID, " resumeOnly(): in vod", "HAPlayer_PowerPlayer");
        resetPEWindow();
        // The report flag is cleared before the reset and restored only when the reset returns 0.
        // Any other result leaves it false.
        boolean reportUpdateFinish = this.isReportUpdateFinish;
        this.isReportUpdateFinish = false;
        int pePlayerReset = this.playerClient.pePlayerReset(297985479);
        StringBuilder builder = LogMessageBuilder.start("InstanceId:");
        builder.append(this.instanceID);
        builder.append(" resumeOnly(): ret = ");
        builder.append(pePlayerReset);
        builder.append(" isReportUpdateFinishTemp: ");
        builder.append(reportUpdateFinish);
        PlayerLog.d("HAPlayer_PowerPlayer", builder.toString());
        // -1 means the reset failed, so the engine is stopped and a full restart is requested.
        if (pePlayerReset == -1) {
            stopPEPlayer();
            return true;
        } else if (pePlayerReset == 1) {
            notifySQMInfo(1102, 0, null);
        } else if (pePlayerReset == 0) {
            this.isReportUpdateFinish = reportUpdateFinish;
        }
        if (this.playPara.isInPlayState()) {
            // In pause state the pending buffer message is removed first, so a stale buffering
            // update does not follow the paused event.
            if (this.playerClient.pePlayerGetState() == 5) {
                PlayerLog.d("HAPlayer_PowerPlayer", LogMessageBuilder.start("InstanceId:").append(this.instanceID).append(" PEState: PE_STATE_PAUSE ").toString());
                removeBufferMessage();
                handleSendMessage(13, 477472163, 0, null);
            } else {
                handleSendMessage(13, 205649550, 0, null);
            }
        }
        return false;
    }

    /**
     * Uses the same state range as isNeedRestart: only states 3..5 can keep the engine running.
     */
    public boolean isNeedStopPE() {
        if (this.playerClient.pePlayerGetState() <= 2 || this.playerClient.pePlayerGetState() > 5) {
            return true;
        }
        return false;
    }

    /**
     * OpenGL rendering needs all four conditions together: a SurfaceView, a non-direct render
     * mode, a non-software decode type, and no hardware DRM.
     */
    public boolean isUseOpenGLRender() {
        if (this.mSurfaceType != 0) {
            DmpLog.i("HAPlayer_PowerPlayer", LogMessageBuilder.start("InstanceId:").append(this.instanceID).append(" surfaceType is not surfaceView").toString());
            return false;
        } else if (this.mRenderMode == 0) {
            DmpLog.i("HAPlayer_PowerPlayer", LogMessageBuilder.start("InstanceId:").append(this.instanceID).append(" mRenderMode is render direct ").toString());
            return false;
        } else if (this.playPara.getDecodeType() == 0) {
            DmpLog.i("HAPlayer_PowerPlayer", LogMessageBuilder.start("InstanceId:").append(this.instanceID).append(" mCodecMode is SOFTWARE_DECODE ").toString());
            return false;
        } else if (this.isMediaDrm == 1) {
            DmpLog.i("HAPlayer_PowerPlayer", LogMessageBuilder.start("InstanceId:").append(this.instanceID).append(" isHardwareDRM").toString());
            return false;
        } else {
            return true;
        }
    }

    public void notifyCodecRenderVideoSizeChanged(int i, int i2) {
        MediaCodecRender mediaCodecRender;
        if (isUseOpenGLRender() && (mediaCodecRender = this.mCodecRender) != null) {
            mediaCodecRender.onVideoSizeChanged(i, i2);
        }
    }

    @Override
    public void onGenerateScreenShot(PEScreenShotRecord record) {
        StringBuilder builder = LogMessageBuilder.start("InstanceId:");
        builder.append(this.instanceID);
        builder.append(" onGenerateScreenShot: screenShot=");
        builder.append(record);
        PlayerLog.i("HAPlayer_PowerPlayer", builder.toString());
        // The task id is used once and then cleared, so a later callback without a new request
        // reports an empty id.
        synchronized (this.screenShotLock) {
            if (record.getFilePath().isEmpty()) {
                // An empty file path means no image was produced, so result code 6 is sent instead
                // of the record.
                sendScreenshotResult(6, this.currentScreenShotTaskId);
            } else {
                record.setTaskId(this.currentScreenShotTaskId);
                handleSendMessage(22, record);
            }
            this.currentScreenShotTaskId = "";
        }
    }

    @Override
    public void onGenerateThumbnail(PERecordedThumbnail thumbnail) {
        StringBuilder builder = LogMessageBuilder.start("InstanceId:");
        builder.append(this.instanceID);
        builder.append(" onGenerateThumbnail: thumbnail=");
        builder.append(thumbnail);
        PlayerLog.i("HAPlayer_PowerPlayer", builder.toString());
        handleSendMessage(18, thumbnail);
    }

    @Override
    public void onPEPlayerBWSwitchMonitor(PEBWSwitchInfo switchInfo) {
        StringBuilder builder = LogMessageBuilder.start("InstanceId:");
        builder.append(this.instanceID);
        builder.append(" onPEPlayerBWSwitchMonitor: PEBWSwitchInfo=");
        builder.append(switchInfo);
        PlayerLog.i("HAPlayer_PowerPlayer", builder.toString());
        handleSendMessage(8, switchInfo);
    }

    @Override
    public void onPEPlayerEvent(int i) {
        if (this.playerClient == null) {
            WarningLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " OnPEPlayerEvent(): pelayer is null", "HAPlayer_PowerPlayer");
            return;
        }
        PlayerLog.i("HAPlayer_PowerPlayer", MessageJoiner.joinWithValue(LogMessageBuilder.start("InstanceId:"), this.instanceID, " OnPEPlayerEvent() event:", i));
        // this event is delivered delayed instead of immediately
        if (443864209 == i) {
            sendMessageAtPeriod(13, i, 0, null, 250);
        } else {
            handleSendMessage(13, i, 0, null);
        }
    }

    @Override
    public void onPEPlayerGetMemInfo(Object obj) {
        if (obj == null) {
            PlayerLog.e("HAPlayer_PowerPlayer", "onPEPlayerGetMemInfo value is null");
            return;
        }
        if (obj instanceof PEMemInfo) {
            PEMemInfo memInfo = (PEMemInfo) obj;
            // Cast to long before multiplying by 1024, so large totals do not overflow int.
            // Available memory is passed through unscaled.
            memInfo.setMemTotal(((long) MemoryInfoUtil.getTotalMemory()) * 1024);
            memInfo.setMemUsedSize(((long) MemoryInfoUtil.getUsedMemory()) * 1024);
            memInfo.setMemAvailSize(MemoryInfoUtil.getAvailableMemory(getContext()));
            memInfo.setAllowUsedPercent(this.adjustBufferPercent);
        }
    }

    @Override
    public void onPEPlayerHttpMonitor(PEHttpDownInfo httpDownInfo) {
        StringBuilder builder = LogMessageBuilder.start("InstanceId:");
        builder.append(this.instanceID);
        builder.append(" OnPEPlayerHttpMonitor: PEHttpDownInfo=");
        builder.append(httpDownInfo);
        PlayerLog.i("HAPlayer_PowerPlayer", builder.toString());
        handleSendMessage(7, httpDownInfo);
    }

    @Override
    public Object getProperties(HAGetParam param) {
        // Returns null, skipping the trace log, when there is no engine.
        if (!hasPlayer("HAPlayer_PowerPlayer", LogMessageBuilder.start("InstanceId:").append(this.instanceID).append(" getProperties():").append(param).toString())) {
            return null;
        }
        Object obj = null;
        switch (param) {
            case BUFFER_LENTH:
            case PLAY_BITRATE:
            case AUDIO_TRACK_INFO:
            case VIDOE_FPS:
            case I_FRAME_NUM:
            case VIDEO_DROPPED_FRAMES:
            case VIDEO_INFO_FPS:
            case SMPTE_SWITCH_STATUS:
            case CC_PRESENT_CCID:
            case PRESENT_AUDIO:
            case PLAYING_ABSOLUTE_TIME:
            case CC_SWITCH:
            case DOLBY_DAA_END_POINT:
            case DOLBY_DAA_DAP_ONOFF:
            case DOLBY_DAA_DIALOG_ENHANCEMENT:
            case GET_QP_FOR_UVMOS:
            case GET_PLAYING_TIME:
            case GET_PLAY_SPEED:
            case GET_MEDIA_TYPE:
            case GET_PLAY_MODE:
            case SUPPORT_VIDEO_DETECT:
            case SUPPORT_VIDEO_SR:
            case VIDEO_SR_TYPE:
            case VIDEO_DECODE_GENERAL_STALLING:
            case VIDEO_DECODE_SERIOUS_STALLING:
                obj = this.playerClient.pePlayerGetInfo(param.getPeKey());
                break;
            case GET_CLUSTER_ID:
                // Stays null until CDN info has been received.
                PECdnInfo cdnInfo = this.lastCdnInfo;
                if (cdnInfo != null) {
                    obj = cdnInfo.clusterId;
                    break;
                }
                break;
            case VIDEO_FLOW_LIST:
                getVideoFlowListIfNeeded();
                obj = this.videoFlowList;
                break;
            case PRESENT_SUBTITLE:
                obj = getCurrentSubtitle();
                break;
            case SUBTITLES_TRACK_INFO:
                obj = getSubtitleList();
                break;
            case EXTERNAL_SUBTITLES_TRACK_INFO:
                obj = getExternalSubtitleList();
                break;
            case EXTERNAL_SUBTITLES_TRACK_INFO_EXT:
                obj = getExternalSubtitlesParam();
                break;
            case SMPTE_PRESENT_ID:
                // These SMPTE keys always return empty values here.
                obj = "";
                break;
            case SMPTE_SUBTITLE_DATA:
                obj = new String[0];
                break;
            case CC_SUBTITLE_DATA:
                Object ccLangsInfo = this.playerClient.pePlayerGetInfo(288675286);
                if (!(ccLangsInfo instanceof PECCMulLangs)) {
                    break;
                } else {
                    // Only the keys of the filtered caption map are returned, as a new list.
                    obj = new ArrayList<>(filterCCData((PECCMulLangs) ccLangsInfo).keySet());
                    break;
                }
            case REAL_TIME_BITRATE:
                obj = handleRealTimeBitrate();
                break;
            case MEDIA_CODEC_TYPE:
                Object codecVideoInfo = this.playerClient.pePlayerGetInfo(541951001);
                if (!(codecVideoInfo instanceof PEVideoInfo)) {
                    break;
                } else {
                    obj = ((PEVideoInfo) codecVideoInfo).getVmosCodecType();
                    break;
                }
            case PLAYER_VERSION:
                obj = PEPlayer.pePlayerGetVersion();
                break;
            case MEDIA_BITRATES:
                obj = getMediaBitrates();
                break;
            case DOWNLOAD_SPEED:
                obj = getDownloadSpeed();
                break;
            case PRESENT_STATE:
                obj = Integer.valueOf(this.playerClient.pePlayerGetState());
                break;
            case ORIGINAL_URL:
                obj = this.playPara.getPlayUrl();
                break;
            case PLAY_TYPE:
                obj = Integer.valueOf(this.playPara.getContentType());
                break;
            case MEDIA_PLAYING_STATUS:
                obj = Boolean.valueOf(this.playPara.isInPlayState());
                break;
            case LAST_ERROR:
                obj = getLastRecordError();
                break;
            case GET_VIDEO_FRAM:
                Object frameData = this.playerClient.pePlayerGetData(PEDataType.PE_DATA_TYPE_VIDEO_FRAME);
                if (!(frameData instanceof PEVideoFrame)) {
                    break;
                } else {
                    // The frame is written to a fixed path on external storage, so each call
                    // overwrites the previous image.
                    obj = compressToJpeg1("/sdcard/dmp_video.jpg", (PEVideoFrame) frameData);
                    break;
                }
            case GET_CURRENT_DECODETYPE:
                obj = Integer.valueOf(this.playPara.getDecodeType());
                break;
            case GET_PLAY_SESSIONID:
                obj = this.uuid;
                break;
            case GET_VOLUME:
                // Returns directly and so skips the trace log below.
                return getVolume(param);
            case VIDEO_INFO:
                Object videoInfo = this.playerClient.pePlayerGetInfo(541951001);
                if (videoInfo instanceof PEVideoInfo) {
                    obj = videoInfo;
                    break;
                } else {
                    WarningLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getVideoInfo failed", "HAPlayer_PowerPlayer");
                    break;
                }
            case LOAD_SO_ERROR_MESSAGE:
                obj = DmpBase.getLoadSoErrorMessage();
                break;
            case GET_DRM_TYPE:
                obj = this.playPara.getDrmType();
                break;
            case VIDEO_CURRENT_DISPLAYER_TIME:
                obj = this.playerClient.pePlayerGetInfo(239982483);
                break;
            case MEDIACODEC_ERROR_INFO:
                obj = this.playerClient.pePlayerGetInfo(389591897);
                break;
            case VIEWPOINT_LIST:
                obj = this.playerClient.pePlayerGetInfo(732401325);
                break;
            default:
                // Any key not listed above is answered by the play proxy.
                obj = getPropertiesFromPlayProxy(param);
                break;
        }
        StringBuilder builder = LogMessageBuilder.start("InstanceId:");
        builder.append(this.instanceID);
        builder.append(" getProperties:");
        builder.append(param);
        builder.append("  value:");
        builder.append(ObjectStringifier.toLogString(obj));
        PlayerLog.d("HAPlayer_PowerPlayer", builder.toString());
        return obj;
    }

    @Override
    public int getPlayerPosition() {
        PlayerPara playerPara = this.playPara;
        if (playerPara == null) {
            ErrorLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getPlayerPosition playPara is null", "HAPlayer_PowerPlayer");
            return 0;
        }
        int contentType = playerPara.getContentType();
        // Content type 1 reports the full duration. Type 2 counts back from the duration. Types 0
        // and 3 read the engine position. Any other type gives 0.
        if (contentType != 0) {
            if (contentType == 1) {
                return this.playPara.getMediaDuration();
            }
            if (contentType == 2) {
                StringBuilder builder = LogMessageBuilder.start("InstanceId:");
                builder.append(this.instanceID);
                builder.append(" getMediaDuration:");
                builder.append(this.playPara.getMediaDuration());
                builder.append(",getTsRelativeTimeFromNow:");
                builder.append(this.timer.getTsRelativeTimeFromNow());
                PlayerLog.d("HAPlayer_PowerPlayer", builder.toString());
                // For example, a duration of 600 and a relative time of 150 give 450. A relative
                // time of 700 would give -100, which is clamped to 0.
                int mediaDuration = this.playPara.getMediaDuration() - this.timer.getTsRelativeTimeFromNow();
                if (mediaDuration < 0) {
                    return 0;
                }
                return mediaDuration;
            } else if (contentType != 3) {
                return 0;
            }
        }
        // The engine is queried only while playing (state 4). Otherwise the last cached position
        // is returned.
        if (4 == this.playerClient.pePlayerGetState()) {
            Object pePlayerGetInfo = this.playerClient.pePlayerGetInfo(442120087);
            if (pePlayerGetInfo instanceof Integer) {
                int intValue = ((Integer) pePlayerGetInfo).intValue();
                // A non-positive engine value is not cached, so the last good position is returned
                // unchanged.
                if (intValue <= 0) {
                    intValue = this.playPara.getPlayPosition();
                    PlayerLog.d("HAPlayer_PowerPlayer", MessageJoiner.joinWithValue(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getPlayerPosition:", intValue));
                    return intValue;
                }
                this.playPara.setPlayPosition(intValue);
            }
        }
        return this.playPara.getPlayPosition();
    }

    @Override
    public int getVideoHeight() {
        if (!hasPlayer("HAPlayer_PowerPlayer", MessageJoiner.join(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getVideoHeight()"))) {
            return 0;
        }
        Object pePlayerGetInfo = this.playerClient.pePlayerGetInfo(541951001);
        if (!(pePlayerGetInfo instanceof PEVideoInfo)) {
            WarningLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getVideoHeight():failed,videoInfo is null", "HAPlayer_PowerPlayer");
            return 0;
        }
        PEVideoInfo videoInfo = (PEVideoInfo) pePlayerGetInfo;
        int height = videoInfo.getHeight();
        // The product test needs both ratios nonzero, which keeps the divisor away from zero.
        // Height is only ever reduced, never enlarged, and integer division truncates. For
        // example, 1920x1080 at 4:3 compares 1920*3=5760 against 1080*4=4320, so the height stays
        // 1080.
        if ((videoInfo.getDisplayHeightRatio() * videoInfo.getDisplayWidthRatio() > 0) && (videoInfo.getWidth() * videoInfo.getDisplayHeightRatio() < videoInfo.getHeight() * videoInfo.getDisplayWidthRatio())) {
            height = (videoInfo.getWidth() * videoInfo.getDisplayHeightRatio()) / videoInfo.getDisplayWidthRatio();
        }
        PlayerLog.d("HAPlayer_PowerPlayer", "getVideoHeight(): display height = " + height);
        return height;
    }

    @Override
    public int getVideoWidth() {
        if (!hasPlayer("HAPlayer_PowerPlayer", MessageJoiner.join(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getVideoWidth()"))) {
            return 0;
        }
        Object pePlayerGetInfo = this.playerClient.pePlayerGetInfo(541951001);
        if (!(pePlayerGetInfo instanceof PEVideoInfo)) {
            WarningLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getVideoWidth(): failed,videoInfo is null", "HAPlayer_PowerPlayer");
            return 0;
        }
        PEVideoInfo videoInfo = (PEVideoInfo) pePlayerGetInfo;
        int width = videoInfo.getWidth();
        // Width is only ever reduced, never enlarged. For example, 1920x1080 at 4:3 gives 5760 >
        // 4320, so width becomes 1080*4/3 = 1440, which yields a 1440x1080 display size.
        if ((videoInfo.getDisplayWidthRatio() * videoInfo.getDisplayHeightRatio() > 0) && (videoInfo.getWidth() * videoInfo.getDisplayHeightRatio() > videoInfo.getHeight() * videoInfo.getDisplayWidthRatio())) {
            width = (videoInfo.getHeight() * videoInfo.getDisplayWidthRatio()) / videoInfo.getDisplayHeightRatio();
        }
        PlayerLog.d("HAPlayer_PowerPlayer", "getVideoWidth(): display width = " + width);
        return width;
    }

    @Override
    public boolean isPlaying() {
        if (!hasPlayer("HAPlayer_PowerPlayer", MessageJoiner.join(LogMessageBuilder.start("InstanceId:"), this.instanceID, " isPlaying()"))) {
            return false;
        }
        // Only engine state 4 counts as playing. Pause and buffering states return false.
        if (4 == this.playerClient.pePlayerGetState()) {
            ErrorLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " isPlaying():isplaying = true", "HAPlayer_PowerPlayer");
            return true;
        }
        StringBuilder builder = LogMessageBuilder.start("InstanceId:");
        builder.append(this.instanceID);
        builder.append(" isPlaying():false, playerClient.PEPlayer_GetState()=");
        builder.append(this.playerClient.pePlayerGetState());
        PlayerLog.d("HAPlayer_PowerPlayer", builder.toString());
        return false;
    }
}
