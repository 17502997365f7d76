package com.huawei.wiseplayer.playerinterface;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import com.huawei.wiseplayer.clientplayer.DmpListener;
import com.huawei.wiseplayer.dmpbase.DmpLock;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.PEPlayer;
import com.huawei.wiseplayer.peplayerinterface.PEPlayerListener;
import com.huawei.wiseplayer.playerinterface.dteit.DtEit;
import com.huawei.wiseplayer.playerinterface.entity.DRMInfo;
import com.huawei.wiseplayer.playerinterface.mediacodecrender.MediaCodecRender;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayer.plugininstaller.PluginInfo;
import com.huawei.wiseplayer.plugininstaller.PluginInstallerManager;
import com.huawei.wisevideo.SubtitleImage;
import com.huawei.wisevideo.WirelessState;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import unnamed.ExceptionLogger;
import unnamed.LogMessageBuilder;

/**
 *  Media play engine
 */

@SuppressLint("NewApi")
@NBSInstrumented
public class PowerPlayer extends PlayerLogic implements PEPlayerListener, TimeShiftTimer.TimeShiftTimerHandler {

    private static final String TAG = "HAPlayer_PowerPlayer";
    private static final int DEF_SAMPLE_RATE = 48000;
    public static final int NORMAL_PLAY = 0;
    public static final int DROP_BITRATE = 1;
    public static final int OUTPUT_BLOCKING = 3;
    public static final int DEVICE_ERROR_ROOTED = 4;
    public static final String DRM_TYPE_CHINADRM_2_0_SW_SDK = "40";
    public static final String DRM_TYPE_PLAYREADY_SW = "11";
    private static final String SPLIT_SEMICOLON = ";";
    private static final String SPLIT_COLON = ":";
    private static final int BUFFER_END = 1000;
    private static final long BUFFER_REPORT_INTERVAL_TIME = 100;

    private static final int SUBTITLE_TYPE_NONE = 100;
    private static final int SUBTITLE_TYPE_EMBEDDED = 101;
    private static final int SUBTITLE_TYPE_EXTERNAL = 102;

    private static final int URL_ARRAY_MAX_LENGHT = 8;
    private static final double[] SUPPORT_PLAY_SPEED = {0.5, 0.75, 1.0, 1.25, 1.5, 1.75, 2.0};

    private static final int UNIT_KIBI = 1024;
    private static final int UNIT_SEC2MS = 1000;
    private static final int SEEK_DEFAULT_VALUE = 0;
    private static final int SEEK_END_VALUE = 1;
    private static final int SEEK_REPORTED = -1;

    private static final int ENCODING_AVS3 = 1101;

    private static Map<String, PluginInfo> registerSuccessMap = new LinkedHashMap<>();
    private static Map<String, PluginInfo> installFailureMap = new LinkedHashMap<>();

    private static final String CIT_DIGITAL_ENABLED = "cit_digital_enabled";
    private static final String BEST_EFFPRT_ENABLE = "best_effort_enabled";
    private static final String PLUGIN_INSTALL_SUCCESS = "0";
    private static final String PLUGIN_INSTALL_FAIL = "-1";
    private static final String HDCP = "hdcp_enabled";

    private static final int WIRELESS_TYPE_ENTER = 1;
    private static final int WIRELESS_TYPE_LEAVE = 0;
    private static final String LIBMP = "mp";

    /**
     * Apart from Cancel, the values are distinct bits. Cancel is the starting value of
     * wirelessCtrStrategy.
     */
    public enum WirelessStrategy { 
        Cancel(-1),
        None(0),
        LowestBitrate(1),
        QdsDamp(2),
        MemExpand(4),
        DiscCache(8);
        
        private final int value;
        WirelessStrategy(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    public DtEit mDtEitHandle;
    public PEPlayer playerClient;
    public int percentager;
    private boolean hasPrepared;
    private Map<String, Integer> subTitleMap;
    private Map<String, Integer> externalSubtitleMap;
    private int urlType;
    private List<HASetParam> propertiesSetAfterRestart;
    private int updateLoop;
    private int mRenderMode;
    private int mSurfaceType;
    private boolean doubleView;
    private boolean mIsBlackout;
    private int curSubtitleType;
    private int vodDuration;
    private boolean isSeeking;
    private final Object seekLock = new Object();
    private int abilityType;
    private int last_notify_player_buffer_pct;
    private boolean isBuffering;
    private long lastBufferUpdateTime;
    private boolean alreadyPlayed;
    private boolean isPrepared;
    private String videoFlowList;


    /**
     * Held in milliseconds, unlike the seconds used by calculateWirelessMaxBufferTime.
     */
    private int originalMaxBufferTime = 40 * UNIT_SEC2MS;
    private int weakenFactor = 0;
    
    private int adjustMaxBufferTime = 0;
    private int storageMaxSize = 0;
    private int adjustBufferPercent = 0;
    private boolean isHdr;
    private boolean isAutoSwitchBitrate = true;
    private static final int MAX_BUFFER_TIME = 900; // 单位s
    private int wirelessCtrStrategy = WirelessStrategy.Cancel.getValue();
    private boolean hasWeakInfoNotified = false;
    private int mediaTypeFromUrl = -1;
    private boolean hasEnterWirelessUpdateCache = false;
    private boolean isStartMemCheck = false;
    private int audioChannelOutModeGet;
    private int audioChannelOutModeSet;

    private DRMInfo mDRM = null;

    private volatile boolean offlineUseDataMode;
    private boolean offlineDataNotEnoughNotified ;
    private static final int PLAY_TYPE_ONLINE = 0;
    private static final int PLAY_TYPE_OFFLINE = 1;
    // 需要在播放过程中报带宽
    private boolean needReportBandWidthInPlaying;
    private int nativeSeekFlag;
    private int isMediaDrm;
    private static final int MEDIADRM_FALSE      = 0;
    private static final int MEDIADRM_TRUE	     = 1;
    private static final int MEDIADRM_NOTSET     = 2;
    private DmpPlayer.OnInfoListener mOnInfoListener;

    private DmpPlayer.ScreenShotListener onScreenshotListener;
    private MediaCodecRender mCodecRender;
    private int pushBlankBuffersOnStop;
    public boolean isReportUpdateFinish;
    private DmpLock startLock;
    private DmpLock screenShotLock;
    private String currentScreenShotTaskId;
    private SubtitleImage subtitleImage;

    public PowerPlayer(Context context, int decodeType, DmpListener dmpListener) {
        mDtEitHandle = new DtEit();
        this.playerClient = null;
        hasPrepared = false;
        subTitleMap = new LinkedHashMap<>();
        externalSubtitleMap = new LinkedHashMap<>();
        percentager = 0;
        this.propertiesSetAfterRestart = new ArrayList<>();
        updateLoop = 0;
        mRenderMode = 0;
        mSurfaceType = 0;
        doubleView = false;
        mIsBlackout = false;
        curSubtitleType = SUBTITLE_TYPE_NONE;
        vodDuration = 0;
        isSeeking = false;
        abilityType = 0;
        last_notify_player_buffer_pct = -1;
        this.isBuffering = false;
        this.lastBufferUpdateTime = 0;
        alreadyPlayed = false;
        isPrepared = false;
        videoFlowList = null;
        isHdr = false;
        needReportBandWidthInPlaying = false;
        isMediaDrm = MEDIADRM_NOTSET;
        mCodecRender = null;
        pushBlankBuffersOnStop = 0;
        this.startLock = new DmpLock();
        this.nativeSeekFlag = 0;
        this.screenShotLock = new DmpLock();
        this.currentScreenShotTaskId = "";
        this.subtitleImage = null;
        audioChannelOutModeGet = 0;
        audioChannelOutModeSet = 0;
        offlineUseDataMode = false;
        offlineDataNotEnoughNotified = false;
        isReportUpdateFinish = false;
        setOnBufferingUpdateListener(dmpListener);
        setOnCompletionListener(dmpListener);
        setOnErrorListener(dmpListener);
        setOnInfoListener(dmpListener);
        mOnInfoListener = dmpListener;
        setOnPreparedListener(dmpListener);
        setOnSeekListener(dmpListener);
        setOnVideoSizeChangedListener(dmpListener);
        setOnVideoDetectListener(dmpListener);
        setHAEventListener(dmpListener);
        setScreenShotListener(dmpListener);
        onScreenshotListener = dmpListener;
        PlayerLog.i(TAG, LogMessageBuilder.create("InstanceId:").append(instanceID).append(" Startup_KPI PowerPlayer init: decodeType = ").append(decodeType).toString());
        this.playPara.setDecodeType(decodeType);
        this.playPara.setOrigenDecodeType(decodeType);
        logicInit();
        if (initPEPlayer() > 0) {
            this.setContext(context);
            playProxy.setLiveDelaySwitch(0);
        }
        subtitleImage = new SubtitleImage();
        subtitleImage.init(context);
        // putAll into the static maps merges the results from every construction. An entry for a
        // key already present is replaced.
        registerSuccessMap.putAll(PluginInstallerManager.registerSuccessMap);
        installFailureMap.putAll(PluginInstallerManager.installFailureMap);
        WirelessState.register(Long.valueOf(instanceID), this);
        if (playerClient != null) {
            // max buffer length, in seconds
            Object obj = playerClient.pePlayerGetInfo(388898828);
            if (obj instanceof Integer) {
                // Any reply that is not an Integer keeps the 40 s default.
                originalMaxBufferTime = (Integer) obj * 1000;
            }
        }
    }

    private void bandwidthUpdate() {
        Object object = playerClient.pePlayerGetInfo(442118945);
        if (object instanceof Integer) {
            Integer bandwidth = (Integer) object;
            PlayerLog.d(TAG, LogMessageBuilder.create("InstanceId:").append(instanceID).append(" PE_EVENT_BANDWIDTH_UPDATE bandwidth:").append(bandwidth).append(" lastReportBandwidth:").append(lastReportBandwidth)
                    .append(" needReportBandWidthInPlaying:").append(needReportBandWidthInPlaying).append(" play_state:").append(playerClient.pePlayerGetState()).append(" isSeeking:").append(isSeeking).toString());
            // Only a changed bandwidth is reported. In state 4 the in-playing report is sent at
            // once and the flag is cleared. In any other state it is deferred through
            // needReportBandWidthInPlaying.
            if (bandwidth.intValue() != lastReportBandwidth) {
                lastReportBandwidth = bandwidth;
                handleSendMessage(200, 811, 0, bandwidth);
                notifySQMInfo(1101, bandwidth, null);
                if (playerClient.pePlayerGetState() == 4) {
                    ExceptionLogger.logInfo(LogMessageBuilder.create("InstanceId:"), instanceID, " bandwidthUpdate report BANDWIDTH_UPDATE_IN_PLAYING", TAG);
                    needReportBandWidthInPlaying = false;
                    handleSendMessage(200, 817, 0, bandwidth);
                }else {
                    needReportBandWidthInPlaying = true;
                }
            }
        }
    }

    /**
     * Returns a buffer time in seconds, clamped between a base taken from originalMaxBufferTime
     * and an upper bound. The upper bound is adjustMaxBufferTime, raised to the base if smaller
     * and capped at MAX_BUFFER_TIME.
     */
    private int calculateWirelessMaxBufferTime(){
        int buffertime = originalMaxBufferTime / 1000;
        int maxBufferTime = adjustMaxBufferTime;
        if (maxBufferTime < buffertime) {
            maxBufferTime = buffertime;
        } else if (maxBufferTime > MAX_BUFFER_TIME) {
            maxBufferTime = MAX_BUFFER_TIME;
        }
        int cacheSize = WirelessState.getCacheSize();
        int preloadSize = WirelessState.getBandwidthLevel();
        int usedSize = WirelessState.getUsedBuffer();
        int supplyBufferTime = cacheSize + preloadSize;
        // Example with a 40 s base and adjustMaxBufferTime 120: cache 60 plus preload 10 minus
        // used 5 gives 65, which is inside the range. If adjustMaxBufferTime were 0, the bound
        // would drop to 40 and the result would be 40.
        int expectBufferTime = supplyBufferTime - usedSize;
        
        if (expectBufferTime <= buffertime) {
            expectBufferTime = buffertime;
        } else if(expectBufferTime >= maxBufferTime){
            expectBufferTime = maxBufferTime;
        }
        return expectBufferTime;
    }

    /**
     * setEncoding rejects unknown encodings with IllegalArgumentException, which is read as no
     * direct output. The query uses 48 kHz and mask 0xFC, the 5.1 layout: front left/right,
     * center, LFE and back left/right.
     */
    private boolean checkAudioDirectOutput(int encoding) {
        final AudioFormat.Builder formatBuilder = new AudioFormat.Builder();
        try {
            formatBuilder.setEncoding(encoding);
        } catch (IllegalArgumentException e) {
            PlayerLog.w(TAG, LogMessageBuilder.create("InstanceId:").append(instanceID).append(" setEncoding: unsupported encoding=").append(encoding).toString());
            return false;
        }
        formatBuilder.setSampleRate(DEF_SAMPLE_RATE);
        formatBuilder.setChannelMask(0XFC);

        final AudioFormat format = formatBuilder.build();

        final AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();

        attributesBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
        attributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        final AudioAttributes attributes = attributesBuilder.build();
        // This call needs API level 29. The class-level NewApi suppression keeps lint from
        // flagging it.
        return AudioTrack.isDirectPlaybackSupported(format, attributes);
    }

    private void chosePlayThroughConfig(String ptyPara_parse) {
        try {
            final int streamConfig = outputCtrlLogic(ptyPara_parse);
            PlayerLog.d(TAG, "streamConfig:" + streamConfig);
            switch (streamConfig) {
            case DROP_BITRATE:
                playerClient.pePlayerSetParam(388900630, 520000);
                break;
            // Blocked output and a rooted device, value 4, both stop playback and clear the shown
            // frame. Only the message code differs.
            case OUTPUT_BLOCKING:
                handleSendMessage(100, 110, 0, null);
                stop();
                removeFrame();
                break;
            case 4:
                handleSendMessage(100, 111, 0, null);
                stop();
                removeFrame();
                break;
            case NORMAL_PLAY:
                break;
            // Any other outcome, including 2, behaves like normal play.
            default:
                break;
            }
        } catch (final JSONException e) {
            PlayerLog.e(TAG, LogMessageBuilder.create("chosePlayThroughConfig: ").append(e.getMessage()).toString());
        }
    }

    private void closeMediaCodecRender() {
        // Calling this again after a close does nothing.
        if (mCodecRender == null) {
            DmpLog.i(TAG, "mCodecRender is null");
            return;
        }
        DmpLog.i(TAG, "closeMediaCodecRender");
        // stopThread only signals the render thread. join waits for it to exit before the
        // reference is dropped.
        mCodecRender.stopThread();

        try {
            mCodecRender.join();
        } catch (final InterruptedException e) {
            DmpLog.i(TAG, LogMessageBuilder.create("mCodecRender join failed:").append(e.getMessage()).toString());
        }
        mCodecRender = null;
    }

    /**
     * Treats the buffer as a full luma plane of width*height bytes, then a quarter-size V plane,
     * then a quarter-size U plane. It writes one ARGB value per pixel. Width and height must be
     * even, and yuv must hold at least width*height*3/2 bytes, or the reads run past the array.
     */
    public static int[] convertYUV420NV21ToARGB8888(final byte[] yuv, final int width, final int height) {
        final int frameSize = width * height;
        final int[] rgb = new int[frameSize];
        int index = 0;
        // the chroma samples advance by one for every 2x2 luma block
        int uvIndex = 0;

        final int yPos = 0;
        final int uvPos = yPos + frameSize;

        // Each pass fills one 2x2 block that shares one chroma pair. Example for width 4, height
        // 2: index 0 fills pixels 0, 1, 4, 5. Index 2 fills 2, 3, 6, 7, then jumps to 8, and the
        // loop ends after two chroma samples.
        while (index < frameSize) {
            final int y1 = yuv[yPos + index] & 0xff;
            final int y2 = yuv[yPos + index + 1] & 0xff;
            final int y3 = yuv[yPos + index + width] & 0xff;
            final int y4 = yuv[yPos + index + width + 1] & 0xff;

            final int v = (yuv[uvPos + uvIndex] & 0xff) - 128;
            // The U sample sits frameSize/4 bytes after the V sample of the same block.
            final int u = (yuv[uvPos + frameSize / 4 + uvIndex] & 0xff) - 128;

            rgb[index + yPos] = convertYUVtoARGB(y1, v, u);
            rgb[index + yPos + 1] = convertYUVtoARGB(y2, v, u);
            rgb[index + yPos + width] = convertYUVtoARGB(y3, v, u);
            rgb[index + yPos + width + 1] = convertYUVtoARGB(y4, v, u);

            // After the last block of a row pair, index skips the odd row that those blocks
            // already filled, so each luma row is read once.
            if (index != 0 && (index + 2) % width == 0) {
                index += width;
            }

            index += 2;
            uvIndex++;
        }
        return rgb;
    }

    private void cycleBufferUpdate(){
        int playState = playerClient.pePlayerGetState();
        // In states 4 and 9 this method ends inside this branch. Buffering is closed, a progress
        // message goes out at most once every BUFFER_REPORT_INTERVAL_TIME ms, and the timer and
        // percentage steps below are skipped.
        if (playState == 4 || playState == 9) {
            if (isBuffering && alreadyPlayed) {
                PlayerLog.i(TAG, "send MEDIA_INFO_BUFFERING_END msg");
                mOnInfoListener.onInfo(PowerPlayer.this, 702, 0, null);
                isBuffering = false;
            }
            long currentTime = System.currentTimeMillis();
            if (!isReportUpdateFinish && (currentTime - lastBufferUpdateTime >= BUFFER_REPORT_INTERVAL_TIME)) {
                lastBufferUpdateTime = currentTime;
                PlayerLog.i(TAG, "PE_EVENT_BUFFERING_UPDATE HA_MESSAGE_BUFFER_UPDATE");
                handleSendMessage(17, 0, 0, null);
            }
            PlayerLog.i(TAG, LogMessageBuilder.create("InstanceId:").append(instanceID).append(" pe event buffer return playState is :").append(playState).append(" alreadyPlayed: ").append(alreadyPlayed).toString());
            return;
        }else if (playState == 5 && !isReportUpdateFinish){
            PlayerLog.i(TAG, "PE_EVENT_BUFFERING_UPDATE PE_STATE_PAUSE HA_MESSAGE_BUFFER_UPDATE");
            handleSendMessage(17, 0, 0, null);
        }

        if (timer != null) {
            Object speedObj = playerClient.pePlayerGetInfo(442119822);
            if (speedObj instanceof Long) {
                Long playingDate = (Long) speedObj;
                PlayerLog.d(TAG, "PE_CONFIG_GET_PLAYING_PROGRAM_DATE:" + playingDate);
                // Only positive program dates move the time-shift timer.
                if (playingDate > 0) {
                    timer.adjustTSTime(playingDate);
                }
            }

        }


        int currentPercent = 0;
        // A reply that is not an Integer counts as 0 percent.
        final Object bufferPctObject = playerClient.pePlayerGetInfo(209520269);
        if (bufferPctObject instanceof Integer) {
            final Integer value = (Integer) bufferPctObject;
            currentPercent = value;
        }
        PlayerLog.d(TAG, "PE_CONFIG_GET_BUFFERING_PERCENT origin percentage :" + currentPercent);

        // Once the report is finished, the percentage is forced to 100, so the completion branch
        // below runs on every call.
        if (isReportUpdateFinish) {
            currentPercent = 100;
        }

        PlayerLog.i(TAG, "PE_EVENT_BUFFERING_UPDATE currentPercent : " + currentPercent + ",last_notify_player_buffer_pct: " + last_notify_player_buffer_pct
                + ",status: " + playPara.isInPlayState() + ",isSuspend " + playPara.isSuspend() + ",peStatus: " + playState +", isReportUpdateFinis: "+ isReportUpdateFinish);

        if (playState == 3 || playState == 2) {
            // Buffering start is sent only after playback has begun, and only while
            // last_notify_player_buffer_pct is still -1, that is, before any percentage has been
            // reported.
            if (last_notify_player_buffer_pct == -1 && !isBuffering && alreadyPlayed && currentPercent != 100) {
                mOnInfoListener.onInfo(this, 701, 0, null);
                isBuffering = true;
                PlayerLog.i(TAG, "send MEDIA_INFO_BUFFERING_START msg");
            }
            // In state 3 the percentage is resent even when unchanged. In state 2 only a change is
            // sent.
            if (!isReportUpdateFinish && (last_notify_player_buffer_pct != currentPercent || playState == 3)) {
                handleSendMessage(3, currentPercent, 0, null);
                last_notify_player_buffer_pct = currentPercent;
            }

        }

        percentager = currentPercent;
        if (currentPercent >= 100) {
            sendSeekCompleteMessage();
            if (isBuffering && alreadyPlayed) {
                PlayerLog.i(TAG, "percentager >= 100 send MEDIA_INFO_BUFFERING_END msg");
                mOnInfoListener.onInfo(this, 702, 0, null);
                isBuffering = false;
            } else if (!isBuffering  && !alreadyPlayed && !isPrepared) {
                PlayerLog.i(TAG, "send onPrepared msg");
                mOnPreparedListener.onPrepared(this);
                isPrepared = true;

            }
            if (playPara.isInPlayState() && !playPara.isSuspend()) {
                ExceptionLogger.logInfo(LogMessageBuilder.create("InstanceId:"), instanceID, " Startup_KPI startPEPlayer:", TAG);
                // For content type 2, the time-shift timer and the HLS proxy are resumed before
                // the engine is started.
                if (playPara.getContentType() == 2) {
                    if (playPara.isInPlayState() && timer != null) {
                        timer.go();
                    }
                    if (mediaType == NetMedia.HLS) {
                        playProxy.resume();
                    }
                }
                if (startPEInternal()) {
                    handleSendMessage(20, 0, 0, null);
                }
            }
        }
    }

}
