package com.huawei.wiseplayer.playerinterface;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Surface;
import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.PECCMulLangs;
import com.huawei.wiseplayer.peplayerinterface.PECdnInfo;
import com.huawei.wiseplayer.peplayerinterface.PEPlayer;
import com.huawei.wiseplayer.peplayerinterface.PEPlayerListener;
import com.huawei.wiseplayer.peplayerinterface.PEVideoDecoderParam;
import com.huawei.wiseplayer.peplayerinterface.PEVideoInfo;
import com.huawei.wiseplayer.playerinterface.entity.DRMInfo;
import com.huawei.wiseplayer.playerinterface.mediacodecrender.MediaCodecRender;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wisevideo.NumberParser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Map;

import unnamed.WarningLogger;
import unnamed.ExceptionLogger;
import unnamed.ErrorLogger;
import unnamed.ExceptionLogger2;
import unnamed.LogMessageBuilder;

@SuppressLint("NewApi")
@NBSInstrumented
public class PowerPlayer extends PlayerLogic implements PEPlayerListener, TimeShiftTimer.TimeShiftTimerHandler {
    private final Object seekLock = new Object();
    private DRMInfo mDRM = null;
    public boolean isReportUpdateFinish = false;
    public PEPlayer playerClient = null;
    private boolean doubleView = false;
    private boolean mIsBlackout = false;
    private boolean isSeeking = false;
    private int abilityType = 0;
    private boolean needReportBandWidthInPlaying = false;
    private MediaCodecRender mCodecRender = null;
    private int audioChannelOutModeGet = 0;
    private int audioChannelOutModeSet = 0;
    /**
     * Written and read from different callbacks, so it is volatile.
     */
    private volatile boolean offlineUseDataMode = false;
    private boolean offlineDataNotEnoughNotified = false;
    private int nativeSeekFlag = 0;

    private void processPEPlayerEventDefault(int event, int param, Object obj) {
        Integer integer = 0;
        switch (event) {
            case 210098257:
                handleSendMessage(200, 812, 0, playerClient.pePlayerGetInfo(495264545));
                break;
            case 221095705:
                if (DmpBase.isRooted()) {
                    handleSendMessage(100, 111, 0, null);
                }
                break;
            case 221112224:
                handleSendMessage(200, 816, 0, integer);
                break;
            case 223183897: {
                Object mPECdnInfoObj = playerClient.pePlayerGetInfo(223183897);
                if (mPECdnInfoObj instanceof PECdnInfo) {
                    PECdnInfo mPECdnInfo = (PECdnInfo) mPECdnInfoObj;
                    PlayerLog.d("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                            .append(" PE_EVENT_CDN_INFO PECdnInfo:").append(mPECdnInfo).toString());
                    // Identical CDN info is reported once. Repeats are only logged.
                    if (!mPECdnInfo.equals(lastCdnInfo)) {
                        lastCdnInfo = mPECdnInfo;
                        handleSendMessage(200, 1200, 0, mPECdnInfo);
                    } else {
                        ErrorLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID,
                                " PE_EVENT_CDN_INFO redundent CDNInfo!", "HAPlayer_PowerPlayer");
                    }
                }
                break;
            }
            case 259396495:
                PlayerLog.i("HAPlayer_PowerPlayer", ExceptionLogger2.build(LogMessageBuilder.newBuilder("InstanceId:"), instanceID,
                        " PE_EVENT_SWITCH_DECODER:", 1));
                // Falls back to decode type 0 and OpenGL ES output. The codec render is closed
                // before the window reset, so the surface is handed back to the player afterwards.
                playPara.setDecodeType(0);
                playerClient.pePlayerSetParam(540639959, "OPENGLES");
                playerClient.pePlayerSetParam(494715799, 1);
                closeMediaCodecRender();
                resetPEWindow();
                handleSendMessage(200, 814, 0, integer);
                break;
            case 291099548:
                refreshUrlOK();
                break;
            case 423691667:
                // Reported at most once per instance, and never in offline data mode.
                if (!offlineUseDataMode && !offlineDataNotEnoughNotified) {
                    ErrorLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID,
                            " KPI Info : OFFLINE_DATA_NOT_ENOUGH", "HAPlayer_PowerPlayer");
                    offlineDataNotEnoughNotified = true;
                    handleSendMessage(200, 826, 0, null);
                }
                break;
            case 442102867:
                // A non-String payload is passed as an empty string.
                handlePluginEvent(obj instanceof String ? (String) obj : "", param);
                break;
            case 444192730: {
                Object tsRange = playerClient.pePlayerGetInfo(288745119);
                if (tsRange instanceof Integer) {
                    PlayerLog.i("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                            .append(" newTSRange:").append(tsRange).toString());
                    playPara.setMediaDuration((Integer) tsRange);
                }
                break;
            }
            case 460675022:
                PlayerLog.d("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                        .append(" getProxyCodeThread rcv code EVENT_SEEK_FINSH , proxyGetNewQuickSeek = ")
                        .append(playProxy.proxyGetNewQuickSeek()).toString());
                // The 1000L multiplier widens to long before multiplying, so large values do not
                // overflow int.
                timer.setTsAbsoluteTime(playProxy.proxyGetQuickSeekAbsoluteTime() * 1000L);
                break;
            case 461453155:
                handleSendMessage(-104, event, param, obj);
                break;
            case 494519179:
                // String data events without a payload are dropped with a warning.
                if (null != obj) {
                    handleSendMessage(-103, event, param, obj);
                } else {
                    WarningLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID,
                            " OnPEPlayerEvent(): PEEvent.PE_EVENT_STRING_DATA data is Null", "HAPlayer_PowerPlayer");
                }
                break;
            case 511009569:
                handleSendMessage(200, 815, 0, integer);
                break;
            case 541951001:
                processVideoInfoEvent();
                break;
            default:
                break;
        }
    }

    private void processVideoInfoEvent() {
        Object info = playerClient.pePlayerGetInfo(541951001);
        if (info instanceof PEVideoInfo) {
            PEVideoInfo videoInfo = (PEVideoInfo) info;
            int videoWidth = videoInfo.getWidth();
            int videoHeight = videoInfo.getHeight();
            // Apply the display aspect ratio to the decoded size
            if (videoInfo.getDisplayWidthRatio() * videoInfo.getDisplayHeightRatio() > 0) {
                // Worked example: a 1920x1080 frame with a 4:3 display ratio gives 1920*3 = 5760 >
                // 1080*4 = 4320, so the width becomes 1080*4/3 = 1440 and the size reported is
                // 1440x1080. When the cross products are equal, the size is left unchanged.
                if (videoInfo.getWidth() * videoInfo.getDisplayHeightRatio() > videoInfo.getHeight() * videoInfo.getDisplayWidthRatio()) {
                    videoWidth = videoInfo.getHeight() * videoInfo.getDisplayWidthRatio() / videoInfo.getDisplayHeightRatio();
                }
                // Worked example: a 720x576 frame with a 16:9 ratio gives 720*9 = 6480 < 576*16 =
                // 9216, so the height becomes 720*9/16 = 405 (integer division truncates). Only
                // one of the two branches can apply.
                if (videoInfo.getWidth() * videoInfo.getDisplayHeightRatio() < videoInfo.getHeight() * videoInfo.getDisplayWidthRatio()) {
                    videoHeight = videoInfo.getWidth() * videoInfo.getDisplayHeightRatio() / videoInfo.getDisplayWidthRatio();
                }
            }
            PlayerLog.d("HAPlayer_PowerPlayer", "video format change: display WxH:" + videoWidth + "x" + videoHeight);
            handleSendMessage(5, videoWidth, videoHeight, null);
            if (isUseOpenGLRender() && mCodecRender != null) {
                mCodecRender.onVideoSizeChanged(videoWidth, videoHeight);
            }
        } else {
            PlayerLog.w("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                    .append(" video info is null").toString());
        }
    }
    
    private void refreshDuration() {
        // Applies only to content type 2 over DASH.
        if ((playPara.getContentType() == 2) && (mediaType == NetMedia.DASH)) {
            Object duration = playerClient.pePlayerGetInfo(243122910);
            if (duration instanceof Integer) {
                int newDuration = (Integer) duration;
                int oldDuration = playPara.getMediaDuration();
                PlayerLog.d("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                        .append(" getDuration_1:newDuration = ").append(newDuration)
                        .append(" oldDuration:").append(oldDuration).toString());
                // A change is applied only when both values are positive. An unset (0) old
                // duration is never filled in here.
                if ((oldDuration > 0) && (newDuration > 0) && (oldDuration != newDuration)) {
                    playPara.setMediaDuration(newDuration);
                }
            } else {
                WarningLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, " getDuration() object null ", "HAPlayer_PowerPlayer");
            }
        }
    }

    private void refreshUrlOK() {
        PlayerLog.d("HAPlayer_PowerPlayer", "refresh url success");
        isUrlRefreshing = false;
    }

    private void reportBandwidthUpdate() {
        // Does nothing before initialization. needReportBandWidthInPlaying makes this a one-shot
        // report, cleared before the message is sent.
        if (!initialed) {
            return;
        }
        Object obj = playerClient.pePlayerGetInfo(442118945);
        if (obj instanceof Integer) {
            Integer bandwidth = (Integer) obj;
            PlayerLog.i("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                    .append(" needReportBandWidthInPlaying:").append(needReportBandWidthInPlaying)
                    .append(" bandwidth:").append(bandwidth).toString());
            if (needReportBandWidthInPlaying) {
                ExceptionLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, " report BANDWIDTH_UPDATE_IN_PLAYING", "HAPlayer_PowerPlayer");
                needReportBandWidthInPlaying = false;
                handleSendMessage(200, 817, 0, bandwidth);
            }
        }
    }

    @SuppressLint({"NewApi"})
    private void resetPEWindow() {
        Surface surface = getSurface();
        PlayerLog.i("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                .append(" set PE Surface: ").append(surface).toString());
        // In double view the player keeps its own surface. The redraw below still runs.
        if (!doubleView) {
            playerClient.pePlayerSetParam(558728097, getSpecialSurface(surface));
        }
        ExceptionLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, " set surface", "HAPlayer_PowerPlayer");
        redrawSurface(surfaceRectangel);
        playerClient.pePlayerRedrawFrame();
    }

    private void resumeOnly() {
        ErrorLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, " resumeOnly()", "HAPlayer_PowerPlayer");
        playPara.setSuspend(false);
        // Decode types 1 and 2 skip all content-type handling. They restart only when
        // isNeedRestart() says so, and otherwise return with nothing resumed.
        if (1 == playPara.getDecodeType() || 2 == playPara.getDecodeType()) {
            if (isNeedRestart()) {
                PlayerLog.d("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                        .append(" resumeOnly():restart ").append(playerClient.pePlayerGetState()).toString());
                notifySQMInfo(1102, 0, null);
                restartPlayer();
            }
            return;
        }
        switch (playPara.getContentType()) {
            case 0:
            case 3:
                // Content types 0 and 3 restart in any player state other than 5 or 3.
                if ((playerClient.pePlayerGetState() != 5) && (playerClient.pePlayerGetState() != 3)) {
                    PlayerLog.d("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                            .append(" resumeOnly():restart in vod :").append(playerClient.pePlayerGetState()).toString());
                    restartPlayer();
                    return;
                }
                ErrorLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, " resumeOnly(): in vod", "HAPlayer_PowerPlayer");
                if (playPara.isInPlayState()) {
                    handleSendMessage(13, 205649550, 0, null);
                    return;
                }
                return;
            case 2:
                if (playPara.isInPlayState()) {
                    // The timer and the proxy resume before playback is restarted. DASH content
                    // has no proxy to resume.
                    timer.go();
                }
                if (mediaType != NetMedia.DASH) {
                    playProxy.resume();
                } else {
                    ErrorLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, " resume(): tstv dash do play", "HAPlayer_PowerPlayer");
                }
                if (playPara.isInPlayState()) {
                    // pePlayerPlay is called only from state 5. Otherwise only the message is
                    // sent.
                    if (playerClient.pePlayerGetState() == 5) {
                        playerClient.pePlayerPlay();
                    }
                    handleSendMessage(13, 205649550, 0, null);
                    return;
                }
                return;
            // Content type 1 always restarts, whatever the current state.
            case 1:
                PlayerLog.d("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                        .append(" resumeOnly(): restart in tv").toString());
                restartPlayer();
                return;
            default:
                return;
        }
    }

    private void sendErrorMessageForSetUrl(int result) {
        // -2 maps to error 116/5, -4 maps to 116/1, and any other failure maps to error 2.
        if (result == -2) {
            handleSendMessage(100, 116, 5, null);
        } else if (result == -4) {
            handleSendMessage(100, 116, 1, null);
        } else {
            handleSendMessage(100, 2, 0, null);
        }
        PlayerLog.e("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder(" prepare() -> playerClient.PEPlayer_SetUrl() : failed with type :")
                .append(playPara.getContentType()).toString());
    }

    private void sendSeekCompleteMessage() {
        boolean isNeedSeekComplete = false;
        // isSeeking and nativeSeekFlag are read and changed together under seekLock. The
        // completion message is sent after the lock is released, so handleSendMessage never runs
        // while holding it.
        synchronized (seekLock) {
            if (isSeeking) {
                isSeeking = false;
                PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " reset nativeSeekFlag :" + nativeSeekFlag);
                // The flag steps 1 -> 0 and 0 -> -1. Any other value is kept. Clearing isSeeking
                // first means a second call for the same seek sends nothing.
                if (nativeSeekFlag == 1) {
                    nativeSeekFlag = 0;
                } else if (nativeSeekFlag == 0) {
                    nativeSeekFlag = -1;
                }
                isNeedSeekComplete = true;
            }
        }
        if (isNeedSeekComplete) {
            handleSendMessage(4, 0, 0, null);
        }
    }

    private void setAacMaxOutChannel(Object obj) {
        if (obj instanceof Integer) {
            int maxOutChannel = (Integer) obj;
            PlayerLog.d("HAPlayer_PowerPlayer", ExceptionLogger2.build(LogMessageBuilder.newBuilder("InstanceId:"), instanceID,
                    " PE_CONFIG_SET_AAC_MAX_OUT_CHANNEL:", maxOutChannel));
            playerClient.pePlayerSetParam(190683021, maxOutChannel);
        }
    }

    private void setAbilityType(Object obj) {
        // Only a value whose string form parses to 1 sets the ability. Anything else, or an
        // unparsable value, leaves it unchanged, and nothing here resets it.
        if (obj != null && NumberParser.parseInt(obj.toString(), 0) == 1) {
            abilityType = 1;
            playerClient.pePlayerSetParam(631470720, 1);
        }
    }

    private int setAudioAc3DirectOutput(Object obj) {
        // A non-Integer value sets nothing and returns 1.
        if (obj instanceof Integer) {
            return playerClient.pePlayerSetParam(722904359,
                    (Integer) obj);
        }
        return 1;
    }

    private boolean setAudioChannelMode(Object obj) {
        // The cast and the unboxing in the comparison throw if obj is null or not an Integer. Only
        // modes 0 and 1 are accepted.
        Integer keyCHANNEL = (Integer) obj;
        if ((keyCHANNEL != 0) && (keyCHANNEL != 1)) {
            return false;
        }
        playerClient.pePlayerSetParam(192734425, obj);
        Integer channelMode = 2;
        // Mode 1 uses the output mode read from the device, cached in audioChannelOutModeGet,
        // where 0 means not read yet. Mode 0 uses 2. An out mode set earlier through
        // setAudioChannelOutMode overrides both.
        if (keyCHANNEL == 1) {
            if (audioChannelOutModeGet == 0) {
                audioChannelOutModeGet = getAudioChannelOutMode();
            }
            channelMode = audioChannelOutModeGet;
        }
        if (audioChannelOutModeSet != 0) {
            channelMode = audioChannelOutModeSet;
        }
        playerClient.pePlayerSetParam(635865580, channelMode);
        // Warns but still returns true. The channel mode has already been applied by this point.
        if ((audioChannelOutModeGet == 2)
                && (audioChannelOutModeSet == 1)) {
            PlayerLog.w("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                    .append(" CHANNEL_OUT_MODE_MATCHING may not supported").toString());
        }
        return true;
    }

    private boolean setAudioChannelOutMode(Object obj) {
        // Only modes 1 and 2 are accepted. A null or non-Integer obj throws, as in
        // setAudioChannelMode.
        Integer mode = (Integer) obj;
        if ((mode != 1)
                && (mode != 2)) {
            return false;
        }
        if (audioChannelOutModeGet == 0) {
            audioChannelOutModeGet = getAudioChannelOutMode();
        }
        // The requested mode is recorded and applied before the mismatch check. A false return
        // below does not undo it, and later setAudioChannelMode calls will keep using it.
        audioChannelOutModeSet = mode;
        playerClient.pePlayerSetParam(635865580, obj);
        if ((audioChannelOutModeGet == 2)
                && (audioChannelOutModeSet == 1)) {
            PlayerLog.w("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                    .append(" CHANNEL_OUT_MODE_MATCHING may not supported").toString());
            return false;
        }
        return true;
    }

    private void setAudioPreferLang(Object obj) {
        String audioLang = (String) obj;
        // An empty language is ignored. A null obj throws here.
        if (audioLang.length() > 0) {
            playerClient.pePlayerSetParam(238880145, obj);
            playPara.setAudioTrackName(audioLang);
        }
    }

    private int setAudioVolumeAdjustMode(Object obj) {
        // A non-Integer value sets nothing and returns 1.
        if (obj instanceof Integer) {
            return playerClient.pePlayerSetParam(444843369, (Integer) obj);
        }
        return 1;
    }

    /**
     * Type 0 reports 804 and type 1 reports 803. Any other type returns -1 without touching the
     * player.
     */
    private int setBlackSwitch(int type) {
        int ret = -1;
        switch (type) {
            case 0:
                ret = 804;
                break;
            case 1:
                ret = 803;
                break;
            default:
                return ret;
        }
        // Acts only when the request changes the current state. A repeated blackout or un-blackout
        // request returns -1 and sends no message. mIsBlackout is flipped only after both params
        // and the redraw are applied.
        if ((mIsBlackout && type == 0) || (!mIsBlackout && type == 1)) {
            playerClient.pePlayerSetParam(187785933, type);
            playerClient.pePlayerSetParam(540107469, type);
            playerClient.pePlayerRedrawFrame();
            mIsBlackout = !mIsBlackout;
            handleSendMessage(200, ret, 0, null);
            return ret;
        }
        return -1;
    }

    private void setCCOnOff(Integer onOff) {
        // Unboxing throws on null. Turning CC off also clears the remembered CC language.
        int ccFlag = onOff;
        playerClient.pePlayerSetParam(490595149, ccFlag);
        PlayerLog.i("HAPlayer_PowerPlayer", ExceptionLogger2.build(
                new StringBuilder().append("InstanceId:"), instanceID, " set CC ON:", ccFlag));
        if (ccFlag == 0) {
            playPara.setMCC("");
        }
    }

    private void setCCSubtitle(String languages) {
        PlayerLog.i("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                .append(" setCCSubtitle :").append(languages).toString());
        // A null or empty language changes nothing. The PID is looked up by the exact language
        // string among the filtered CC entries.
        if (!TextUtils.isEmpty(languages)) {
            Object objMulLangs = playerClient.pePlayerGetInfo(288675286);
            if (objMulLangs instanceof PECCMulLangs) {
                PECCMulLangs peCCMulLangs = (PECCMulLangs) objMulLangs;
                PlayerLog.i("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                        .append(" peCCMulLangs:").append(peCCMulLangs).toString());
                Map<String, Integer> ccSubtitles = filterCCData(peCCMulLangs);
                Integer subtitlePID = ccSubtitles.get(languages);
                playerClient.pePlayerSetParam(490595158, subtitlePID);
                playPara.setMCC(languages);
                PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID
                        + " successed to switched cc subtitle :" + subtitlePID);
            } else {
                WarningLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, " switched cc subtitle failed,peCCMulLangs is null", "HAPlayer_PowerPlayer");
            }
        }
    }

    private void setDRMInfo(DRMInfo drmInfo) {
        // mDRM is stored before the DRM call, even if that call fails. A negative result reports
        // error 116/3, a positive result reports 107 with the code, and 0 reports nothing.
        mDRM = drmInfo;
        int ret = mDRM.setDRMInfo(playerClient);
        PlayerLog.d("HAPlayer_PowerPlayer", ExceptionLogger2.build(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, "  setDrmStatus:", ret));
        if (ret < 0) {
            handleSendMessage(100, 116, 3, null);
        } else if (ret > 0) {
            handleSendMessage(100, 107, ret, null);
        }
    }

    private void setDecoderParam(Object obj) {
        // The parameter reaches the player before the cast, so a wrong type throws only after it
        // has been applied.
        playerClient.pePlayerSetParam(497518637, obj);
        PEVideoDecoderParam param = (PEVideoDecoderParam) obj;
        // Op type 2 switches to double view, which stops resetPEWindow from handing the surface to
        // the player. A non-positive width or height is only logged, and the display size stays as
        // it was.
        if (param.getOpType() == 2) {
            doubleView = true;
            setSurface((Surface) param.getObject("avcSurface"));
            int width = param.getInt("width");
            int height = param.getInt("height");
            if (width <= 0 || height <= 0) {
                DmpLog.d("HAPlayer_PowerPlayer", "setDecoderParam: WxH=" + width + "x" + height);
            } else {
                setDisplayParam(width, height);
            }
        }
    }

    private void setDesignatedBitrate(Object obj) {
        ErrorLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, " #&#DESIGNATED_BITRATE", "HAPlayer_PowerPlayer");
        notifySQMInfo(1102, 0, null);
        if (obj instanceof Integer) {
            // A nonzero bitrate enables the designated-bitrate param and switches to it.
            // isReportUpdateFinish is cleared so the next update gets reported. Zero only disables
            // the param. A non-Integer value does nothing beyond the SQM notice.
            if (((Integer) obj).intValue() != 0) {
                isReportUpdateFinish = false;
                playerClient.pePlayerSetParam(210073166, 1);
                playerClient.pePlayerSwitch(204309409, obj);
                if ((playPara.getContentType() == 2) && (playerClient.pePlayerGetState() == 5)) {
                    ErrorLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, " switch bitrate  when pause tstv ,so do not send 0% !!!", "HAPlayer_PowerPlayer");
                }
            } else {
                playerClient.pePlayerSetParam(210073166, 0);
                PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " switch bitrate value is :" + obj);
            }
            // The smooth-switch property is dropped after either branch, but only for Integer
            // input.
            playPara.removeObjectProperties(HASetParam.SWITCH_BANDWIDTH_SMOOTH);
        }
    }
}
