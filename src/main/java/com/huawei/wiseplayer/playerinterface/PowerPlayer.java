/*
 * Adapts a native playback engine (playerClient) and a download proxy (playProxy) to the
 * PlayerLogic player contract. Calls from the app, such as setDataSource, setSurfaceSize, prepare,
 * start, seekTo, pause, suspend, resume and stop, become engine parameters, engine state changes
 * and proxy commands. Engine callbacks enter through the onPEPlayerEvent overloads, which only
 * post the event code as message 13; processPEPlayerEvent then switches on those same codes.
 * Shared fields tie the paths together: percentager, last_notify_player_buffer_pct and
 * isReportUpdateFinish gate when buffering may start the engine, while isSeeking and
 * nativeSeekFlag under seekLock make each seek complete once. stop, reset and release call
 * freeData, which returns per-session state to its constructor values.
 */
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
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import androidx.annotation.NonNull;
import com.huawei.wiseplayer.peplayerinterface.PECCMulLangs;
import com.huawei.wiseplayer.peplayerinterface.PEVolume;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.PlayerPara;
import com.huawei.wiseplayer.plugininstaller.PluginInstallResult;
import com.huawei.wisevideo.StringArrayFormatter;
import com.huawei.wisevideo.NumberParser;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import org.json.JSONArray;
import org.json.JSONObject;
import unnamed.ErrorLogUtil;
import unnamed.ErrorLogger;
import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.peplayerinterface.PEVideoInfo;
import com.huawei.wiseplayer.playerinterface.outputblocking.MediaRouterCallback;
import com.huawei.wiseplayer.playerinterface.parameter.SupportPlugin;
import com.huawei.wiseplayer.remoteplayer.IPluginCallback;
import com.huawei.wisevideo.PluginNameSuffix;
import unnamed.KpiLogger;
import com.huawei.wiseplayer.peplayerinterface.PECdnInfo;
import com.huawei.wiseplayer.peplayerinterface.PEVideoDecoderParam;
import unnamed.WarningLogger;
import unnamed.ExceptionLogger2;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import com.huawei.wiseplayer.download.DownloadParameter;
import com.huawei.wiseplayer.ott.eop.OTTEop;
import com.huawei.wiseplayer.peplayerinterface.PEBitrateInfo;
import com.huawei.wiseplayer.peplayerinterface.PEBitrateRange;
import com.huawei.wiseplayer.peplayerinterface.PEDisplay;
import com.huawei.wiseplayer.peplayerinterface.PEFlvLiveChaseFrameInfo;
import com.huawei.wiseplayer.peplayerinterface.PEPlayInfo;
import com.huawei.wiseplayer.peplayerinterface.QuicHaParam;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import com.huawei.wiseplayer.peplayerinterface.PEAspectRatio;
import com.huawei.wiseplayer.peplayerinterface.PEFontStyle;
import com.huawei.wiseplayer.peplayerinterface.PEVideoFrame;
import com.huawei.wiseplayer.peplayerinterface.PEBWSwitchInfo;
import com.huawei.wiseplayer.peplayerinterface.PEDataType;
import com.huawei.wiseplayer.peplayerinterface.PEHttpDownInfo;
import com.huawei.wiseplayer.peplayerinterface.PEMemInfo;
import com.huawei.wiseplayer.peplayerinterface.PERecordedThumbnail;
import com.huawei.wiseplayer.peplayerinterface.PEScreenShotRecord;
import com.huawei.wisevideo.MemoryInfoUtil;
import com.huawei.wisevideo.ObjectStringifier;
import unnamed.MessageJoiner;
import com.huawei.wiseplayer.peplayerinterface.PEError;
import com.huawei.wiseplayer.peplayerinterface.PEErrorCode;
import com.huawei.wiseplayer.peplayerinterface.PERecordedProgress;
import com.huawei.wiseplayer.peplayerinterface.PESegmentFrameInfo;
import com.huawei.wiseplayer.peplayerinterface.PESubtitle;
import com.huawei.wiseplayer.peplayerinterface.PEVideoResolution;
import com.huawei.wiseplayer.peplayerinterface.WeakNetworkNotify;
import com.huawei.wisevideo.SubtitleImageGenerator;
import unnamed.LogWriter;
import com.huawei.wiseplayer.peplayerinterface.ScreenshotParam;
import com.huawei.wisevideo.HaPlayerSession;
import unnamed.LogHelper;
import android.view.SurfaceView;
import com.huawei.wiseplayer.playerinterface.mediacodecrender.ScreenshotResult;
import android.view.TextureView;
import com.huawei.wiseplayer.peplayerinterface.HumanOutline;
import com.huawei.wiseplayer.peplayerinterface.PEAudioFormat;
import com.huawei.wiseplayer.peplayerinterface.PEPrepareRecordingParam;
import com.huawei.wiseplayer.peplayerinterface.PESegDownInfo;
import com.huawei.wiseplayer.peplayerinterface.PEStartRecordingParam;
import unnamed.IntentFilterFactory;

/**
 *  Media play engine
 */

@SuppressLint("NewApi")
@NBSInstrumented
public class PowerPlayer extends PlayerLogic implements PEPlayerListener, TimeShiftTimer.TimeShiftTimerHandler {

    private static final String TAG = "HAPlayer_PowerPlayer";
    /**
     * Sample rate in Hz for the AudioFormat probes in checkAudioDirectOutput and
     * getAudioChannelOutMode.
     */
    private static final int DEF_SAMPLE_RATE = 48000;
    /**
     * Codes that outputCtrlLogic returns and chosePlayThroughConfig acts on;
     * chosePlayThroughConfig matches DEVICE_ERROR_ROOTED as the literal 4.
     */
    public static final int NORMAL_PLAY = 0;
    public static final int DROP_BITRATE = 1;
    public static final int OUTPUT_BLOCKING = 3;
    public static final int DEVICE_ERROR_ROOTED = 4;
    /**
     * getMediaDrmFlag compares the DRM type against the literals "40" and "11", the same values as
     * these two constants, and treats both as not MediaDrm-backed (isMediaDrm 0).
     */
    public static final String DRM_TYPE_CHINADRM_2_0_SW_SDK = "40";
    public static final String DRM_TYPE_PLAYREADY_SW = "11";
    private static final String SPLIT_SEMICOLON = ";";
    private static final String SPLIT_COLON = ":";
    private static final int BUFFER_END = 1000;
    /**
     * Minimum gap in milliseconds between message-17 reports in cycleBufferUpdate while playing,
     * so at most about ten reports per second.
     */
    private static final long BUFFER_REPORT_INTERVAL_TIME = 100;

    /**
     * Subtitle kinds read from the engine when it stops; restartPlayer uses curSubtitleType to
     * queue the matching subtitle switch after a restart. stopPEPlayerInternal ignores any other
     * value the engine reports.
     */
    private static final int SUBTITLE_TYPE_NONE = 100;
    private static final int SUBTITLE_TYPE_EMBEDDED = 101;
    private static final int SUBTITLE_TYPE_EXTERNAL = 102;

    /**
     * Same limit of 8 URLs that setMultiDataSource enforces with the literal 8.
     */
    private static final int URL_ARRAY_MAX_LENGHT = 8;
    /**
     * setPlaySpeed accepts only a Double exactly equal to one of these values, compared with ==,
     * so 1.3 is refused with -1 and never reaches the engine.
     */
    private static final double[] SUPPORT_PLAY_SPEED = {0.5, 0.75, 1.0, 1.25, 1.5, 1.75, 2.0};

    /**
     * onPEPlayerGetMemInfo multiplies the total and used memory figures by this before handing
     * them to the engine.
     */
    private static final int UNIT_KIBI = 1024;
    /**
     * Seconds-to-milliseconds factor: originalMaxBufferTime is kept in ms, while the engine's
     * max-buffer parameter and the wireless buffer times are in seconds.
     */
    private static final int UNIT_SEC2MS = 1000;
    private static final int SEEK_DEFAULT_VALUE = 0;
    private static final int SEEK_END_VALUE = 1;
    private static final int SEEK_REPORTED = -1;

    /**
     * Codec id compared with PEAudioFormat.codecId in onPEPlayerEvent(int, Object), and also
     * passed as the AudioFormat encoding to checkAudioDirectOutput.
     */
    private static final int ENCODING_AVS3 = 1101;

    /**
     * Static maps shared by every instance: the constructor merges PluginInstallerManager's maps
     * into them, plugin events replace them, and the static getDependPlugin reads them.
     */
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
     * Wireless control strategies chosen by the second field of WIRELESS_CTRL_STRATEGY. The values
     * look like bit flags, but the code compares wirelessCtrStrategy against one value at a time.
     * Cancel (-1) ranks below None, and receiveWirelessMsg ignores weak-network messages while the
     * strategy is below None.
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
    /**
     * Native engine. delayCleanClientPlayer sets it to null once the shared client ref count
     * reaches zero, so the event callbacks check for null first.
     */
    public PEPlayer playerClient;
    /**
     * Last buffer percent computed by the buffer-update paths; startHLS and startOnlyDash do not
     * start the engine while it is below 100, unless isReportUpdateFinish is set.
     */
    public int percentager;
    /**
     * Makes prepare run once per session; stop and freeData clear it.
     */
    private boolean hasPrepared;
    /**
     * Track names mapped to their kind (1 webvtt, 2 smpte, 3 external webvtt); both maps are
     * rebuilt on every list query and keep the engine's order.
     */
    private Map<String, Integer> subTitleMap;
    private Map<String, Integer> externalSubtitleMap;
    /**
     * 0 for the single URL from setDataSource, 1 for the array from setMultiDataSource;
     * pePlayerSetUrl picks the engine call from it and returns -1 for any other value.
     */
    private int urlType;
    /**
     * restartPlayer fills this with the subtitle switch to replay; resetPlayerParaAfter reapplies
     * those keys from playPara when the prepared event arrives.
     */
    private List<HASetParam> propertiesSetAfterRestart;
    /**
     * Counts updateDuration calls; refreshDuration runs on every eleventh call.
     */
    private int updateLoop;
    /**
     * Set through RENDER_MODE. 0 renders directly; any other value lets isUseOpenGLRender choose
     * the MediaCodecRender path.
     */
    private int mRenderMode;
    /**
     * Set by setSurfaceSize; only 0, logged as surfaceView, allows OpenGL rendering and OpenGL
     * screenshots.
     */
    private int mSurfaceType;
    /**
     * Set when decoder param op type 2 supplies its own surface; resetPEWindow then stops pushing
     * the display surface to the engine.
     */
    private boolean doubleView;
    /**
     * True while the picture is blacked out. During that time setProperties answers 803 to every
     * key except SET_BLACK_SWITCH.
     */
    private boolean mIsBlackout;
    private int curSubtitleType;
    /**
     * First duration the engine reported for on-demand content in this session; getDuration
     * returns it when the engine later reports zero or less. prepare and release reset it to 0.
     */
    private int vodDuration;
    /**
     * isSeeking and nativeSeekFlag are changed under seekLock by the seek helpers, so the
     * seek-complete message goes out once even when buffer events race the seek call.
     */
    private boolean isSeeking;
    private final Object seekLock = new Object();
    /**
     * 0 routes buffer updates to defaultBufferUpdate and 1 routes them to cycleBufferUpdate;
     * SET_ABILITY_TYPE can only set 1. The value also travels with the prepared message.
     */
    private int abilityType;
    /**
     * -1 means no percent has been reported since the last start, seek or stop; the buffer paths
     * compare against it to avoid sending the same percent again.
     */
    private int last_notify_player_buffer_pct;
    /**
     * True between a 701 buffering-start info and its 702 end info; only cycleBufferUpdate uses
     * it.
     */
    private boolean isBuffering;
    private long lastBufferUpdateTime;
    /**
     * Set by startPEInternal. After the first play, buffering start and end infos may be sent;
     * before it, reaching 100 percent is what fires onPrepared in cyclic mode.
     */
    private boolean alreadyPlayed;
    /**
     * Makes cycleBufferUpdate call onPrepared at most once.
     */
    private boolean isPrepared;
    /**
     * JSON text from the prepared event. Its StreamInfo value is itself a JSON array string whose
     * items carry Bitrate, Width, Height and Hdr as strings; every bitrate lookup parses it again.
     */
    private String videoFlowList;


    /**
     * Configured maximum buffer in milliseconds: 40 s by default, replaced by the engine's own
     * value at construction and by SET_BUFFERING_TIME. leaveWirelessRecoveryCache restores the
     * engine to this value.
     */
    private int originalMaxBufferTime = 40 * UNIT_SEC2MS;
    /**
     * Third field of a QdsDamp strategy, passed on in the weak-network strategy JSON.
     */
    private int weakenFactor = 0;
    
    /**
     * Seconds. Holds the MemExpand ceiling (kept only when within 10..900) or the DiscCache buffer
     * value.
     */
    private int adjustMaxBufferTime = 0;
    private int storageMaxSize = 0;
    /**
     * Share of memory the buffer may use, valid from 1 to 80. It goes to the engine through
     * onPEPlayerGetMemInfo and must be positive before enterWirelessUpdateCache expands the
     * buffer.
     */
    private int adjustBufferPercent = 0;
    private boolean isHdr;
    /**
     * Becomes false after a manual bandwidth mode or a positive designated bitrate; weak-network
     * notices then report action None instead of the strategy.
     */
    private boolean isAutoSwitchBitrate = true;
    /**
     * Upper bound in seconds for any adjusted buffer time: isBufferTimeAvailable rejects larger
     * values and calculateWirelessMaxBufferTime clamps to it.
     */
    private static final int MAX_BUFFER_TIME = 900; // 单位s
    /**
     * Current WirelessStrategy value. It starts at Cancel, so weak-network messages are ignored
     * until a strategy is set.
     */
    private int wirelessCtrStrategy = WirelessStrategy.Cancel.getValue();
    /**
     * Set after an entering notice so that later messages with a nonzero limit do not repeat it;
     * cleared when the weak period ends or the strategy is below None.
     */
    private boolean hasWeakInfoNotified = false;
    /**
     * URL kind from DmpFactory.parserUrl; kinds 102 and 100 are the only ones for which
     * LowestBitrate and QdsDamp are passed on as the action mode.
     */
    private int mediaTypeFromUrl = -1;
    /**
     * True while the engine runs with the expanded buffer time, so the expansion happens once and
     * the restore happens only after an expansion.
     */
    private boolean hasEnterWirelessUpdateCache = false;
    private boolean isStartMemCheck = false;
    /**
     * audioChannelOutModeGet caches the device probe (0 not probed yet, 1 for 5.1 direct playback,
     * 2 otherwise). audioChannelOutModeSet holds the mode last accepted from
     * AUDIO_CHANNEL_OUT_MODE; when nonzero it overrides the probe in setAudioChannelMode.
     */
    private int audioChannelOutModeGet;
    private int audioChannelOutModeSet;

    /**
     * DRM settings from the DRM property; resetPlayerParaBefore applies them again on each
     * restart, and getMediaDrmFlag reads them.
     */
    private DRMInfo mDRM = null;

    /**
     * Set by OFFLINE_PLAY_USE_DATA_MODE 1; while true, the offline-data-not-enough event is not
     * reported.
     */
    private volatile boolean offlineUseDataMode;
    /**
     * Makes the offline-data-not-enough report happen once per session; freeData clears it.
     */
    private boolean offlineDataNotEnoughNotified ;
    private static final int PLAY_TYPE_ONLINE = 0;
    private static final int PLAY_TYPE_OFFLINE = 1;
    // 需要在播放过程中报带宽
    private boolean needReportBandWidthInPlaying;
    /**
     * Seek ordering flag: 0 idle, 1 after updateSeekFlag marked a seek whose completion is still
     * pending, -1 when sendSeekCompleteMessage reported completion before updateSeekFlag ran. Each
     * helper moves it one step, so the completion is sent once in either order.
     */
    private int nativeSeekFlag;
    /**
     * Filled by getMediaDrmFlag: MEDIADRM_NOTSET until resolved. MEDIADRM_TRUE turns off OpenGL
     * rendering and both screenshot paths; NOTSET does not.
     */
    private int isMediaDrm;
    private static final int MEDIADRM_FALSE      = 0;
    private static final int MEDIADRM_TRUE	     = 1;
    private static final int MEDIADRM_NOTSET     = 2;
    /**
     * Same object as the constructor's DmpListener, kept with its own type so onInfo can be called
     * directly without the message handler.
     */
    private DmpPlayer.OnInfoListener mOnInfoListener;

    private DmpPlayer.ScreenShotListener onScreenshotListener;
    /**
     * OpenGL render thread between the decoder and the display surface; createMCodecRender creates
     * it and closeMediaCodecRender stops and joins it.
     */
    private MediaCodecRender mCodecRender;
    /**
     * Remembered by setPushBlankBuffersOnStop; drawFrameBlack blacks out the renderer only when it
     * is 1.
     */
    private int pushBlankBuffersOnStop;
    /**
     * Set by the buffer-finish event. While it is set, every buffer update counts as 100 and
     * incremental percent reports stop. Seeks, restarts, bitrate, audio and viewpoint switches and
     * freeData clear it.
     */
    public boolean isReportUpdateFinish;
    /**
     * Makes startPEInternal's engine play and timer start run under one lock.
     */
    private DmpLock startLock;
    private DmpLock screenShotLock;
    /**
     * An empty string means no decoder screenshot is pending. screenshot sets it and
     * onGenerateScreenShot clears it, both under screenShotLock, so one screenshot task runs at a
     * time.
     */
    private String currentScreenShotTaskId;
    private SubtitleImage subtitleImage;

    /**
     * Puts the one DmpListener into every listener slot and records the decode type as both
     * current and original, so that freeData can restore it. initPEPlayer then creates the engine
     * and proxy; the context and live-delay setup run only when it returns a positive value, and
     * on failure the error message is already scheduled. Finally it merges the plugin install
     * maps, registers with WirelessState under the instance id and takes the engine's max buffer
     * length.
     */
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
        // initPEPlayer returns 1 only when both the engine and the proxy initialised; playerClient
        // may still be set when it returns a negative value.
        if (initPEPlayer() > 0) {
            this.setContext(context);
            playProxy.setLiveDelaySwitch(0);
        }
        subtitleImage = new SubtitleImage();
        subtitleImage.init(context);
        // putAll merges into the static maps, so entries added by earlier instances stay.
        registerSuccessMap.putAll(PluginInstallerManager.registerSuccessMap);
        installFailureMap.putAll(PluginInstallerManager.installFailureMap);
        WirelessState.register(Long.valueOf(instanceID), this);
        if (playerClient != null) {
            // max buffer length, in seconds
            Object maxBufferSeconds = playerClient.pePlayerGetInfo(388898828);
            if (maxBufferSeconds instanceof Integer) {
                // For example, 30 from the engine becomes 30000 ms; a non-Integer answer keeps the
                // 40 s default.
                originalMaxBufferTime = (Integer) maxBufferSeconds * UNIT_SEC2MS;
            }
        }
    }

    /**
     * Handles the bandwidth event: reads the engine's bandwidth and, only when it differs from
     * lastReportBandwidth, sends message 200/811 and SQM notice 1101. In engine state 4 (playing,
     * as isPlaying reads it) the in-playing report 817 goes out at once; in any other state
     * needReportBandWidthInPlaying defers it to reportBandwidthUpdate.
     */
    private void bandwidthUpdate() {
        Object object = playerClient.pePlayerGetInfo(442118945);
        if (object instanceof Integer) {
            Integer bandwidth = (Integer) object;
            PlayerLog.d(TAG, LogMessageBuilder.create("InstanceId:").append(instanceID).append(" PE_EVENT_BANDWIDTH_UPDATE bandwidth:").append(bandwidth).append(" lastReportBandwidth:").append(lastReportBandwidth)
                    .append(" needReportBandWidthInPlaying:").append(needReportBandWidthInPlaying).append(" play_state:").append(playerClient.pePlayerGetState()).append(" isSeeking:").append(isSeeking).toString());
            // A repeated value sends nothing; 5000 after 5000 is dropped.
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
     * Works in seconds. The ceiling is adjustMaxBufferTime clamped between the configured buffer
     * and 900. The target is cache size plus bandwidth level minus used buffer from WirelessState,
     * clamped between the configured buffer and that ceiling. Example with configured 40, adjust
     * 120: cache 60, level 30, used 20 gives 70; used 0 gives 90; cache 10 gives 20, raised to 40.
     */
    private int calculateWirelessMaxBufferTime(){
        int buffertime = originalMaxBufferTime / UNIT_SEC2MS;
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
        int expectBufferTime = supplyBufferTime - usedSize;
        
        if (expectBufferTime <= buffertime) {
            expectBufferTime = buffertime;
        } else if(expectBufferTime >= maxBufferTime){
            expectBufferTime = maxBufferTime;
        }
        return expectBufferTime;
    }

    /**
     * Asks AudioTrack whether the encoding can play through direct output at 48 kHz with channel
     * mask 0xFC under media/music attributes. An encoding that AudioFormat.Builder rejects returns
     * false instead of throwing.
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
        return AudioTrack.isDirectPlaybackSupported(format, attributes);
    }

    /**
     * Acts on the outputCtrlLogic result: 1 sets a lower bitrate parameter on the engine, 3 and 4
     * send error 110 or 111, stop playback and black the frame, and 0 or any other value plays on.
     * A malformed control JSON, including a missing key, is logged and playback continues
     * unchanged.
     */
    private void chosePlayThroughConfig(String ptyPara_parse) {
        try {
            final int streamConfig = outputCtrlLogic(ptyPara_parse);
            PlayerLog.d(TAG, "streamConfig:" + streamConfig);
            switch (streamConfig) {
            case DROP_BITRATE:
                playerClient.pePlayerSetParam(388900630, 520000);
                break;
            case OUTPUT_BLOCKING:
                handleSendMessage(100, 110, 0, null);
                // stop frees session data but keeps playerClient, so removeFrame still reaches the
                // engine afterwards.
                stop();
                removeFrame();
                break;
            // Literal 4 is DEVICE_ERROR_ROOTED.
            case 4:
                handleSendMessage(100, 111, 0, null);
                stop();
                removeFrame();
                break;
            case NORMAL_PLAY:
                break;
            default:
                break;
            }
        } catch (final JSONException e) {
            PlayerLog.e(TAG, LogMessageBuilder.create("chosePlayThroughConfig: ").append(e.getMessage()).toString());
        }
    }

    private void closeMediaCodecRender() {
        if (mCodecRender == null) {
            DmpLog.i(TAG, "mCodecRender is null");
            return;
        }
        DmpLog.i(TAG, "closeMediaCodecRender");
        mCodecRender.stopThread();

        try {
            mCodecRender.join();
        } catch (final InterruptedException e) {
            DmpLog.i(TAG, LogMessageBuilder.create("mCodecRender join failed:").append(e.getMessage()).toString());
        }
        mCodecRender = null;
    }

    /**
     * Converts a width x height frame into packed ARGB ints, one 2x2 luma block at a time with one
     * chroma pair per block. Luma fills the first frameSize bytes; this reads V from the plane
     * right after it and U from a quarter frame further on, so yuv needs frameSize * 3 / 2 bytes
     * and even dimensions.
     */
    public static int[] convertYUV420NV21ToARGB8888(final byte[] yuv, final int width, final int height) {
        final int frameSize = width * height;
        final int[] rgb = new int[frameSize];
        int index = 0;
        // the chroma samples advance by one for every 2x2 luma block
        int uvIndex = 0;

        final int yPos = 0;
        final int uvPos = yPos + frameSize;

        while (index < frameSize) {
            final int y1 = yuv[yPos + index] & 0xff;
            final int y2 = yuv[yPos + index + 1] & 0xff;
            final int y3 = yuv[yPos + index + width] & 0xff;
            final int y4 = yuv[yPos + index + width + 1] & 0xff;

            final int v = (yuv[uvPos + uvIndex] & 0xff) - 128;
            // uvIndex counts blocks, so block k uses V at frameSize + k and U at frameSize * 5 / 4
            // + k.
            final int u = (yuv[uvPos + frameSize / 4 + uvIndex] & 0xff) - 128;

            // v is passed before u; convertYUVtoARGB applies the red coefficient to its second
            // argument and the blue one to its third.
            rgb[index + yPos] = convertYUVtoARGB(y1, v, u);
            rgb[index + yPos + 1] = convertYUVtoARGB(y2, v, u);
            rgb[index + yPos + width] = convertYUVtoARGB(y3, v, u);
            rgb[index + yPos + width + 1] = convertYUVtoARGB(y4, v, u);

            // After the block that ends a row pair, skip the odd row already written with it. With
            // width 4: index 0 goes to 2, then (2+2) % 4 == 0 moves it to 6 and the step makes 8,
            // the start of row 2.
            if (index != 0 && (index + 2) % width == 0) {
                index += width;
            }

            index += 2;
            uvIndex++;
        }
        return rgb;
    }

    /**
     * Buffer handling for abilityType 1. In engine state 4 or 9 it ends a pending buffering
     * episode and, until buffering finished, sends message 17 at most every 100 ms, then returns.
     * In states 2 and 3 it sends a 701 buffering start once after play began and reports percents
     * as message 3. At 100 it completes a seek, ends buffering or fires onPrepared, and starts the
     * engine when playback is wanted and not suspended.
     */
    private void cycleBufferUpdate(){
        int playState = playerClient.pePlayerGetState();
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

        // For time-shift, the engine's playing program date keeps the timer aligned; a value of 0
        // or less leaves the timer alone.
        if (timer != null) {
            Object speedObj = playerClient.pePlayerGetInfo(442119822);
            if (speedObj instanceof Long) {
                Long playingDate = (Long) speedObj;
                PlayerLog.d(TAG, "PE_CONFIG_GET_PLAYING_PROGRAM_DATE:" + playingDate);
                if (playingDate > 0) {
                    timer.adjustTSTime(playingDate);
                }
            }

        }


        int currentPercent = 0;
        final Object bufferPctObject = playerClient.pePlayerGetInfo(209520269);
        if (bufferPctObject instanceof Integer) {
            final Integer value = (Integer) bufferPctObject;
            currentPercent = value;
        }
        PlayerLog.d(TAG, "PE_CONFIG_GET_BUFFERING_PERCENT origin percentage :" + currentPercent);

        if (isReportUpdateFinish) {
            currentPercent = 100;
        }

        PlayerLog.i(TAG, "PE_EVENT_BUFFERING_UPDATE currentPercent : " + currentPercent + ",last_notify_player_buffer_pct: " + last_notify_player_buffer_pct
                + ",status: " + playPara.isInPlayState() + ",isSuspend " + playPara.isSuspend() + ",peStatus: " + playState +", isReportUpdateFinis: "+ isReportUpdateFinish);

        if (playState == 3 || playState == 2) {
            // Buffering start needs all of: no percent reported since start, no episode open, play
            // already begun and a buffer that is not full.
            if (last_notify_player_buffer_pct == -1 && !isBuffering && alreadyPlayed && currentPercent != 100) {
                mOnInfoListener.onInfo(this, 701, 0, null);
                isBuffering = true;
                PlayerLog.i(TAG, "send MEDIA_INFO_BUFFERING_START msg");
            }
            // In state 3 the percent is sent again even when unchanged; in state 2 only changes
            // are sent.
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
                // Time-shift resumes its timer and, for HLS, the proxy before the engine starts.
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


    /**
     * Joins the local time to the millisecond (17 digits) with a five-digit zero-padded random
     * number from 0 to 99998, giving a 22-character id. Two calls in the same millisecond share
     * the time part and differ only if the random parts differ.
     */
    public static String generateTaskID() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeID = format.format(new Date(System.currentTimeMillis()));

        Random random = new Random();
        String randomNum = String.format(Locale.ENGLISH, "%05d", random.nextInt(99999));
        return String.format(Locale.ENGLISH, "%s%s", timeID, randomNum);
    }

    /**
     * Buffer handling for abilityType 0. While playing (4 or 9) it only sends a pending
     * supplementary seek completion. Otherwise it aligns the time-shift timer and resolves the
     * percent. It forces 100 when buffering finished, or when the app paused or suspended after
     * starting. It reports changes as message 21 in states 2 and 3. At 100 it completes a seek,
     * sends any deferred bandwidth report and starts the engine when playback is wanted.
     */
    private void defaultBufferUpdate(int currentPercent) {
        if (!initialed) {
            return;
        }

        int playState = playerClient.pePlayerGetState();

        int currentBufferSize = 0;

        // Read only for the log line; negative values are logged as 0.
        Object bufferSizeTemp = playerClient.pePlayerGetInfo(209520535);
        if (bufferSizeTemp instanceof Integer) {
            currentBufferSize = (Integer) bufferSizeTemp;
            if (currentBufferSize < 0) {
                currentBufferSize = 0;
            }
        }

        PlayerLog.i("HAPlayer_PowerPlayer",
            "InstanceId:" + instanceID + " pe currentBufferSize is :" + currentBufferSize + "  playState:" + playState);
        if (playState == 4 || playState == 9) {
            PlayerLog.d("HAPlayer_PowerPlayer",
                "InstanceId:" + instanceID + " pe event buffer return playState is :" + playState);
            supplementarySendSeekCompleteMessage();
            return;
        }

        if (this.timer != null) {
            Object programDate = playerClient.pePlayerGetInfo(442119822);
            if (programDate instanceof Long) {
                Long peDate = (Long) programDate;
                PlayerLog.d("HAPlayer_PowerPlayer", "PE_CONFIG_GET_PLAYING_PROGRAM_DATE:" + peDate);
                if (peDate > 0) {
                    this.timer.adjustTSTime(peDate);
                }
            }
        }

        // -1 comes from the buffer-update event and means the percent is read from the engine; the
        // resume-play event passes 100 directly.
        if (currentPercent == -1) {
            // 暂停时不报告缓冲百分比
            if (!playPara.isInPlayState() && this.last_notify_player_buffer_pct == 100) {
                currentPercent = 100;
                PlayerLog.d("HAPlayer_PowerPlayer", "don't report buffer listener");
            } else {
                Object tempObj = playerClient.pePlayerGetInfo(209520269);
                if (tempObj instanceof Integer) {
                    currentPercent = (Integer) tempObj;
                } else {
                    // A non-Integer answer keeps -1, which stays below 100, so nothing is started.
                    currentPercent = -1;
                }
            }
        }

        // 如果当前缓冲区已经上100%,优先直接上报
        PlayerLog.d("HAPlayer_PowerPlayer",
            "PE_CONFIG_GET_BUFFERING_PERCENT origin percentage:" + currentPercent + " isReportUpdateFinish: "
                + isReportUpdateFinish);
        if (isReportUpdateFinish) {
            currentPercent = 100;
        }

        // modify percentage value
        if ((!playPara.isInPlayState() || playPara.isSuspend()) && this.isHasStarted()) {
            PlayerLog.d("HAPlayer_PowerPlayer", "modify  percentage to 100 ");
            currentPercent = 100;
        }

        PlayerLog.i("HAPlayer_PowerPlayer", "PE_EVENT_BUFFERING_UPDATE currentPercent :" + currentPercent + ","
            + "last_notify_player_buffer_pct:" + this.last_notify_player_buffer_pct + "," + "status:"
            + playPara.isInPlayState() + "," + "isSuspend" + playPara.isSuspend() + ",peStatus:" + playState);

        // Only states 2 and 3 report, and only a percent different from the last one; 40 followed
        // by 40 sends once.
        if ((playState == 3 || playState == 2) && this.last_notify_player_buffer_pct != currentPercent) {
            handleSendMessage(21, currentPercent, 0, null);

            this.last_notify_player_buffer_pct = currentPercent;
        }

        percentager = currentPercent;

        if (currentPercent >= 100) {
            sendSeekCompleteMessage();
            reportBandwidthUpdate();
            if (playPara.isInPlayState() && !playPara.isSuspend()) {
                ExceptionLogger.logInstance(new StringBuilder().append("InstanceId:"), instanceID,
                    " Startup_KPI startPEPlayer:", "HAPlayer_PowerPlayer");
                if (playPara.getContentType() == 2) {
                    if (playPara.isInPlayState() && this.timer != null) {
                        this.timer.go();
                    }
                    if (mediaType == NetMedia.HLS) {
                        this.playProxy.resume();
                    }
                }

                if (startPEInternal()) {
                    handleSendMessage(20, 0, 0, null);
                }
            }
        }
    }

    /**
     * Raises the engine's max buffer time for MemExpand once per weak period. It needs memory
     * checking started, a positive adjust time and percent, and a computed target different from
     * the configured value. Example: configured 40 s and target 70 sets 70 and the flag; a target
     * of 40 changes nothing and leaves the flag clear, so the next call computes again.
     */
    private void enterWirelessUpdateCache() {
        if (!isStartMemCheck) {
            DmpLog.d("HAPlayer_PowerPlayer", "not strat memory check");
            return;
        }
        if (adjustMaxBufferTime <= 0 || adjustBufferPercent <= 0) {
            DmpLog.i("HAPlayer_PowerPlayer", "adjustMaxBufferTime or adjustBufferPercent not available");
            return;
        }
        if (hasEnterWirelessUpdateCache) {
            return;
        }

        int newEvalBufferTime = calculateWirelessMaxBufferTime();

        //如果评估出缓冲时长与初始配置相同，不需要设置参数
        if (newEvalBufferTime == originalMaxBufferTime / UNIT_SEC2MS) {
            return;
        }

        playerClient.pePlayerSetParam(490595102, newEvalBufferTime);

        hasEnterWirelessUpdateCache = true;
    }

    /**
     * Maps caption language names to their sequence ids in engine order; a name listed twice keeps
     * its first id. getName and getSeq must hold at least getAmount entries.
     */
    private Map<String, Integer> filterCCData(PECCMulLangs data) {
        Map<String, Integer> map = new LinkedHashMap<>();
        for (int i = 0; i < data.getAmount(); i++) {
            String name = data.getName()[i];
            int seq = data.getSeq()[i];
            if (!map.containsKey(name)) {
                map.put(name, seq);
            }
        }
        return map;
    }

    /**
     * Resets per-session state to constructor values, stops and drops the time-shift timer, clears
     * EIT data, closes the OpenGL renderer and replaces playPara with a fresh one holding only the
     * original decode type. Listeners, engine, proxy and the wireless strategy fields stay, so the
     * instance can take a new data source.
     */
    private void freeData() {
        mDRM = null;
        isReportUpdateFinish = false;
        hasPrepared = false;
        subTitleMap = new LinkedHashMap<>();
        externalSubtitleMap = new LinkedHashMap<>();
        percentager = 0;
        propertiesSetAfterRestart = new ArrayList<>();
        updateLoop = 0;
        mIsBlackout = false;
        offlineUseDataMode = false;
        offlineDataNotEnoughNotified = false;
        videoFlowList = null;
        if (timer != null) {
            timer.stop();
            timer = null;
        }

        if (mDtEitHandle != null) {
            mDtEitHandle.clear();
        }

        mRenderMode = 0;

        closeMediaCodecRender();

        // The current decode type may have been switched to 0 by the decoder-switch event; the
        // fresh object starts again from the original one.
        PlayerPara playPara = new PlayerPara();
        playPara.setDecodeType(this.playPara.getOrigenDecodeType());
        playPara.setOrigenDecodeType(this.playPara.getOrigenDecodeType());
        this.playPara = playPara;
        mDtEitHandle = new DtEit();
    }

    // Returns 1 when 5.1 PCM direct playback is supported, otherwise 2
    private int getAudioChannelOutMode() {
        // AudioTrack.isDirectPlaybackSupported exists from Android Q on, so older devices get 2
        // without probing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return 2;
        }

        AudioFormat.Builder bd = new AudioFormat.Builder();
        bd.setEncoding(AudioFormat.ENCODING_PCM_16BIT);
        bd.setSampleRate(DEF_SAMPLE_RATE);
        bd.setChannelMask(AudioFormat.CHANNEL_OUT_5POINT1);
        AudioFormat format = bd.build();

        AudioAttributes.Builder ad = new AudioAttributes.Builder();
        ad.setUsage(AudioAttributes.USAGE_MEDIA);
        ad.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
        AudioAttributes aa = ad.build();
        boolean directPlaySupported = AudioTrack.isDirectPlaybackSupported(format, aa);

        if (directPlaySupported) {
            ErrorLogger.logInstance(
                new StringBuilder().append("InstanceId:"), instanceID, " direct playback supported",
                "HAPlayer_PowerPlayer");
            return 1;
        } else {
            PlayerLog.w("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " direct playback may not supported");
            return 2;
        }
    }

    /**
     * Returns the active webvtt subtitle name, and falls back to the smpte name only when the
     * webvtt answer is an empty string. A non-String webvtt answer, or a non-String smpte answer,
     * returns null.
     */
    private String getCurrentSubtitle() {
        Object webvttSbtitleObj = playerClient.pePlayerGetInfo(442120030);
        if (webvttSbtitleObj instanceof String) {
            String webvttSbtitle = (String) webvttSbtitleObj;
            if (!TextUtils.isEmpty(webvttSbtitle)) {
                PlayerLog.d("HAPlayer_PowerPlayer",
                    "InstanceId:" + instanceID + " getCurrentSubtitle webvttSubtitle:" + webvttSbtitle);
                return webvttSbtitle;
            } else {
                Object smpteSbtitleObj = playerClient.pePlayerGetInfo(292910733);
                if (smpteSbtitleObj instanceof String) {
                    PlayerLog.d("HAPlayer_PowerPlayer",
                        "InstanceId:" + instanceID + " " + "getCurrentSubtitle smpteSubtitle:" + smpteSbtitleObj);
                    return (String) smpteSbtitleObj;
                }
            }
        }
        return null;
    }

    /**
     * Rewrites a ';'-separated plugin list with status. Each name is followed directly by
     * version:detail:0 when registered with a detail, by version:detail:-1 when only the failure
     * map has a detail, and by :-1 otherwise; the last ';' is removed. Example: "a;b" with a
     * registered at version 2, detail ok, and b unknown gives "a2:ok:0;b:-1". An empty or null key
     * is returned as it is.
     */
    public static String getDependPlugin(String key) {
        StringBuilder pluginMsg = new StringBuilder();
        if (TextUtils.isEmpty(key)) {
            return key;
        }
        String[] plugins = key.split(";");
        for (String plug : plugins) {
            pluginMsg.append(plug);
            if (registerSuccessMap.get(plug) == null || registerSuccessMap.get(plug).detail == null) {
                if (installFailureMap.get(plug) == null || installFailureMap.get(plug).detail == null) {
                    pluginMsg.append(":-1;");
                } else {
                    pluginMsg.append(installFailureMap.get(plug).version
                        + ":"
                        + installFailureMap.get(plug).detail
                        + ":"
                        + "-1"
                        + ";");
                }
            } else {
                pluginMsg.append(registerSuccessMap.get(plug).version
                    + ":"
                    + registerSuccessMap.get(plug).detail
                    + ":"
                    + "0"
                    + ";");
            }
        }
        return pluginMsg.substring(0, pluginMsg.length() - 1);
    }

    /**
     * Clamps the proxy's long speed to Integer.MAX_VALUE so that the boxed result fits an int;
     * negative values pass through.
     */
    private Object getDownloadSpeed() {
        long downloadSpeed = this.playProxy.getTsDownloadSpeed();
        if (downloadSpeed > Integer.MAX_VALUE) {
            downloadSpeed = Integer.MAX_VALUE;
        }

        return (int) downloadSpeed;
    }

    /**
     * Rebuilds externalSubtitleMap from the engine's external webvtt names, all tagged 3, and
     * returns them in engine order without duplicates; a non-array answer gives an empty array.
     */
    private String[] getExternalSubtitleList() {
        externalSubtitleMap.clear();

        Object externalWebvttObj = playerClient.pePlayerGetInfo(259388182);
        if (externalWebvttObj instanceof String[]) {
            String[] externalWebvttArray = (String[]) externalWebvttObj;
            PlayerLog.d("HAPlayer_PowerPlayer",
                "InstanceId:" + instanceID + " external " + "WebvttArray:" + StringArrayFormatter.join(
                    externalWebvttArray));
            for (int i = 0; i < externalWebvttArray.length; i++) {
                if (!externalSubtitleMap.containsKey(externalWebvttArray[i])) {
                    externalSubtitleMap.put(externalWebvttArray[i], 3);
                }
            }
        }
        return externalSubtitleMap.keySet().toArray(new String[externalSubtitleMap.size()]);
    }

    /**
     * Returns the engine's external subtitle text, or an empty string when the answer is not a
     * String.
     */
    private String getExternalSubtitlesParam() {
        Object externalSubtitleObj = playerClient.pePlayerGetInfo(292942618);
        if (externalSubtitleObj instanceof String) {
            String externalSubtitle = (String) externalSubtitleObj;
            return externalSubtitle;
        }

        return "";
    }

    /**
     * Parses the StreamInfo array in videoFlowList and returns its bitrates sorted in ascending
     * order; an unparsable entry counts as 0. Example: "1200" and "800" give [800, 1200]. Any
     * failure, including a null list, returns an empty array.
     */
    private Object getMediaBitrates() {
        try {
            JSONObject object = new JSONObject(this.videoFlowList);
            String typeName = "StreamInfo";
            String streamInfo = object.getString(typeName);

            JSONArray json = new JSONArray(streamInfo);
            int[] bitrates = new int[json.length()];
            for (int i = 0; i < json.length(); i++) {
                JSONObject job = (JSONObject) json.get(i);
                String bitrateStr = (String) job.get("Bitrate");
                bitrates[i] = NumberParser.parseInt(bitrateStr, 0);
            }
            Arrays.sort(bitrates);
            return bitrates;
        } catch (JSONException e) {
            PlayerLog.e("HAPlayer_PowerPlayer", "JSONException:" + e.getMessage());
        } catch (Exception e) {
            ErrorLogUtil.logException(e, new StringBuilder().append("Exception:"), "HAPlayer_PowerPlayer");
        }
        return new int[0];
    }

    /**
     * Refreshes the failure map, then builds a result with the given code and version and the
     * plugin's failure detail, or an empty detail when there is none. handlePluginEvent passes the
     * suffixed plugin name list as the version.
     */
    private PluginInstallResult getPluginInstallResult(int resultCode, String pluginName, String pluginVersion) {
        updateInstallFailMap();
        PluginInstallResult pluginResult = new PluginInstallResult();
        pluginResult.resultCode = resultCode;
        pluginResult.version = pluginVersion;
        if (installFailureMap.get(pluginName) != null) {
            pluginResult.detail = installFailureMap.get(pluginName).detail;
        } else {
            pluginResult.detail = "";
        }
        return pluginResult;
    }

    /**
     * Wraps the requested and the other plugin lists in one JSON object; a put failure is logged
     * and the object is serialised with whatever it holds.
     */
    private String getPluginJson(String must, String custom) {
        JSONObject pluginjson = new JSONObject();
        try {
            pluginjson.put("must_plugins", must);
            pluginjson.put("other_plugins", custom);
        } catch (JSONException e) {
            PlayerLog.i("HAPlayer_PowerPlayer", "get plugin json string error:" + e.getMessage());
        }
        return NBSJSONObjectInstrumentation.toString(pluginjson);
    }

    /**
     * Fallback for getProperties. Most keys are answered by the proxy; DEPEND_PLUGINS reads the
     * engine's plugin list and, when it is a String, formats it with getDependPlugin. Any other
     * key goes to the superclass.
     */
    private Object getPropertiesFromPlayProxy(HAGetParam type) {
        Object ans;
        switch (type) {
            case DOWNLOAD_SPEED_LONG:
                ans = playProxy.getTsDownloadSpeed();
                break;
            case EFFECTIVE_TIME_DOWNLOAD_SPEED:
                ans = playProxy.getEffectiveTimeDownloadSpeed();
                break;
            case DOWNLOADED_SIZE:
            case PLAYER_RECEIVED_BYTE_NUMBER:
                ans = playProxy.getDownloadBytes();
                break;
            case REAL_DOWNLOADED_SIZE:
                ans = playProxy.getRealDownloadBytes();
                break;
            case FINAL_URL:
                ans = playProxy.getFinalUrl();
                break;
            case PLAYER_CHUNCK_SOURCE_IP:
                ans = playProxy.getTsHMSAddress();
                break;
            case PLAYER_CHUNCK_SOURCE_PORT:
                ans = playProxy.getTsHMSPort();
                break;
            case PLAYER_CHUNCK_SOURCE_HOST:
                ans = playProxy.getLastErrorHost();
                break;
            case FIRST_PACKAGE_TIME:
                ans = playProxy.getFirstPackageTime();
                break;
            case ACTUAL_PLAY_URL:
                ans = playProxy.getActualPlayUrl();
                break;
            case GET_TRACE_HEADER:
                ans = playProxy.getTraceHeader();
                break;
            case SEGMENT_MEDIA_INFO:
                ans = playProxy.getSegmentMediaInfo();
                break;
            case DEPEND_PLUGINS:
                ans = playerClient.pePlayerGetInfo(442102867);
                if (ans instanceof String) {
                    ans = getDependPlugin((String) ans);
                }
                break;
            case CHANNEL_PROTOCOL_INFO:
                ans = playProxy.getChannelProtocolInfo();
                break;
            case CHANNEL_PROTOCOL_ID:
                ans = playProxy.getChannelProtocolId();
                break;
            case PLAY_INFO:
                ans = playProxy.getPlayInfo();
                break;
            case SQMMANAGER_INSTANCE_ID:
                ans = playProxy.getSQMInstanceId();
                break;
            case SEGMENT_DOWNLOAD_INFO:
                ans = playProxy.getSegmentDownloadInfo();
                break;
            default:
                ans = super.getProperties(type);
                break;
        }
        return ans;
    }

    /**
     * With OpenGL rendering the engine decodes into the renderer's input surface, not the display
     * surface; while the renderer has no surface, the display surface is used.
     */
    private Surface getSpecialSurface(Surface surface) {
        return isUseOpenGLRender() ? getMCodecRenderSurface(surface, surfaceRectangel) : surface;
    }

    /**
     * Rebuilds subTitleMap with webvtt names tagged 1 first, then smpte names tagged 2. A name in
     * both lists keeps 1, so setSubtitle selects it as webvtt.
     */
    private String[] getSubtitleList() {
        subTitleMap.clear();

        Object webvttObj = playerClient.pePlayerGetInfo(494716318);
        Object smpteObj = playerClient.pePlayerGetInfo(292910742);
        if (webvttObj instanceof String[]) {
            String[] webvttArray = (String[]) webvttObj;
            PlayerLog.d("HAPlayer_PowerPlayer",
                "InstanceId:" + instanceID + " webvttArray:" + StringArrayFormatter.join(webvttArray));
            for (int i = 0; i < webvttArray.length; i++) {
                if (!subTitleMap.containsKey(webvttArray[i])) {
                    subTitleMap.put(webvttArray[i], 1);
                }
            }
        }

        if (smpteObj instanceof String[]) {
            String[] smpteArray = (String[]) smpteObj;
            PlayerLog.d("HAPlayer_PowerPlayer",
                "InstanceId:" + instanceID + " smpteArray:" + StringArrayFormatter.join(smpteArray));
            for (int i = 0; i < smpteArray.length; i++) {
                if (!subTitleMap.containsKey(smpteArray[i])) {
                    subTitleMap.put(smpteArray[i], 2);
                }
            }
        }
        return subTitleMap.keySet().toArray(new String[subTitleMap.size()]);
    }

    /**
     * When the cached stream list holds exactly one stream and both its height and width parse as
     * 0, it asks the engine for the list again and keeps the new answer when it is a String. Lists
     * with several streams or a known size are kept; parse failures are logged and leave the list
     * unchanged.
     */
    private void getVideoFlowListIfNeeded() {
        try {
            if (this.videoFlowList != null) {
                JSONObject object = new JSONObject(this.videoFlowList);
                String typeName = "StreamInfo";
                String streamInfo = object.getString(typeName);

                JSONArray json = new JSONArray(streamInfo);
                if (json.length() == 1) {
                    JSONObject job = (JSONObject) json.get(0);
                    int height = NumberParser.parseInt((String) job.get("Height"), 0);
                    int width = NumberParser.parseInt((String) job.get("Width"), 0);
                    if (height == 0 && width == 0) {
                        Object object1 = playerClient.pePlayerGetInfo(541910038);
                        if (object1 instanceof String) {
                            this.videoFlowList = (String) object1;
                        }
                        PlayerLog.d("HAPlayer_PowerPlayer",
                            "VIDEO_FLOW_LIST InstanceId:" + instanceID + " videoFlowList:"
                                + this.videoFlowList);
                    }
                }
            }
        } catch (JSONException e) {
            PlayerLog.e("HAPlayer_PowerPlayer", "JSONException:" + e.getMessage());
        } catch (Exception e) {
            ErrorLogUtil.logException(e, new StringBuilder().append("Exception:"), "HAPlayer_PowerPlayer");
        }
    }

    /**
     * Returns the engine's PEVolume, or a new PEVolume set to -1 when the engine gives none, so
     * the caller always receives an object.
     */
    @NonNull
    private Object getVolume(HAGetParam setType) {
        Object ansObj;
        Object volumeInfo = playerClient.pePlayerGetInfo(setType.getPeKey());
        if (volumeInfo instanceof PEVolume) {
            PEVolume volume = (PEVolume) volumeInfo;
            volume.setVolume(volume.getVolume());
            PlayerLog.d("HAPlayer_PowerPlayer",
                "InstanceId:" + instanceID + " " + "GET_VOLUME volume:" + volume.getVolume());
            ansObj = volume;
        } else {
            PEVolume volume = new PEVolume();
            volume.setVolume(-1);
            ansObj = volume;
        }
        return ansObj;
    }

    /**
     * Parses "featureType,strategy,arg2,arg3". Only featureType 0 with a strategy different from
     * the current one is applied. QdsDamp reads the weaken factor. MemExpand reads buffer seconds
     * (10..900) and memory percent (1..80) and falls back to None when either is out of range.
     * DiscCache reads buffer time and storage size. Example: "0,4,120,50" gives MemExpand, 120 s,
     * 50 %; "0,4,5,50" ends as None, time 0, percent 50.
     */
    private void getWirelessCtrStrategyAndSend(List<String> wirelessCtrStrategyList, String valueStr) {
        int featureType;
        int listSize = wirelessCtrStrategyList.size();
        // An empty strategy string splits into one empty item; that cancels, and "0,0" goes to the
        // engine only when the strategy was not already Cancel.
        if (1 == listSize && wirelessCtrStrategyList.get(0).isEmpty()) {
            DmpLog.i("HAPlayer_PowerPlayer", "Wireless getWirelessCtrStrategyAndSend wirelessCtrStrategy -1");
            int currentStrategy = this.wirelessCtrStrategy;
            WirelessStrategy wirelessStrategy = WirelessStrategy.Cancel;
            if (currentStrategy != wirelessStrategy.getValue()) {
                this.wirelessCtrStrategy = wirelessStrategy.getValue();
                setWirelessCtrlStrategy("0,0");
                return;
            }
            return;
        }
        if (listSize > 0) {
            featureType = NumberParser.parseInt(wirelessCtrStrategyList.get(0), -1);
        } else {
            featureType = -1;
        }
        DmpLog.i("HAPlayer_PowerPlayer", "Wireless getWirelessCtrStrategyAndSend featureType:" + featureType);
        if (featureType == 0 && 1 < listSize) {
            int localwirelessCtrStrategy = NumberParser.parseInt(wirelessCtrStrategyList.get(1), -1);
            // A repeated strategy value is ignored together with its arguments.
            if (this.wirelessCtrStrategy != localwirelessCtrStrategy) {
                this.wirelessCtrStrategy = localwirelessCtrStrategy;
                if (localwirelessCtrStrategy == WirelessStrategy.QdsDamp.getValue()) {
                    if (2 < listSize) {
                        this.weakenFactor = NumberParser.parseInt(wirelessCtrStrategyList.get(2), 0);
                    }
                } else if (this.wirelessCtrStrategy == WirelessStrategy.MemExpand.getValue()) {
                    if (2 < listSize) {
                        int localadjustMaxBufferTime = NumberParser.parseInt(wirelessCtrStrategyList.get(2), 0);
                        if (isBufferTimeAvailable(localadjustMaxBufferTime)) {
                            this.adjustMaxBufferTime = localadjustMaxBufferTime;
                        } else {
                            this.adjustMaxBufferTime = 0;
                            this.wirelessCtrStrategy = WirelessStrategy.None.getValue();
                        }
                    }
                    if (3 < listSize) {
                        int localbufferPercent = NumberParser.parseInt(wirelessCtrStrategyList.get(3), 0);
                        if (isPercentAvailable(localbufferPercent)) {
                            this.adjustBufferPercent = localbufferPercent;
                        } else {
                            this.adjustBufferPercent = 0;
                            this.wirelessCtrStrategy = WirelessStrategy.None.getValue();
                        }
                    }
                } else if (this.wirelessCtrStrategy == WirelessStrategy.DiscCache.getValue()) {
                    if (2 < listSize) {
                        this.adjustMaxBufferTime = NumberParser.parseInt(wirelessCtrStrategyList.get(2), 0);
                    }
                    if (3 < listSize) {
                        this.storageMaxSize = NumberParser.parseInt(wirelessCtrStrategyList.get(3), 0);
                    }
                }
                // Restarts memory checking with the current percent, which may be 0, and forwards
                // the raw string to the engine.
                setStartMemCheck(Integer.valueOf(this.adjustBufferPercent));
                setWirelessCtrlStrategy(valueStr);
                DmpLog.i("HAPlayer_PowerPlayer", "Wireless getWirelessCtrStrategyAndSend WIRELESS_CTRL_STRATEGY reset:" + this.wirelessCtrStrategy + ", value:" + valueStr);
            }
        }
    }

    /**
     * Creates the engine, raises the shared client ref count and initialises the engine with this
     * object as every listener. A failed engine init schedules error 116 after 50 ms (sub 1 for
     * -4, else 5) and returns -1. A failed proxy init schedules sub 2 and returns -2. On success
     * the proxy id, an empty text language and the decode type go to the engine, and 1 is
     * returned.
     */
    private int initPEPlayer() {
        int iRet = 0;
        this.playerClient = new PEPlayer();
        super.addClientRefCnt();
        KpiLogger.log(new StringBuilder("InstanceId:"), this.instanceID, " Startup_KPI pePlayerInit ", "HAPlayer_PowerPlayer");
        this.playerClient.setInstanceId(this.instanceID);
        iRet = this.playerClient.pePlayerInit(this, this, this, this);
        if (iRet < 0) {
            if (iRet == -4) {
                sendMessageAtPeriod(100, 116, 1, null, 50);
            } else {
                sendMessageAtPeriod(100, 116, 5, null, 50);
            }
            return -1;
        }
        this.playerClient.setPEPlayerSetBWSwitchMonitorListener(this);
        this.playerClient.setPEPlayerSetSegMonitorListener(this);
        this.playerClient.setPEPlayerExtractListener(this);
        this.playerClient.setPEPlayerMemListener(this);
        PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + this.instanceID + " Startup_KPI initProxy ");
        this.playProxy = new PlayerProxy();
        this.playProxy.setInstanceId(this.instanceID);
        if (this.playProxy.initProxy(this)) {
            this.playerClient.pePlayerSetParam(258582178, this.playProxy.getInitId());
            // Same engine key that setTextPreferLang and resetPlayerParaBefore use for the text
            // language, set empty here.
            this.playerClient.pePlayerSetParam(238880606, "");
            this.playerClient.setPEPara(this.playPara.getDecodeType());
            this.playProxy.setSessionId(this.uuid);
            return 1;
        }
        sendMessageAtPeriod(100, 116, 2, null, 50);
        return -2;
    }

    /**
     * urlType 0 sends the single URL and 1 the URL array; any other value returns -1 without
     * calling the engine.
     */
    private int pePlayerSetUrl() {
        int iRet = -1;
        if (this.urlType == 0) {
            iRet = this.playerClient.pePlayerSetUrl(this.playPara.getPlayUrl());
        } else if (this.urlType == 1) {
            iRet = this.playerClient.pePlayerSetUrlArray(this.playPara.getPlayUrlArray());
        }
        return iRet;
    }

    /**
     * Reports preparing progress as message 0, only in engine states 2 and 3; a negative engine
     * percent is sent as 0 and a non-Integer answer as 0.
     */
    private void onPEPreparing() {
        int iState = this.playerClient.pePlayerGetState();
        if (iState == 2 || iState == 3) {
            Object objCurrentPercent = this.playerClient.pePlayerGetInfo(209520269);
            int result = 0;
            if (objCurrentPercent instanceof Integer) {
                result = ((Integer) objCurrentPercent).intValue();
            }
            PlayerLog.i("HAPlayer_PowerPlayer", "PE_EVENT_PREPARING currentPercent : " + result);
            int percent = 0;
            if (result >= 0) {
                percent = result;
            }
            handleSendMessage(0, percent, 0, null);
        }
    }

    /**
     * Marks buffering finished, so the buffer paths treat every later update as 100. Cyclic mode
     * also reports 1000 as message 3. Unless the engine is already playing or paused (4 or 5), it
     * posts a buffer-update event so that the start logic runs again with the new flag.
     */
    private void onPEBufferFinish() {
        this.isReportUpdateFinish = true;
        if (this.abilityType == 1) {
            PlayerLog.i("HAPlayer_PowerPlayer", "onPEBufferFinish");
            handleSendMessage(3, 1000, 0, null);
        }
        int state = this.playerClient.pePlayerGetState();
        PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + this.instanceID + " PE_EVENT_BUFFER_FINISH statuts:" + state + " isSuspend:" + this.playPara.isSuspend());
        if (state != 4 && state != 5) {
            handleSendMessage(13, 205649550, 0, null);
        }
    }

    /**
     * Restores the configured buffer in seconds (40000 ms becomes 40), only if an expansion
     * happened.
     */
    private void leaveWirelessRecoveryCache() {
        if (this.hasEnterWirelessUpdateCache) {
            this.playerClient.pePlayerSetParam(490595102, this.originalMaxBufferTime / UNIT_SEC2MS);
            this.hasEnterWirelessUpdateCache = false;
        }
    }

    /**
     * Decides the output-control code. Empty input plays normally. The three flags must be
     * present, or JSONException reaches the caller. A rooted device gives 4, HDCP off gives 0,
     * HDCP on with no output display gives 0. With a display, digital CIT gives 1 and best effort
     * gives 0; otherwise 3. An empty object {} also gives 3.
     */
    private int outputCtrlLogic(String jsonVMX) throws JSONException {
        PlayerLog.d("HAPlayer_PowerPlayer", "outputCtrl jsonVMX:" + jsonVMX);
        if (TextUtils.isEmpty(jsonVMX)) {
            return 0;
        }
        JSONObject jsonObject = new JSONObject(jsonVMX);
        if (jsonObject.length() > 0) {
            boolean hdcp_enabled = Boolean.valueOf(jsonObject.get("hdcp_enabled").toString()).booleanValue();
            boolean best_effort_enabled = Boolean.valueOf(jsonObject.get("best_effort_enabled").toString()).booleanValue();
            boolean cit_digital_enabled = Boolean.valueOf(jsonObject.get("cit_digital_enabled").toString()).booleanValue();
            if (this.routerCallback != null) {
                MediaRouterCallback mediaRouterCallback = this.routerCallback;
                // Playback is allowed unless HDCP is required with neither best effort nor digital
                // CIT enabled.
                boolean enablePlay = !hdcp_enabled || best_effort_enabled || cit_digital_enabled;
                mediaRouterCallback.enablePlay(enablePlay);
            }
            if (DmpBase.isRooted()) {
                PlayerLog.i("HAPlayer_PowerPlayer", "outputCtrl device is rooted");
                return 4;
            } else if (!hdcp_enabled) {
                return 0;
            } else {
                super.checkPowerBattery();
                if (!super.hasOutputDisplay()) {
                    return 0;
                }
                if (cit_digital_enabled) {
                    PlayerLog.i("HAPlayer_PowerPlayer", "outputCtrl drop bitrate");
                    return 1;
                } else if (best_effort_enabled) {
                    PlayerLog.i("HAPlayer_PowerPlayer", "outputCtrl bestEffortEnabled");
                    return 0;
                }
            }
        }
        PlayerLog.i("HAPlayer_PowerPlayer", "outputCtrl PLAY ERROR");
        return 3;
    }

    private boolean isDataSourceOK(String url) {
        if (!TextUtils.isEmpty(url) && url.length() <= 4095) {
            String trimmed = url.trim();
            if (trimmed.startsWith("offline://") || trimmed.startsWith("vfile://") || trimmed.startsWith("file://")
                    || trimmed.startsWith("https://") || trimmed.startsWith("http://")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strategies other than LowestBitrate and QdsDamp apply to any URL; those two need URL kind
     * 102 or 100.
     */
    private boolean isMediaTypeSupportedWireless(int ctrStrategy) {
        DmpLog.dLogcat("HAPlayer_PowerPlayer", "isMediaTypeSupportedWireless ctrStrategy:" + ctrStrategy + ", mediaTypeFromUrl:" + this.mediaTypeFromUrl);
        if (ctrStrategy != WirelessStrategy.LowestBitrate.getValue() && ctrStrategy != WirelessStrategy.QdsDamp.getValue()) {
            return true;
        }
        if (this.mediaTypeFromUrl == 102 || this.mediaTypeFromUrl == 100) {
            return true;
        }
        return false;
    }

    /**
     * Creates the analytics instance for this tag once, when the manager reports the tag as not
     * initialised. Exceptions and Errors are caught and logged, so analytics failures do not
     * propagate into proxy setup.
     */
    private synchronized void initHA(String hatag, String collectUrl) {
        try {
            if (!HiAnalyticsManager.getInitFlag(hatag)) {
                DmpLog.i("HAPlayer_PowerPlayer", "new instance for hatag:" + hatag);
                new HiAnalyticsInstance.Builder(getContext()).setMaintConf(new HiAnalyticsConfig.Builder().setCollectURL(collectUrl).build()).create(hatag);
            }
            DmpLog.i("HAPlayer_PowerPlayer", "initha finished");
        } catch (Exception e) {
            DmpLog.w("HAPlayer_PowerPlayer", "initha exception");
        } catch (Error e) {
            DmpLog.w("HAPlayer_PowerPlayer", "initha error");
        }
    }

    /**
     * Current stream bitrate from the engine's video info, or -1 when there is no video info.
     */
    private Object handleRealTimeBitrate() {
        Object objCurPlayUrlBitrate = this.playerClient.pePlayerGetInfo(541951001);
        return objCurPlayUrlBitrate instanceof PEVideoInfo ? ((PEVideoInfo) objCurPlayUrlBitrate).getBitrate() : -1;
    }

    /**
     * Any abilityType other than 0 or 1 ignores buffer updates.
     */
    private void onPeBufferUpdate(int percent) {
        if (this.abilityType == 0) {
            defaultBufferUpdate(percent);
        } else if (this.abilityType == 1) {
            cycleBufferUpdate();
        }
    }

    /**
     * While playing, takes the current time (player position for content types 0 and 3, absolute
     * playing time otherwise) and asks DtEit what applies. When processing is needed it sets or
     * clears blackout, reports message 820 with the EIT text, and seeks internally to the given
     * second (30 becomes 30000 ms). It then marks that time as processed.
     */
    private void processEitEvent() {
        long mCurrenTime = 0;
        if (isPlaying()) {
            Object objAbsoluteTime;
            if (this.playPara.getContentType() == 0 || this.playPara.getContentType() == 3) {
                mCurrenTime = (long) getPlayerPosition();
            } else {
                objAbsoluteTime = getProperties(HAGetParam.PLAYING_ABSOLUTE_TIME);
                if (objAbsoluteTime != null) {
                    mCurrenTime = ((Long) objAbsoluteTime).longValue();
                }
            }
            DtEit.EitInfo eitInfo = this.mDtEitHandle.getEitInfo(mCurrenTime);
            if (eitInfo.mNeedProcess) {
                if (eitInfo.mNeedBlack) {
                    setBlackSwitch(1);
                } else {
                    setBlackSwitch(0);
                }
                handleSendMessage(200, 820, eitInfo.mNeedBlack ? 1 : 0, eitInfo.mEitInfoStr);
                PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + this.instanceID + " report the EIT info is :" + eitInfo.mEitInfoStr);
                if (eitInfo.mBlackSeekTime >= 0) {
                    PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + this.instanceID + " internal seek:" + (eitInfo.mBlackSeekTime * UNIT_SEC2MS));
                    // Flag -1 makes seekTo keep the current play intent.
                    seekTo((int) eitInfo.mBlackSeekTime * UNIT_SEC2MS, -1);
                }
                this.mDtEitHandle.update(mCurrenTime);
            }
        }
    }

    /**
     * Fallback for plugin events. Each branch sends one code when PluginInstallerManager already
     * flags the plugin and another when it does not: -7 sends info 824 or 821, type-0 plugins info
     * 824 or 822, and other plugin types error 142 or 141.
     */
    private void handleOtherErrorMessage(int eventExt, int type, String pluginName, String resultPluginName, String jsonResultPluginName) {
        if (eventExt == -7) {
            if (PluginInstallerManager.getFlag(pluginName)) {
                handleSendMessage(200, 824, 0, jsonResultPluginName);
            } else {
                handleSendMessage(200, 821, 0, jsonResultPluginName);
            }
        } else if (type == 0) {
            if (PluginInstallerManager.getFlag(pluginName)) {
                handleSendMessage(200, 824, 0, resultPluginName);
            } else {
                handleSendMessage(200, 822, 0, jsonResultPluginName);
            }
        } else if (PluginInstallerManager.getFlag(pluginName)) {
            handleSendMessage(100, 142, 0, resultPluginName);
        } else {
            handleSendMessage(100, 141, 0, jsonResultPluginName);
        }
    }

    /**
     * Adds the platform suffix to each requested plugin name, lists the other known plugins that
     * have no installed path, and wraps both lists in JSON. The install code comes from
     * pluginInfoMap, 0 when absent. Each event code then maps to an info (200) or error (100)
     * message, often chosen by plugin type; codes not matched here go to handleOtherErrorMessage.
     */
    private void handlePluginEvent(String pluginName, int eventExt) {
        int type = SupportPlugin.getPluginType(pluginName);
        IPluginCallback callback = PluginInstallerManager.callback;
        String resultPluginName = pluginName;
        if (!TextUtils.isEmpty(pluginName)) {
            try {
                StringBuffer sb = new StringBuffer();
                for (String item : pluginName.split(",")) {
                    item = item + PluginNameSuffix.get();
                    if (sb.length() == 0) {
                        sb.append(item);
                    } else {
                        sb.append("," + item);
                    }
                }
                resultPluginName = sb.toString();
            } catch (Exception e) {
                DmpLog.wLogcat("PluginInstaller", "update plugin name error:" + e.getMessage());
            }
        }
        // Collect the known plugins that are neither requested nor registered with a path
        StringBuffer sbUninstallPlugin = new StringBuffer();
        for (String item2 : (ArrayList<String>) PluginInstallerManager.pluginList) {
            // contains is a substring test, so a request for "abc" also counts a plugin named "ab"
            // as requested.
            if (!pluginName.contains(item2) && (PluginInstallerManager.pluginMap.get(item2) == null || TextUtils.isEmpty(((PluginInfo) PluginInstallerManager.pluginMap.get(item2)).pluginPath))) {
                if (sbUninstallPlugin.length() == 0) {
                    sbUninstallPlugin.append(item2 + PluginNameSuffix.get());
                } else {
                    sbUninstallPlugin.append("," + item2 + PluginNameSuffix.get());
                }
            }
        }
        String resultPluginName2 = getPluginJson(resultPluginName, sbUninstallPlugin.toString());
        int resultCode = 0;
        if (!(TextUtils.isEmpty(pluginName) || PluginInstallerManager.pluginInfoMap.get(pluginName) == null)) {
            resultCode = ((Integer) PluginInstallerManager.pluginInfoMap.get(pluginName)).intValue();
        }
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + this.instanceID + " OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR_PLUGIN eventExt:" + eventExt);
        PluginInstallResult mResult = getPluginInstallResult(resultCode, pluginName, resultPluginName);
        if (eventExt == -8) {
            if (type == 0) {
                handleSendMessage(200, 824, 0, resultPluginName);
            } else {
                handleSendMessage(100, 142, 0, resultPluginName);
            }
        } else if (eventExt == -10) {
            if (type == 0) {
                handleSendMessage(200, 823, 0, mResult);
            } else {
                handleSendMessage(100, 143, 0, mResult);
            }
        } else if (eventExt == -11) {
            handleSendMessage(200, 823, 0, mResult);
        } else if (eventExt == -3 || eventExt == -4 || eventExt == -5 || eventExt == -1) {
            if (type == 0) {
                handleSendMessage(200, 825, 0, resultPluginName);
            } else {
                handleSendMessage(100, 144, 0, resultPluginName);
            }
        } else if (eventExt == -13 || eventExt == -14) {
            // Replaces the shared registered map with the installer's current map, so
            // getDependPlugin and the path lookup below see the new install.
            registerSuccessMap.clear();
            registerSuccessMap.putAll(PluginInstallerManager.pluginMap);
            if (registerSuccessMap.get(pluginName) != null) {
                mResult.pluginPath = registerSuccessMap.get(pluginName).pluginPath;
            } else {
                mResult.pluginPath = "";
            }
            mResult.resultCode = 0;
            handleSendMessage(200, 823, 0, mResult);
        } else if (eventExt == -2) {
            handleSendMessage(100, 143, 0, mResult);
        } else if (eventExt == -9) {
            handleSendMessage(200, 824, 0, resultPluginName);
        } else {
            handleOtherErrorMessage(eventExt, type, pluginName, resultPluginName, resultPluginName2);
        }
    }

    /**
     * Handles engine events that processPEPlayerEvent does not match. The CDN-info event is
     * forwarded only when it differs from the last one. The decoder-switch event falls back to
     * decode type 0. The offline-data event reports once unless data mode is on. The plugin event
     * passes a String payload, or "", to handlePluginEvent. The time-shift range event updates the
     * media duration. Unknown codes are ignored.
     */
    private void processPEPlayerEventDefault(int event, int param, Object payload) {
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
                // With decode type 0, isUseOpenGLRender returns false, so the resetPEWindow call
                // below hands the engine the plain display surface after the renderer is closed.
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
                if (!offlineUseDataMode && !offlineDataNotEnoughNotified) {
                    ErrorLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID,
                            " KPI Info : OFFLINE_DATA_NOT_ENOUGH", "HAPlayer_PowerPlayer");
                    offlineDataNotEnoughNotified = true;
                    handleSendMessage(200, 826, 0, null);
                }
                break;
            case 442102867:
                handlePluginEvent(payload instanceof String ? (String) payload : "", param);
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
                timer.setTsAbsoluteTime(playProxy.proxyGetQuickSeekAbsoluteTime() * 1000L);
                break;
            case 461453155:
                handleSendMessage(-104, event, param, payload);
                break;
            case 494519179:
                if (null != payload) {
                    handleSendMessage(-103, event, param, payload);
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

    /**
     * Adjusts the decoded size to the display aspect ratio by shrinking one dimension, never
     * enlarging. Example: 1920x1080 with ratio 4:3 gives 1920*3 = 5760 > 1080*4 = 4320, so width
     * becomes 1080*4/3 = 1440 and 1440x1080 is reported as message 5 and passed to the renderer.
     */
    private void processVideoInfoEvent() {
        Object info = playerClient.pePlayerGetInfo(541951001);
        if (info instanceof PEVideoInfo) {
            PEVideoInfo videoInfo = (PEVideoInfo) info;
            int videoWidth = videoInfo.getWidth();
            int videoHeight = videoInfo.getHeight();
            // Apply the display aspect ratio to the decoded size
            if (videoInfo.getDisplayWidthRatio() * videoInfo.getDisplayHeightRatio() > 0) {
                if (videoInfo.getWidth() * videoInfo.getDisplayHeightRatio() > videoInfo.getHeight() * videoInfo.getDisplayWidthRatio()) {
                    videoWidth = videoInfo.getHeight() * videoInfo.getDisplayWidthRatio() / videoInfo.getDisplayHeightRatio();
                }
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
    
    /**
     * Only for time-shift DASH: adopts a changed duration from the engine when both old and new
     * values are positive. An unknown duration never overwrites a known one, and a first duration
     * is not set here.
     */
    private void refreshDuration() {
        if ((playPara.getContentType() == 2) && (mediaType == NetMedia.DASH)) {
            Object duration = playerClient.pePlayerGetInfo(243122910);
            if (duration instanceof Integer) {
                int newDuration = (Integer) duration;
                int oldDuration = playPara.getMediaDuration();
                PlayerLog.d("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                        .append(" getDuration_1:newDuration = ").append(newDuration)
                        .append(" oldDuration:").append(oldDuration).toString());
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

    /**
     * Sends the bandwidth report deferred by bandwidthUpdate once, when buffering has reached 100;
     * skipped after release.
     */
    private void reportBandwidthUpdate() {
        if (!initialed) {
            return;
        }
        Object bandwidthInfo = playerClient.pePlayerGetInfo(442118945);
        if (bandwidthInfo instanceof Integer) {
            Integer bandwidth = (Integer) bandwidthInfo;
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

    /**
     * Binds the engine to the current surface (the renderer's input when OpenGL rendering is on)
     * unless a decoder param supplied its own, then reapplies the display rectangle and asks the
     * engine to redraw the last frame.
     */
    @SuppressLint({"NewApi"})
    private void resetPEWindow() {
        Surface surface = getSurface();
        PlayerLog.i("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                .append(" set PE Surface: ").append(surface).toString());
        if (!doubleView) {
            playerClient.pePlayerSetParam(558728097, getSpecialSurface(surface));
        }
        ExceptionLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, " set surface", "HAPlayer_PowerPlayer");
        redrawSurface(surfaceRectangel);
        playerClient.pePlayerRedrawFrame();
    }

    /**
     * Clears suspend and resumes by decode and content type. Decode types 1 and 2 go through
     * isNeedRestart, which either asks for a restart or resets and resumes VOD in place. Otherwise
     * VOD restarts unless paused or buffering, and reposts a buffer update when playback is
     * wanted. Time-shift restarts the timer and proxy, non-DASH only, and plays from pause.
     * Content type 1 always restarts.
     */
    private void resumeOnly() {
        ErrorLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, " resumeOnly()", "HAPlayer_PowerPlayer");
        playPara.setSuspend(false);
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
                    timer.go();
                }
                if (mediaType != NetMedia.DASH) {
                    playProxy.resume();
                } else {
                    ErrorLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, " resume(): tstv dash do play", "HAPlayer_PowerPlayer");
                }
                if (playPara.isInPlayState()) {
                    if (playerClient.pePlayerGetState() == 5) {
                        playerClient.pePlayerPlay();
                    }
                    handleSendMessage(13, 205649550, 0, null);
                    return;
                }
                return;
            case 1:
                PlayerLog.d("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                        .append(" resumeOnly(): restart in tv").toString());
                restartPlayer();
                return;
            default:
                return;
        }
    }

    /**
     * Engine set-URL results -2 and -4 become error 116 with sub 5 and sub 1; any other nonzero
     * result becomes error 2.
     */
    private void sendErrorMessageForSetUrl(int result) {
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

    /**
     * Runs when buffering reaches 100. If a seek is pending it clears it and advances
     * nativeSeekFlag: 1 becomes 0 when updateSeekFlag already ran, and 0 becomes -1 when this
     * completion came first. Message 4 is sent outside the lock.
     */
    private void sendSeekCompleteMessage() {
        boolean isNeedSeekComplete = false;
        synchronized (seekLock) {
            if (isSeeking) {
                isSeeking = false;
                PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " reset nativeSeekFlag :" + nativeSeekFlag);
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

    private void setAacMaxOutChannel(Object value) {
        if (value instanceof Integer) {
            int maxOutChannel = (Integer) value;
            PlayerLog.d("HAPlayer_PowerPlayer", ExceptionLogger2.build(LogMessageBuilder.newBuilder("InstanceId:"), instanceID,
                    " PE_CONFIG_SET_AAC_MAX_OUT_CHANNEL:", maxOutChannel));
            playerClient.pePlayerSetParam(190683021, maxOutChannel);
        }
    }

    /**
     * Accepts any value whose text parses to 1, for example Integer 1 or the string "1"; other
     * values leave abilityType as it was.
     */
    private void setAbilityType(Object value) {
        if (value != null && NumberParser.parseInt(value.toString(), 0) == 1) {
            abilityType = 1;
            playerClient.pePlayerSetParam(631470720, 1);
        }
    }

    /**
     * Returns the engine result for an Integer, and 1 for any other value.
     */
    private int setAudioAc3DirectOutput(Object value) {
        if (value instanceof Integer) {
            return playerClient.pePlayerSetParam(722904359,
                    (Integer) value);
        }
        return 1;
    }

    private boolean setAudioChannelMode(Object value) {
        // The cast and the unboxing in the comparison throw if value is null or not an Integer. Only
        // modes 0 and 1 are accepted.
        Integer keyCHANNEL = (Integer) value;
        if ((keyCHANNEL != 0) && (keyCHANNEL != 1)) {
            return false;
        }
        playerClient.pePlayerSetParam(192734425, value);
        // Mode 0 sends 2, the value used without 5.1 support; mode 1 sends the probed mode; an
        // accepted AUDIO_CHANNEL_OUT_MODE always wins. Example: mode 1 on a device whose probe
        // gave 1, with no override, sends 1.
        Integer channelMode = 2;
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
        if ((audioChannelOutModeGet == 2)
                && (audioChannelOutModeSet == 1)) {
            PlayerLog.w("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                    .append(" CHANNEL_OUT_MODE_MATCHING may not supported").toString());
        }
        return true;
    }

    private boolean setAudioChannelOutMode(Object value) {
        // Only modes 1 and 2 are accepted. A null or non-Integer value throws, as in
        // setAudioChannelMode.
        Integer mode = (Integer) value;
        if ((mode != 1)
                && (mode != 2)) {
            return false;
        }
        if (audioChannelOutModeGet == 0) {
            audioChannelOutModeGet = getAudioChannelOutMode();
        }
        // The mode is stored and sent before the support check, so false (answered as 1 by
        // setPropertiesOnly) still leaves mode 1 applied.
        audioChannelOutModeSet = mode;
        playerClient.pePlayerSetParam(635865580, value);
        if ((audioChannelOutModeGet == 2)
                && (audioChannelOutModeSet == 1)) {
            PlayerLog.w("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                    .append(" CHANNEL_OUT_MODE_MATCHING may not supported").toString());
            return false;
        }
        return true;
    }

    private void setAudioPreferLang(Object value) {
        String audioLang = (String) value;
        // An empty language is ignored. A null value throws here.
        if (audioLang.length() > 0) {
            playerClient.pePlayerSetParam(238880145, value);
            playPara.setAudioTrackName(audioLang);
        }
    }

    private int setAudioVolumeAdjustMode(Object value) {
        if (value instanceof Integer) {
            return playerClient.pePlayerSetParam(444843369, (Integer) value);
        }
        return 1;
    }

    /**
     * Type 1 blacks out and type 0 restores. The engine is changed and 803 or 804 reported only
     * when the state actually flips, and that code is returned. A repeated request returns -1, as
     * does any other type.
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

    /**
     * Turning captions off with 0 also clears the remembered caption language.
     */
    private void setCCOnOff(Integer onOff) {
        int ccFlag = onOff;
        playerClient.pePlayerSetParam(490595149, ccFlag);
        PlayerLog.i("HAPlayer_PowerPlayer", ExceptionLogger2.build(
                new StringBuilder().append("InstanceId:"), instanceID, " set CC ON:", ccFlag));
        if (ccFlag == 0) {
            playPara.setMCC("");
        }
    }

    /**
     * Looks up the language's caption id in the engine's current caption list, selects it and
     * remembers the language; an empty language or a missing list changes nothing.
     */
    private void setCCSubtitle(String languages) {
        PlayerLog.i("HAPlayer_PowerPlayer", LogMessageBuilder.newBuilder("InstanceId:").append(instanceID)
                .append(" setCCSubtitle :").append(languages).toString());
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

    /**
     * Stores the DRM info for restarts and applies it now. A negative result sends error 116 sub
     * 3, a positive one error 107 carrying the result, and 0 nothing.
     */
    private void setDRMInfo(DRMInfo drmInfo) {
        mDRM = drmInfo;
        int ret = mDRM.setDRMInfo(playerClient);
        PlayerLog.d("HAPlayer_PowerPlayer", ExceptionLogger2.build(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, "  setDrmStatus:", ret));
        if (ret < 0) {
            handleSendMessage(100, 116, 3, null);
        } else if (ret > 0) {
            handleSendMessage(100, 107, ret, null);
        }
    }

    /**
     * The engine receives the param first. Op type 2 then switches to double view, adopts the
     * param's surface and sets the display size when both dimensions are positive. A
     * non-PEVideoDecoderParam value throws at the cast after the engine already has it.
     */
    private void setDecoderParam(Object value) {
        playerClient.pePlayerSetParam(497518637, value);
        PEVideoDecoderParam param = (PEVideoDecoderParam) value;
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

    /**
     * A nonzero bitrate enables a flag, clears buffering-finished and switches the engine to that
     * bitrate; 0 clears the flag. Either way the stored smooth-switch value is dropped, so a
     * restart replays only this setting.
     */
    private void setDesignatedBitrate(Object value) {
        ErrorLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, " #&#DESIGNATED_BITRATE", "HAPlayer_PowerPlayer");
        notifySQMInfo(1102, 0, null);
        if (value instanceof Integer) {
            if (((Integer) value).intValue() != 0) {
                isReportUpdateFinish = false;
                playerClient.pePlayerSetParam(210073166, 1);
                playerClient.pePlayerSwitch(204309409, value);
                if ((playPara.getContentType() == 2) && (playerClient.pePlayerGetState() == 5)) {
                    ErrorLogger.log(LogMessageBuilder.newBuilder("InstanceId:"), instanceID, " switch bitrate  when pause tstv ,so do not send 0% !!!", "HAPlayer_PowerPlayer");
                }
            } else {
                playerClient.pePlayerSetParam(210073166, 0);
                PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " switch bitrate value is :" + value);
            }
            playPara.removeObjectProperties(HASetParam.SWITCH_BANDWIDTH_SMOOTH);
        }
    }

    /**
     * Sends a display of the given size in a fixed pixel format, then redraws.
     */
    private void setDisplayParam(int width, int height) {
        PEDisplay displayObj = new PEDisplay();
        displayObj.setWidth(width);
        displayObj.setHeight(height);
        displayObj.setPixFormat(474268352);
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + ", " + "PE_CONFIG_SET_VIDEO_DISPLAY: =" + displayObj);
        playerClient.pePlayerSetParam(239982230, displayObj);
        playerClient.pePlayerRedrawFrame();
    }

    private void setFirstFrameRender(Object value) {
        if (value instanceof Integer) {
            int firstFrameRender = (Integer) value;
            playerClient.pePlayerSetParam(552611449,
                firstFrameRender);
        }
    }

    /**
     * Sets the FLV live chase frame parameters.
     *
     * @param value the chase frame parameters
     */
    private void setFlvLiveChaseFrameParam(Object value) {
        if (value instanceof PEFlvLiveChaseFrameInfo) {
            playerClient.pePlayerSetParam(274256922, value);
            PlayerLog.d("HAPlayer_PowerPlayer", "setFlvLiveChaseFrameParam");
        }
    }

    private int setH2sdrRecreateCodec(Object value) {
        if (value instanceof Integer) {
            int h2sdrRecreateCodec = (Integer) value;
            return playerClient.pePlayerSetParam(
                302896028, h2sdrRecreateCodec);
        }
        return 1;
    }

    /**
     * Called by suspend. It finds the stream whose bitrate equals the current play bitrate and
     * sets isHdr from its Hdr string ("true" gives true, anything else false), so restartPlayer
     * can send SET_HDR_START again. If no stream matches, isHdr stays unchanged.
     */
    private void setHdr() {
        if (videoFlowList == null) {
            PlayerLog.d("HAPlayer_PowerPlayer", "setHdr videoFlowList is null");
            return;
        }
        int bitrate = (Integer)getProperties(HAGetParam.PLAY_BITRATE);
        try {
            JSONObject jsonObject = new JSONObject(videoFlowList);
            String streamInfo = jsonObject.getString("StreamInfo");
            JSONArray jsonArray = new JSONArray(streamInfo);
            for (int index = 0; index < jsonArray.length() ; index++) {
                JSONObject object = (JSONObject) jsonArray.get(index);
                int set = NumberParser.parseInt((String)object.get("Bitrate"), 0);
                // JSONObject.get throws when Hdr is missing, so a stream without it ends the
                // search in the catch.
                if ((bitrate == set) && (object.get("Hdr") != null))  {
                    if (object.get("Hdr").equals("true")) {
                        isHdr = true;
                    } else {
                        isHdr = false;
                    }
                    PlayerLog.d("HAPlayer_PowerPlayer", "setHdr isHdr:" + isHdr);
                    return;
                }
            }
        } catch (JSONException e) {
            PlayerLog.e("HAPlayer_PowerPlayer", "JSONException:" + e.getMessage());
        } catch (Exception e) {
            PlayerLog.e("HAPlayer_PowerPlayer", "Exception:" + e.getMessage());
        }
    }

    /**
     * Sends "type,bitrate,width,height"; for example type 3, bitrate 800000, 1280x720 gives
     * "0,800000,1280,720".
     */
    private void setInitBitrate(Object value) {
        if (value instanceof PEBitrateInfo) {
            PEBitrateInfo bitrateInfo = (PEBitrateInfo) value;
            int initBitrate = bitrateInfo.getBitrate();
            int streamType = bitrateInfo.getType();
            int streamwidth = bitrateInfo.getWidth();
            int streamheight = bitrateInfo.getHeight();
            PlayerLog.d("HAPlayer_PowerPlayer", "setInitBitrate bitrate: " + initBitrate + " type: "
                + streamType + " width: " + streamwidth + " height: " + streamheight);
            // Stream types other than 0 and 1 are sent as 0
            String initBitrateInfo = ((streamType != 0 && streamType != 1) ? 0 : streamType) + "," + initBitrate + ","
                + streamwidth + "," + streamheight;
            playerClient.pePlayerSetParam(11492074,
                initBitrateInfo);
        }
    }

    /**
     * Set media type and proxy param
     */
    private void setMediaTypeAndProxy(String strUrl) {
        // Offline and loopback URLs disable merged index download and put the proxy into play type
        // 1 with the local verify id; other URLs use type 0. URL kind 102 gives DASH with the
        // proxy, 105 and 106 HLS without it, anything else HLS with it. DASH URLs pass through
        // getDealUrlRuleHW before setDataSourceOnly.
        if (strUrl.startsWith("offline://") || strUrl.startsWith("http://127.0.0.1")) {
            PlayerLog.w("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " ," + "offline " +
                "SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD is 0");
            setProperties(HASetParam.SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD, 0);
            playProxy.setPlayType(1);
            String uuid = OTTEop.eopGetOpt(DownloadParameter.EOP_LOCAL_SERVER_PLAY_UUID.getValue(), "");
            playProxy.setPlayVerifyId(uuid);
        } else {
            playProxy.setPlayType(0);
        }

        int urlType = DmpFactory.parserUrl(strUrl);
        mediaTypeFromUrl = urlType;
        switch (urlType) {
            case 102:
                setMediaType(NetMedia.DASH);
                setUseProxy(1);
                break;
            case 105:
            case 106:
                setMediaType(NetMedia.HLS);
                setUseProxy(0);
                break;
            default:
                setMediaType(NetMedia.HLS);
                setUseProxy(1);
                break;
        }
        switch (mediaType) {
            case DASH:
                String DealUrl = getDealUrlRuleHW(strUrl);
                setDataSourceOnly(DealUrl);
                break;
            default:
                setDataSourceOnly(strUrl);
                break;
        }
    }

    /**
     * Passes the initial buffer time to the player configuration.
     */
    private void setPlayBufferPara(String bufferTime) {
        // Writes the buffer time into process-wide JSON config: the VOD key for content types
        // other than 1 and 2, the live key for those two. The string is inserted without escaping,
        // and an empty one is ignored.
        if (bufferTime.length() <= 0) {
            return;
        }
        String jsonstring = "";
        int contentType = playPara.getContentType();
        if (contentType != 1 && contentType != 2) {
            jsonstring = "{\"INITIIAL_BUFFER_START_UP_PARA\": { " +
                "\"INITIIAL_BUFFER_VOD\":\"" + bufferTime + "\"}}";
        } else {
            jsonstring = "{\"INITIIAL_BUFFER_START_UP_PARA\": { " +
                "\"INITIIAL_BUFFER_LIVE_TV\":\"" + bufferTime + "\"}}";
        }
        if (jsonstring.length() > 0) {
            PlayerLog.i("HAPlayer_PowerPlayer", "setPlayBufferPara:" + jsonstring);
            DmpBase.setJsonConfig(jsonstring);
        }
    }

    /**
     * Returns -1 for a Double outside SUPPORT_PLAY_SPEED, the engine result for a supported one,
     * and 1 for a non-Double value.
     */
    @Nullable
    private Integer setPlaySpeed(Object value) {
        if (value instanceof Double) {
            double speed = (double) value;
            boolean inValidSpeed = true;
            for (int index = 0; index < SUPPORT_PLAY_SPEED.length; ++ index) {
                if (speed == SUPPORT_PLAY_SPEED[index]) {
                    inValidSpeed = false;
                    break;
                }
            }
            if (inValidSpeed) {
                PlayerLog.w("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " "
                    + "PE_CONFIG_SET_PLAY_SPEED" + ":"
                    + speed + " failed, value is invalid.");
                return -1;
            }
            int ret = playerClient.pePlayerSetParam(
                188848606, speed);

            if (ret != 0) {
                PlayerLog.w("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " "
                    + "PE_CONFIG_SET_PLAY_SPEED" + ":"
                    + speed + " result:" + ret);
            }
            return ret;
        } else {
            return 1;
        }
    }

    /**
     * 设置码率预加载
     */
    private void setPreloadBitrate(Object value) {
        // Non-Integer values are logged and ignored.
        PlayerLog.d("HAPlayer_PowerPlayer", "setPreloadBitrate");
        if (value instanceof Integer) {
            int initBitrate = (Integer) value;
            PlayerLog.d("HAPlayer_PowerPlayer", "setPreloadBitrate bitrate: " + initBitrate);
            playerClient.pePlayerSetParam(443609886, initBitrate);
        }
    }

    /**
    * Direct setting parameters(for直通底层)
    * @param param enumerate for parameter to be set
    * @param value parameter for setting
    */
    private void setPropertiesDirect(HASetParam param, Object value) {
        // Every key routed here goes to the engine unchanged under the key's own engine id.
        playerClient.pePlayerSetParam(param.getPeKey(), value);

        // value must be an Integer for SET_HDR_START or the unboxing cast throws, after the value
        // has already gone to the engine. This path only ever sets isHdr to true.
        if (param == HASetParam.SET_HDR_START && (int) value == 1) {
            isHdr = true;
        }
    }

    /**
     * set player property value
     *
     * @param key   key
     * @param value value
     */
    private void setPropertiesValue(HASetParam key, Object value) {
        // Second-level dispatch for keys handed over by setPropertiesOnly. Each case casts to the
        // type that setProperties checked against the key's value type, so a direct
        // setPropertiesOnly call with another type throws here.
        switch (key) {
            case SET_SURFACE_SIZE:
                redrawSurface((Rect) value);
                break;
            case STOP_REQUEST_STREAM:
                setRequestStream((Integer) value);
                break;
            case SET_VIDEO_RENDER_FIRST_FRAME:
                setFirstFrameRender(value);
                break;
            case QDS_ABTEST_PARAM:
                setQdsAbtestParam(value);
                break;
            case WIRELESS_CTRL_STRATEGY:
                String param = (String) value;
                DmpLog.i("HAPlayer_PowerPlayer", "Wireless setPropertiesOnly WIRELESS_CTRL_STRATEGY:" + param);
                // The comma fields are parsed by getWirelessCtrStrategyAndSend.
                getWirelessCtrStrategyAndSend(Arrays.asList(param.split(",")), param);
                break;
            case INIT_BITRATE:
                setInitBitrate(value);
                break;
            case PRELOAD_BITRATE:
                setPreloadBitrate(value);
                break;
            case TRACE_HEADER:
                setTraceHeader((String) value);
                break;
            case SET_CC_ONOFF:
                setCCOnOff((Integer) value);
                break;
            case TIME_DIFF_UTC:
                setUTCTime((Long) value);
                break;
            case PROXY_ON:
                setUseProxy((Integer) value);
                break;
            case SUBTITLE_FONT_FILE_PATH:
                setSubtitleFontFilepath((String) value);
                break;
            case SET_CC_SUBITITLE:
                setCCSubtitle((String) value);
                break;
            case SET_ABILITY_TYPE:
                setAbilityType(value);
                break;
            case SET_VOLUME:
                setVolume(key, value);
                break;
            case SWITCH_BANDWIDTH_MODE:
                // 1 means manual bitrate mode; any other value switches back to automatic.
                if ((int) value == 1) {
                    isAutoSwitchBitrate = false;
                    DmpLog.d("HAPlayer_PowerPlayer", "Wireless setPropertiesOnly SWITCH_BANDWIDTH_MODE manual");
                } else {
                    isAutoSwitchBitrate = true;
                    DmpLog.d("HAPlayer_PowerPlayer", "Wireless setPropertiesOnly SWITCH_BANDWIDTH_MODE auto");
                }
                switchBandwidthMode(key, value);
                break;
            case VIDEO_TYPE:
                setVideoType(value);
                break;
            case AUDIO_PREFER_LANG:
                setAudioPreferLang(value);
                break;
            case TEXT_PREFER_LANG:
                setTextPreferLang(value);
                break;
            case SET_PLAY_BUFFER_PARA:
                setPlayBufferPara((String) value);
                break;
            case SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD:
                setSidboxInitSegementMergeDownload(value);
                break;
            case DRM:
                setDRMInfo((DRMInfo) value);
                break;
            case SCALE_MODE:
                setVideoScalingMode((Integer) value);
                break;
            case DESIGNATED_BITRATE:
                // A positive designated bitrate is manual; 0 or less means automatic.
                if ((int) value > 0) {
                    isAutoSwitchBitrate = false;
                    DmpLog.d("HAPlayer_PowerPlayer", "Wireless setPropertiesOnly DESIGNATED_BITRATE manual");
                } else {
                    isAutoSwitchBitrate = true;
                    DmpLog.d("HAPlayer_PowerPlayer", "Wireless setPropertiesOnly DESIGNATED_BITRATE auto");
                }
                setDesignatedBitrate(value);
                break;
            case SWITCH_BANDWIDTH_SMOOTH:
                switchBandwidthSmooth(value);
                break;
            case SWITCH_AUDIO_TRACK:
                switchAudioTrack(value);
                break;
            case SET_AAC_MAX_OUT_CHANNEL:
                setAacMaxOutChannel(value);
                break;
            case MAX_PLAYER_BITRATE:
                setRangePlayerBitrate((int) value, -1);
                break;
            case MIN_PLAYER_BITRATE:
                setRangePlayerBitrate(-1, (int) value);
                break;
            case RANGE_PLAYER_BITRATE:
                setRangePlayerBitrate(value);
                break;
            case PUSH_BLANK_BUFFERS_ON_STOP:
                setPushBlankBuffersOnStop(value);
                break;
            case REFRESH_URL:
                refreshUrl(value, true);
                break;
            case START_MEM_CHECK:
                setStartMemCheck(value);
                break;
            case VR_VIEW_ANGLE:
                playerClient.pePlayerSetParam(541915211, value);
                break;
            case EXTERNAL_BITRATE_PARAM:
                if (!TextUtils.isEmpty((String) value)) {
                    playerClient.pePlayerSetParam(key.getPeKey(), value);
                }
                break;
            case FLV_LIVE_CHASE_FRAME_SWITCH:
                playerClient.pePlayerSetParam(274256925, value);
                break;
            case FLV_LIVE_CHASE_FRAME_PARAM:
                setFlvLiveChaseFrameParam(value);
                break;
            default:
                break;
        }
    }

    /**
     * set proxy property
     *
     * @param key   key
     * @param value value
     * @return true/false
     */
    private boolean setProxyPropertiesOnly(HASetParam key, Object value) {
        // Returns true for keys owned by the proxy after handing them over, and false for every
        // other key so setPropertiesOnly continues with its own switch. QUIC_HA_PARAM also creates
        // the analytics instance before giving the proxy its tag and privacy flag.
        switch (key) {
            case SET_HTTP_LONG_CONNECTION:
                playProxy.setLongConnetion((Integer) value);
                break;
            case VOD_INFO:
                playProxy.setVodInfo((String) value);
                break;
            case PLAY_INFO:
                playProxy.setPlayInfo((PEPlayInfo) value);
                break;
            case SET_COOKIE:
                playProxy.setCookie((String) value);
                break;
            case SET_USER_AGENT:
                playProxy.setUserAgent((String) value);
                break;
            case SET_CLOSE_IPV6:
                playProxy.closeIPV6((Integer) value);
                break;
            case SET_X_ONLINE:
                playProxy.setXOnlineHost((String) value);
                break;
            case SET_CDN_DISASTER_RECOVERY:
                playProxy.setCDNrecovery((Integer) value);
                break;
            case SET_NO_CACHE:
                playProxy.setNoCache((Integer) value);
                break;
            case SINGLE_LINK_DOWNLOAD:
                playProxy.setIsSingleDownload((Boolean) value);
                break;
            case QUIC_CTRL_STRATEGY:
                if (value instanceof String) {
                    playProxy.setQuicCtrlStrategy((String) value);
                }
                break;
            case SELF_HOST_KEYWORD:
                if (value instanceof String) {
                    playProxy.setSelfHostKeyword((String) value);
                }
                break;
            case QUIC_HA_PARAM:
                if (value instanceof QuicHaParam) {
                    QuicHaParam param = (QuicHaParam) value;
                    initHA(param.getHaTag(), param.getReportUrl());
                    playProxy.setQuicHaParam(param.getHaTag(), param.isEnablePrivacyPolic());
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * The flag is also kept locally: at playback completion drawFrameBlack blacks the OpenGL
     * renderer only when it is 1.
     */
    private void setPushBlankBuffersOnStop(Object value) {
        if (value instanceof Integer) {
            int flag = (Integer) value;
            playerClient.pePlayerSetParam(1000828392,
                flag);
            pushBlankBuffersOnStop = flag;
            PlayerLog.d("HAPlayer_PowerPlayer", "setPushBlankBuffersOnStop: " + flag);
        }
    }

    /**
     * An empty text is logged and not sent.
     */
    private void setQdsAbtestParam(Object value) {
        if (value != null) {
            PlayerLog.d("HAPlayer_PowerPlayer", "setQdsAbtestParam:param='" + value.toString() + "'");
            if (value.toString().length() > 0) {
                playerClient.pePlayerSetParam(456774348, value);
            }
        }
    }

    private void setRangePlayerBitrate(Object value) {
        if (value instanceof PEBitrateRange) {
            PEBitrateRange bitrateRange = (PEBitrateRange) value;
            PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " "
                + "bitrateRange new key: maxBitrate=" + bitrateRange.getMaxBitrate()
                + ", minBitrate=" + bitrateRange.getMinBitrate());
            playerClient.pePlayerSetParam(225821473, bitrateRange);
        }
    }

    /**
     * 1 stops fetching: engine flag 0 and a user-stop of the proxy download. 0 resumes both. Other
     * values do nothing. pause, suspend and prepare toggle the same engine key.
     */
    private void setRequestStream(Integer value) {
        if (value == 1) {
            playerClient.pePlayerSetParam(240768925, 0);
            playProxy.stopDownload(PlayerProxy.StopDownloadTypeEnum.USER_STOP);
        } else if (value == 0) {
            playerClient.pePlayerSetParam(240768925, 1);
            playProxy.resumeDownload(PlayerProxy.StopDownloadTypeEnum.USER_STOP);
        }
    }

    private void setSidboxInitSegementMergeDownload(Object value) {
        if (value instanceof Integer) {
            int flag = (Integer) value;
            playerClient.pePlayerSetParam(391713686, flag);
        }
    }

    /**
     * Takes a percent, records it and turns on the engine's memory check; enterWirelessUpdateCache
     * does nothing before this has run. A non-Integer value changes nothing.
     */
    private void setStartMemCheck(Object value) {
        PlayerLog.d("HAPlayer_PowerPlayer", "setStartMemCheck");
        if (value instanceof Integer) {
            int allowPercent = (Integer) value;

            PlayerLog.d("HAPlayer_PowerPlayer", "setStartMemCheck allow memory percent: " + allowPercent);
            if (adjustBufferPercent != allowPercent) {
                adjustBufferPercent = allowPercent;
            }

            playerClient.pePlayerSetParam(494450462, 1);
            isStartMemCheck = true;
        }
    }

    /**
     * Chooses embedded or external subtitles by the key's enum ordinal (8 and 81), so reordering
     * HASetParam changes which branch runs. An empty name deselects. Otherwise the list is
     * refreshed and the track selected by its kind, the other kind deselected, and the name
     * remembered. An unknown name changes nothing.
     */
    private void setSubtitle(HASetParam what, String extra)
    {
        Integer subtitleDisabled = 0;
        switch (what.ordinal())
        {
            // 内置字幕
            case 8:
            {
                if (TextUtils.isEmpty(extra))
                {
                    playerClient.pePlayerSwitch(494716828, "");// webvtt cancel
                    // select
                    playerClient.pePlayerSetParam(492677017, subtitleDisabled);// smpte caption cancel select
                }
                else
                {
                    /** 获取内置字幕列表 **/
                    getSubtitleList();

                    if (subTitleMap.containsKey(extra))
                    {
                    	int captionType = subTitleMap.get(extra);
                        if (captionType == 1)
                        {
                            PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " switch to webvtt:" + extra);

                            playerClient.pePlayerSwitch(494716828, extra);
                            playerClient.pePlayerSetParam(492677017, subtitleDisabled);// smpte caption cancel select
                        }
                        else if (captionType == 2)
                        {
                            PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " switch to smpte:" + extra);
                            playerClient.pePlayerSetParam(492677017, 1);// smpte caption set select
                            playerClient.pePlayerSetParam(492677014, extra);
                            playerClient.pePlayerSwitch(494716828, "");// webvtt caption
                                                                        // cancel select
                        }
                        playPara.setCaptionTrackName(extra);
                    }
                }
                break;
            }

            // 外置字幕
            case 81:
            {
                Object subtitle = playerClient.pePlayerGetInfo(259388182);
                
                // External switching, even deselection, needs the engine to report at least one
                // external track.
                if (!(subtitle instanceof String[]))
                {
                    PlayerLog.d("HAPlayer_PowerPlayer", "get external subtitle fail");
                    return;
                }
                
                String[] language = (String[]) subtitle;
                
                if (language.length == 0)
                {
                	PlayerLog.d("HAPlayer_PowerPlayer", "no external subtitle track");
                	return;
                }

                if (TextUtils.isEmpty(extra))
                {
                    playerClient.pePlayerSwitch(259388190, "");// External webvtt cancel
                    // select
                    playerClient.pePlayerSetParam(492677017, subtitleDisabled);// smpte caption cancel select
                }
                else
                {
                    /** 获取外置字幕列表 **/
                    getExternalSubtitleList();

                    if (externalSubtitleMap.containsKey(extra))
                    {
                    	int externalCaptionType = externalSubtitleMap.get(extra);
                        if (externalCaptionType == 3)
                        {
                            PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " switch to externalWebvtt:" + extra);
                            playerClient.pePlayerSetParam(492677017, subtitleDisabled);// smpte caption cancel select
                            playerClient.pePlayerSwitch(259388190, extra);
                        }

                        playPara.setCaptionTrackName(extra);
                    }
                }
                break;
            }
            default:
                break;
        }

    }

    /**
     * 设置切换码流时是否重建解码器
     * 
     * @param bitrate
     * @return
     */
    private int setSwitchBwRecreateCodec(Object bitrate)
    {
        // Returns the engine result for an Integer, and 1 for any other value.
        if (bitrate instanceof Integer)
        {
            int flag = ((Integer) bitrate).intValue();
            return playerClient.pePlayerSetParam(489821965, flag);
        }
        return 1;
    }

    private void setTextPreferLang(Object value)
    {
        // value must be a String or null. An empty or null value first deselects smpte captions and
        // is then still passed on as the preferred language.
        String preLang = (String) value;
        if (TextUtils.isEmpty(preLang))
        {
            playerClient.pePlayerSetParam(492677017, 0);
            PlayerLog.i("HAPlayer_PowerPlayer", "Perfer subtitle InstanceId:" + preLang);
        }
        playerClient.pePlayerSetParam(238880606, value);
        PlayerLog.i("HAPlayer_PowerPlayer", "text perfer lang" + preLang);
        playPara.setCaptionTrackName(preLang);
    }
 
    /**
     * A path that playPara cannot turn into a font style is ignored.
     */
    private void setSubtitleFontFilepath(String filePath)
    {
        PEFontStyle fontStyle = playPara.getPEFontFromPath(filePath);

        if(null != fontStyle)
        {
            playerClient.pePlayerSetParam(490837534, fontStyle);
        }

    }
    
    /**
     * A null or empty parameter is not sent.
     */
    private void setWirelessCtrlStrategy(Object param){
    	 if(param !=null)
    	{
    		 PlayerLog.d("HAPlayer_PowerPlayer", "setWirelessCtrlStrategy:param='" + param.toString() + "'");
    		 if(param.toString().length()>0){
    			 playerClient.pePlayerSetParam(561079133, param);
    		 }
    }
	}
     
    /**
     * An empty header is ignored; otherwise both the proxy and the engine's HTTP trace id get it.
     */
    private void setTraceHeader(String header)
    {
        if(header.length() > 0)
        {
            playProxy.setTraceHeader(header);
            playerClient.setHttpTraceId(header);
        }
    }

    /**
     * DASH sets the engine's time zone seconds, other media the proxy's; the Long is narrowed to
     * int.
     */
    private void setUTCTime(Long time)
    {
        if(mediaType == NetMedia.DASH)
        {
            setUTCTimeDash(time.intValue());
        }
        else
        {
            setUTCTime(time.intValue());
        }
    }

    /**
     * Mode, height ratio and width ratio go to the engine followed by a redraw; ASPECT_RATIO_USER
     * 1.5 arrives as mode 2 with 100:150.
     */
    private int setVideoAspectRatio(int type, int height, int width)
    {
        PlayerLog.d("HAPlayer_PowerPlayer", "PowerPlayer" + " - > setVideoAspectRatio(): type = " + type + "height==" + height + "; width=="
                + width);
        PEAspectRatio aspectRatio = new PEAspectRatio();
        aspectRatio.mode = type;
        aspectRatio.heightRatio = height;
        aspectRatio.widthRatio = width;

        int ret = playerClient.pePlayerSetParam(192259021, aspectRatio);
        playerClient.pePlayerRedrawFrame();

        return ret;
    }

    private void updateIsSeekingValue(boolean isSeekingValue)
    {
    	synchronized (seekLock)
    	{
    		isSeeking = isSeekingValue;
    	}
    }

    /**
     * Only logs; on decode types 1 and 2 scaling modes have no effect.
     */
    private void setVideoScale(int type, int x, int y)
    {
        PlayerLog.w("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setVideoScale(): not support VideoScale on HardCode");
        return;
    }

    /**
     * Modes 0 and 1 become aspect-ratio modes for software decode (type 0); for decode types 1 and
     * 2 they only log. Other modes are ignored.
     */
    private void setVideoScalingMode(int mode)
    {
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setVideoScalingMode : mode = " + mode);

        switch (mode)
        {
            case 0:
            {
                if ((1 == playPara.getDecodeType())
                        || (2 == playPara.getDecodeType()))
                {
                    setVideoScale(0, 0, 0);
                }
                else
                {
                    setVideoAspectRatio(0, 0, 0);
                }
                break;
            }
            case 1:
            {
                if ((1 == playPara.getDecodeType())
                        || (2 == playPara.getDecodeType()))
                {
                    setVideoScale(1, 0, 0);
                }
                else
                {
                    setVideoAspectRatio(1, 0, 0);
                }
                break;
            }
            default:
            {
                break;
            }
        }
    }

    /**
     * Records the video type in DtEit and forwards it to the engine.
     */
    private void setVideoType(Object video_type)
    {
        mDtEitHandle.setVideoType((Integer) video_type);

        if (video_type instanceof Integer)
        {
            int eVideoType = ((Integer) video_type).intValue();
            playerClient.pePlayerSetParam(389592986, eVideoType);
        }
    }
    
    /**
     * Sends the PEVolume under SET_VOLUME's engine key; other types are ignored.
     */
    private void setVolume(HASetParam what, Object extra)
    {
        if (extra instanceof PEVolume)
        {
            PEVolume volumeValue = (PEVolume) extra;
            int volume = volumeValue.getVolume();
            volumeValue.setVolume(volume);
            PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " SET_VOLUME volume: " + volume);
            playerClient.pePlayerSetParam(what.getPeKey(), volumeValue);
        }
    }
    
    /**
     * Start for HLS. It marks playback as wanted, then: when already playing, nothing; when the
     * buffer is below 100 and not finished, it waits for the buffer path to start; in states 2 and
     * 3 it posts a buffer update; otherwise it starts by content type. Content type 1 resumes the
     * proxy download first, and time-shift starts the timer and proxy before the engine.
     */
    private void startHLS()
    {
        if (!hasPlayer("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " start()"))
        {
            return;
        }
        playPara.setInPlayState(true);
        setHasStarted(true);

        int state = playerClient.pePlayerGetState();
        PlayerLog.i("HAPlayer_PowerPlayer", "Startup_KPI start():playerState = " + state + " percentage:" + percentager + " bufferFinish:"
                + isReportUpdateFinish);
        if (state == 4)
        {
            /** no action **/
        }
        else if (percentager < 100 && isReportUpdateFinish == false)
        {
            /** 缓冲未满时不启动播放 **/
        }
        else if (state == 3 || state == 2)
        {
            PlayerLog.i("HAPlayer_PowerPlayer", "onPeBufferUpdate in start");
            handleSendMessage(13, 205649550, 0, null);
        }
        else
        {
            int peplayerState = playerClient.pePlayerGetState();
            PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " Startup_KPI start():playerState = " + peplayerState);
            int contentType = playPara.getContentType();
            switch (contentType)
            {
                case 0:
                case 3:
                {
                    PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + "  start():playerstate is PEState.PE_STATE_PAUSE,call ->startPEPlayer;");
                    startPEPlayer();
                }
                    break;
                case 1:
                    PlayerLog.d("HAPlayer_PowerPlayer","InstanceId:" + instanceID +"  start():"+contentType);
                    playProxy.resumeDownload(PlayerProxy.StopDownloadTypeEnum.SWITCH_BACKGROUND_STOP);
                    startPEPlayer();
                    break;
                case 2:
                {
                    if (playPara.isInPlayState())
                    {
                        timer.go();
                    }
                    if (mediaType == NetMedia.HLS)
                    {
                        playProxy.resume();
                        startPEPlayer();
                    }

                }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Always returns true. It marks the first play, resets the reported percent so the next
     * buffering episode reports from the start, and starts the engine and the timer under
     * startLock.
     */
    private boolean startPEInternal()
    {
    	synchronized (startLock)
    	{
	        int state = playerClient.pePlayerGetState();
	        PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " startPEInternal pePlayerPlay peState:" + state);
	
	        alreadyPlayed = true;
	        last_notify_player_buffer_pct = -1;
	        playerClient.pePlayerPlay();
	        if (timer != null)
	        {
	            timer.go();
	        }
	        return true;
    	}
    }
    
    /**
     * Remembers the subtitle kind for restart, resets percent tracking, closes the renderer, sets
     * the engine's fetch flag back to 1 and stops the engine; the clean stop is the one used by
     * reset. With the proxy in use it disables the proxy agent, and a clean stop first clears its
     * play info. Then it holds the timer and clears isSeeking.
     */
    private void stopPEPlayerInternal(boolean needClean)
    {
        Object subtitleTypeInfo = playerClient.pePlayerGetInfo(1004521960);
        if (subtitleTypeInfo instanceof Integer)
        {
            int subtitleType = ((Integer) subtitleTypeInfo).intValue();
            if (subtitleType == SUBTITLE_TYPE_NONE || subtitleType == SUBTITLE_TYPE_EMBEDDED
                    || subtitleType == SUBTITLE_TYPE_EXTERNAL)
            {
                curSubtitleType = subtitleType;
            }
        }
        
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " curSubtitleType:" + curSubtitleType);
        percentager = 0;
        last_notify_player_buffer_pct = -1;
        closeMediaCodecRender();
        playerClient.pePlayerSetParam(240768925, 1);
        if (needClean)
        {
            ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " before pePlayerStopClean", "HAPlayer_PowerPlayer");
            playerClient.pePlayerStopClean();
            ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " end pePlayerStopClean", "HAPlayer_PowerPlayer");
        }
        else
        {
            ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " before pePlayerStop", "HAPlayer_PowerPlayer");
            playerClient.pePlayerStop();
            ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " end pePlayerStop", "HAPlayer_PowerPlayer");
        }

        if (playProxy != null && getUseProxy() == 1)
        {
            if (needClean)
            {
                playProxy.setPlayInfo(null);
            }

            ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " before disableProxyAgent", "HAPlayer_PowerPlayer");
            playProxy.disableProxyAgent(needClean);
            ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " end disableProxyAgent", "HAPlayer_PowerPlayer");
        }
        if (timer != null)
        {
            timer.hold();
        }
        
        isSeeking = false;
    }  
 
    /**
     * Creates and starts the renderer thread on the first call; later calls pass the new surface
     * and rectangle to the running renderer.
     */
    public void createMCodecRender(Surface surface, Rect rect)
    {
        if (mCodecRender == null)
        {
            DmpLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " createMCodecRender");
            mCodecRender = new MediaCodecRender(this, surface, rect.width(), rect.height(),mOnInfoListener);
            mCodecRender.start();
        }
        else
        {
            DmpLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " updateMCodecRender");
            mCodecRender.updateSurface(surface, rect);
        }
    }

    /**
     * The renderer's input surface when a renderer exists and has one, otherwise the given
     * surface.
     */
    public Surface getMCodecRenderSurface(Surface surface, Rect rect)
    {  
        Surface surfaceReturn = null;
        if (mCodecRender != null)
        {
            DmpLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " getMCodecRenderSurface");
            surfaceReturn = mCodecRender.getRenderSurface();
            DmpLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " getMCodecRenderSurface:" + surfaceReturn);
        }

        return surfaceReturn != null ? surfaceReturn : surface;
    }
   
    /**
     * Blacks the renderer's output only when blank buffers on stop are enabled and OpenGL
     * rendering is active.
     */
    public void drawFrameBlack()
    {
        if ((1 == pushBlankBuffersOnStop) && isUseOpenGLRender() && mCodecRender != null)
        {
            mCodecRender.drawFrameBlack();
        }
    }
    
    /**
     * Builds an ARGB_8888 bitmap from the frame's pixels through convertYUV420NV21ToARGB8888; path
     * is not read and nothing is written to a file.
     */
    public Bitmap compressToJpeg1(String path, PEVideoFrame videoFrame)
    {
        int[] pixelsBuffer = convertYUV420NV21ToARGB8888(videoFrame.getPixel(), videoFrame.getWidth(), videoFrame.getHeight());
        Bitmap bitmapPicture = Bitmap.createBitmap(pixelsBuffer, videoFrame.getWidth(), videoFrame.getHeight(), Bitmap.Config.ARGB_8888);
        return bitmapPicture;
    }

    /**
     * Returns null after logging; rendering here goes through the surface or MediaCodecRender.
     */
    @Override
    public GLSurfaceView.Renderer getGLRenderer(PEVideoFormat videoFormat, boolean isHardDec)
    {
        ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " getGLRenderer ,should not be invoke", "HAPlayer_PowerPlayer");
        return null;
    }

    /**
     * On-demand content (0 and 3) reads the duration from the engine unless the engine state is 7,
     * keeps the first one seen in vodDuration, and returns it when the engine later reports 0 or
     * less. Content type 1 sets 0. Time-shift returns the stored duration unchanged. Without an
     * engine the result is 0.
     */
    @Override
    public int getDuration()
    {
        if (!hasPlayer("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " getDuration()"))
        {
            return 0;
        }
        int contentType = this.playPara.getContentType();

        switch (contentType)
        {
            case 0:
            case 3:
            {
                if (playerClient.pePlayerGetState() == 7)
                {
                    break;
                }
                Object object = playerClient.pePlayerGetInfo(243122910);
                if (object instanceof Integer)
                {
                    this.playPara.setMediaDuration(((Integer) object).intValue());
                    // 如果此时vodDuration有值，则保持使用最开始的vodDuration时长，解决播放过程中duration变为0的问题。
                    if (vodDuration > 0)
                    {
                    	if (((Integer) object).intValue() <= 0)
                    	{
                    		PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " getDuration() :" + "contentType = " + contentType
                    				+ " vodDuration:" + vodDuration);
                    		return vodDuration;
                    	}
                    }
                    else if (vodDuration == 0)	// 第一次进入时保存最开始的vodDuration值
                    {
                    	vodDuration = ((Integer) object).intValue();                    	
                    }
                }
                else
                {
                    ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " getDuration() object null ", "HAPlayer_PowerPlayer");
                }
                break;
            }
            case 2:
            {
                if (mediaType == NetMedia.DASH)
                {
                    break;
                }
                else
                {
                    PlayerLog.d("HAPlayer_PowerPlayer", " videoType==TSTV mediaType!=DASH");
                }
                break;
            }
            case 1:
            {
                this.playPara.setMediaDuration(0);
                break;
            }
            default:
                break;
        }
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " getDuration() :" + "contentType = " + contentType
                + " mediaDuration:" + this.playPara.getMediaDuration());
        return this.playPara.getMediaDuration();
    }

    @Override
    public int getCurrentPosition()
    {
        if (!hasPlayer("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " getCurrentPosition()"))
        {
            return 0;
        }

        int curPosition = getPlayerPosition();
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " getCurrentPosition() :" + curPosition);
        return curPosition;
    }

    /**
     * Lowers the shared client count and drops the engine reference at zero or below; the
     * callbacks check for null afterwards.
     */
    @Override
    public void delayCleanClientPlayer()
    {
        int tempCount = super.decClientRefCnt();
        PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " client player object clean, refCount = " + tempCount);

        if (tempCount <= 0)
        {
            playerClient = null;
        }
    }
    
    /**
     * -1 unless the engine is playing (state 4) and gives a Long program date.
     */
    @Override
    public long getCurrentProgramTime()
    {
    	long retValue = -1;

    	if (playerClient != null 
        		&& playerClient.pePlayerGetState() == 4)
    	{
    		Object time = playerClient.pePlayerGetInfo(442119822);
    		if (time instanceof Long)
    		{
    			retValue = (Long) time;
    		}
    	}

    	return retValue;
    }

    /**
     * Used when a buffer update arrives while already playing: a seek marked by updateSeekFlag
     * (flag 1) that no 100 % update completed is completed now.
     */
    private void supplementarySendSeekCompleteMessage()
    {
        int isSendSeekComplete = 0;
        synchronized (seekLock)
        {
        	int curSeekFlag = nativeSeekFlag;
        	
        	if (curSeekFlag == 1)
        	{
        		// we need supplementary send onSeekComplete message only when current seek
        		// flag value is 1
            	PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " supplementary send onSeekComplete message");
        		
            	nativeSeekFlag = 0;
            	isSeeking = false;
	        	isSendSeekComplete = 1;
        	}
		}

        // send onSeekComplete() message out of the seekLock block
        if (isSendSeekComplete == 1)
        {
        	handleSendMessage(4, 0, 0, null);
        }
    }

    /**
     * Switches smoothly to the given bandwidth and drops any designated bitrate, so a restart
     * replays only this value.
     */
    private void switchBandwidthSmooth(Object bandwidth)
    {
        if (bandwidth instanceof Integer)
        {
        	isReportUpdateFinish = false;
            int desiredBw = ((Integer) bandwidth).intValue();
            playerClient.pePlayerSwitch(210098066, desiredBw);
            playPara.removeObjectProperties(HASetParam.DESIGNATED_BITRATE);
        }
    }

    /**
     * A non-empty name clears buffering-finished, switches the audio track and remembers it; a
     * non-String value throws at the cast.
     */
    private void switchAudioTrack(Object extra)
    {
        if (((String)extra).length() > 0)
        {
        	isReportUpdateFinish = false;
            playerClient.pePlayerSwitch(192735132, extra);
            playPara.setAudioTrackName((String) extra);
        }
        if (playPara.getContentType() == 2)
        {
            int playerState = playerClient.pePlayerGetState();
            if (5 == playerState)
            {
                ErrorLogger.appendAndLog(new StringBuilder("InstanceId:"), instanceID, " switch bitrate  when pause tstv ,so do not send 0% !!!", "HAPlayer_PowerPlayer");
            }
        }
    }
	
	/**
	 * Runs right after the engine seek call. 0 becomes 1, meaning completion is still pending. -1
	 * becomes 0, meaning sendSeekCompleteMessage already reported between the seek and this call,
	 * which closes the cycle.
	 */
	private void updateSeekFlag()
    {
    	synchronized (seekLock)
    	{
    		int curSeekFlag = nativeSeekFlag;
    		
    		if (curSeekFlag == 0)
    		{
    			nativeSeekFlag = 1;
    		}
    		else if (curSeekFlag == -1)
    		{
    			nativeSeekFlag = 0;
    		}
    		else
    		{
    			PlayerLog.d("HAPlayer_PowerPlayer", "There is no need to modify the seek flag");
    		}
    	}
    }
	
	/**
	 * Replaces the shared failure map with the installer's current plugin state map.
	 */
	private void updateInstallFailMap()
	{
		installFailureMap.clear();
		installFailureMap.putAll(PluginInstallerManager.pluginStateMap);
	}

    /**
     * Resolves isMediaDrm only while NOTSET. No DRM info gives 0. isWidevine gives 1. isChinaDrm
     * or isPlayReady with DRM type "11" or "40" gives 0, any other non-empty type gives 1, and an
     * empty type keeps NOTSET so a later call tries again. Everything else gives 0.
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
                    String drmType = (String) properties;
                    if (drmType.isEmpty()) {
                        this.isMediaDrm = 2;
                        return;
                    } else if (!drmType.equals("11") && !drmType.equals("40")) {
                        this.isMediaDrm = 1;
                        return;
                    } else {
                        this.isMediaDrm = 0;
                        return;
                    }
                }
            }
            this.isMediaDrm = 0;
        }
    }

    @Override
    public GLSurfaceView.Renderer getMultiViewGLRenderer() {
        WarningLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getMultiViewGLRenderer ,should not be invoke", "HAPlayer_PowerPlayer");
        return null;
    }

    /**
     * 0 without a stream list; otherwise the height of the first stream with that bitrate.
     */
    @Override
    public int getVideoHeightByBitrate(int bitrate) {
        if (this.videoFlowList == null) {
            WarningLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getVideoHeightByBitrate, videoFlowList is null", "HAPlayer_PowerPlayer");
            return 0;
        }
        return getVideoHeight(bitrate);
    }

    @Override
    public int getVideoWidthByBitrate(int bitrate) {
        if (this.videoFlowList == null) {
            WarningLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getVideoWidthByBitrate, videoFlowList is null", "HAPlayer_PowerPlayer");
            return 0;
        }
        return getVideoWidth(bitrate);
    }

    /**
     * Tells resumeOnly whether to restart. Non-VOD content or an engine state of 2 or less, or
     * above 5, returns true. Otherwise it resumes downloading, rebinds the surface and resets the
     * engine in place; a reset result of -1 stops the engine and returns true, 1 sends an SQM
     * notice, and 0 restores the saved buffering-finished flag. When playback is wanted it then
     * posts resume-play if paused, or a buffer update.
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
        if (pePlayerReset == -1) {
            stopPEPlayer();
            return true;
        } else if (pePlayerReset == 1) {
            notifySQMInfo(1102, 0, null);
        } else if (pePlayerReset == 0) {
            this.isReportUpdateFinish = reportUpdateFinish;
        }
        if (this.playPara.isInPlayState()) {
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
     * True when the engine state is 2 or less, or above 5.
     */
    public boolean isNeedStopPE() {
        if (this.playerClient.pePlayerGetState() <= 2 || this.playerClient.pePlayerGetState() > 5) {
            return true;
        }
        return false;
    }

    /**
     * OpenGL rendering needs all four: surface type 0, nonzero render mode, a decode type other
     * than 0, and isMediaDrm not 1; the NOTSET value 2 still allows it.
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

    public void notifyCodecRenderVideoSizeChanged(int width, int height) {
        MediaCodecRender mediaCodecRender;
        if (isUseOpenGLRender() && (mediaCodecRender = this.mCodecRender) != null) {
            mediaCodecRender.onVideoSizeChanged(width, height);
        }
    }

    /**
     * Ends a decoder screenshot. An empty path sends result 6 to the listener; otherwise the
     * record, tagged with the pending task id, goes out as message 22. The task id is cleared
     * either way, so a new screenshot may start.
     */
    @Override
    public void onGenerateScreenShot(PEScreenShotRecord record) {
        StringBuilder builder = LogMessageBuilder.start("InstanceId:");
        builder.append(this.instanceID);
        builder.append(" onGenerateScreenShot: screenShot=");
        builder.append(record);
        PlayerLog.i("HAPlayer_PowerPlayer", builder.toString());
        synchronized (this.screenShotLock) {
            if (record.getFilePath().isEmpty()) {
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

    /**
     * Runs on the engine's callback; it only posts the event code as message 13 and leaves
     * handling to processPEPlayerEvent's codes.
     */
    @Override
    public void onPEPlayerEvent(int event) {
        if (this.playerClient == null) {
            WarningLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " OnPEPlayerEvent(): pelayer is null", "HAPlayer_PowerPlayer");
            return;
        }
        PlayerLog.i("HAPlayer_PowerPlayer", MessageJoiner.joinWithValue(LogMessageBuilder.start("InstanceId:"), this.instanceID, " OnPEPlayerEvent() event:", event));
        // this event is delivered delayed instead of immediately
        if (443864209 == event) {
            sendMessageAtPeriod(13, event, 0, null, 250);
        } else {
            handleSendMessage(13, event, 0, null);
        }
    }

    /**
     * Fills the engine's memory info in place: total and used memory scaled by 1024, available
     * memory, and the allowed buffer percent; other types are ignored.
     */
    @Override
    public void onPEPlayerGetMemInfo(Object memInfoObj) {
        if (memInfoObj == null) {
            PlayerLog.e("HAPlayer_PowerPlayer", "onPEPlayerGetMemInfo value is null");
            return;
        }
        if (memInfoObj instanceof PEMemInfo) {
            PEMemInfo memInfo = (PEMemInfo) memInfoObj;
            memInfo.setMemTotal(((long) MemoryInfoUtil.getTotalMemory()) * UNIT_KIBI);
            memInfo.setMemUsedSize(((long) MemoryInfoUtil.getUsedMemory()) * UNIT_KIBI);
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

    /**
     * Returns null without an engine. Many keys pass straight to the engine under their own key,
     * others are computed here, and the rest go to getPropertiesFromPlayProxy. GET_VOLUME returns
     * before the final log line.
     */
    @Override
    public Object getProperties(HAGetParam param) {
        if (!hasPlayer("HAPlayer_PowerPlayer", LogMessageBuilder.start("InstanceId:").append(this.instanceID).append(" getProperties():").append(param).toString())) {
            return null;
        }
        Object properties = null;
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
                properties = this.playerClient.pePlayerGetInfo(param.getPeKey());
                break;
            case GET_CLUSTER_ID:
                PECdnInfo cdnInfo = this.lastCdnInfo;
                if (cdnInfo != null) {
                    properties = cdnInfo.clusterId;
                    break;
                }
                break;
            case VIDEO_FLOW_LIST:
                getVideoFlowListIfNeeded();
                properties = this.videoFlowList;
                break;
            case PRESENT_SUBTITLE:
                properties = getCurrentSubtitle();
                break;
            case SUBTITLES_TRACK_INFO:
                properties = getSubtitleList();
                break;
            case EXTERNAL_SUBTITLES_TRACK_INFO:
                properties = getExternalSubtitleList();
                break;
            case EXTERNAL_SUBTITLES_TRACK_INFO_EXT:
                properties = getExternalSubtitlesParam();
                break;
            case SMPTE_PRESENT_ID:
                properties = "";
                break;
            case SMPTE_SUBTITLE_DATA:
                properties = new String[0];
                break;
            case CC_SUBTITLE_DATA:
                Object ccLangsInfo = this.playerClient.pePlayerGetInfo(288675286);
                if (!(ccLangsInfo instanceof PECCMulLangs)) {
                    break;
                } else {
                    properties = new ArrayList<>(filterCCData((PECCMulLangs) ccLangsInfo).keySet());
                    break;
                }
            case REAL_TIME_BITRATE:
                properties = handleRealTimeBitrate();
                break;
            case MEDIA_CODEC_TYPE:
                Object codecVideoInfo = this.playerClient.pePlayerGetInfo(541951001);
                if (!(codecVideoInfo instanceof PEVideoInfo)) {
                    break;
                } else {
                    properties = ((PEVideoInfo) codecVideoInfo).getVmosCodecType();
                    break;
                }
            case PLAYER_VERSION:
                properties = PEPlayer.pePlayerGetVersion();
                break;
            case MEDIA_BITRATES:
                properties = getMediaBitrates();
                break;
            case DOWNLOAD_SPEED:
                properties = getDownloadSpeed();
                break;
            case PRESENT_STATE:
                properties = Integer.valueOf(this.playerClient.pePlayerGetState());
                break;
            case ORIGINAL_URL:
                properties = this.playPara.getPlayUrl();
                break;
            case PLAY_TYPE:
                properties = Integer.valueOf(this.playPara.getContentType());
                break;
            case MEDIA_PLAYING_STATUS:
                properties = Boolean.valueOf(this.playPara.isInPlayState());
                break;
            case LAST_ERROR:
                properties = getLastRecordError();
                break;
            case GET_VIDEO_FRAM:
                Object frameData = this.playerClient.pePlayerGetData(PEDataType.PE_DATA_TYPE_VIDEO_FRAME);
                if (!(frameData instanceof PEVideoFrame)) {
                    break;
                } else {
                    // compressToJpeg1 returns a Bitmap; the path argument is not used.
                    properties = compressToJpeg1("/sdcard/dmp_video.jpg", (PEVideoFrame) frameData);
                    break;
                }
            case GET_CURRENT_DECODETYPE:
                properties = Integer.valueOf(this.playPara.getDecodeType());
                break;
            case GET_PLAY_SESSIONID:
                properties = this.uuid;
                break;
            case GET_VOLUME:
                return getVolume(param);
            case VIDEO_INFO:
                Object videoInfo = this.playerClient.pePlayerGetInfo(541951001);
                if (videoInfo instanceof PEVideoInfo) {
                    properties = videoInfo;
                    break;
                } else {
                    WarningLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getVideoInfo failed", "HAPlayer_PowerPlayer");
                    break;
                }
            case LOAD_SO_ERROR_MESSAGE:
                properties = DmpBase.getLoadSoErrorMessage();
                break;
            case GET_DRM_TYPE:
                properties = this.playPara.getDrmType();
                break;
            case VIDEO_CURRENT_DISPLAYER_TIME:
                properties = this.playerClient.pePlayerGetInfo(239982483);
                break;
            case MEDIACODEC_ERROR_INFO:
                properties = this.playerClient.pePlayerGetInfo(389591897);
                break;
            case VIEWPOINT_LIST:
                properties = this.playerClient.pePlayerGetInfo(732401325);
                break;
            default:
                properties = getPropertiesFromPlayProxy(param);
                break;
        }
        StringBuilder builder = LogMessageBuilder.start("InstanceId:");
        builder.append(this.instanceID);
        builder.append(" getProperties:");
        builder.append(param);
        builder.append("  value:");
        builder.append(ObjectStringifier.toLogString(properties));
        PlayerLog.d("HAPlayer_PowerPlayer", builder.toString());
        return properties;
    }

    /**
     * Content type 1 returns the duration. Time-shift returns the duration minus the timer's
     * distance from live, at least 0: 3600000 - 600000 gives 3000000. Types 0 and 3 return the
     * engine position while playing if it is positive, caching it in playPara, and the cached
     * position otherwise. Other types return 0.
     */
    @Override
    public int getPlayerPosition() {
        PlayerPara playerPara = this.playPara;
        if (playerPara == null) {
            ErrorLogger.logWithInstance(LogMessageBuilder.start("InstanceId:"), this.instanceID, " getPlayerPosition playPara is null", "HAPlayer_PowerPlayer");
            return 0;
        }
        int contentType = playerPara.getContentType();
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
                int mediaDuration = this.playPara.getMediaDuration() - this.timer.getTsRelativeTimeFromNow();
                if (mediaDuration < 0) {
                    return 0;
                }
                return mediaDuration;
            } else if (contentType != 3) {
                return 0;
            }
        }
        if (4 == this.playerClient.pePlayerGetState()) {
            Object pePlayerGetInfo = this.playerClient.pePlayerGetInfo(442120087);
            if (pePlayerGetInfo instanceof Integer) {
                int intValue = ((Integer) pePlayerGetInfo).intValue();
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

    /**
     * Shrinks the height to match the display aspect ratio when needed: 1440x1080 at 16:9 gives
     * 1440*9 = 12960 < 1080*16 = 17280, so height becomes 1440*9/16 = 810.
     */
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
        if ((videoInfo.getDisplayHeightRatio() * videoInfo.getDisplayWidthRatio() > 0) && (videoInfo.getWidth() * videoInfo.getDisplayHeightRatio() < videoInfo.getHeight() * videoInfo.getDisplayWidthRatio())) {
            height = (videoInfo.getWidth() * videoInfo.getDisplayHeightRatio()) / videoInfo.getDisplayWidthRatio();
        }
        PlayerLog.d("HAPlayer_PowerPlayer", "getVideoHeight(): display height = " + height);
        return height;
    }

    /**
     * Shrinks the width to match the display aspect ratio when needed: 1920x1080 at 4:3 gives
     * 1080*4/3 = 1440.
     */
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
        if ((videoInfo.getDisplayWidthRatio() * videoInfo.getDisplayHeightRatio() > 0) && (videoInfo.getWidth() * videoInfo.getDisplayHeightRatio() > videoInfo.getHeight() * videoInfo.getDisplayWidthRatio())) {
            width = (videoInfo.getHeight() * videoInfo.getDisplayWidthRatio()) / videoInfo.getDisplayHeightRatio();
        }
        PlayerLog.d("HAPlayer_PowerPlayer", "getVideoWidth(): display width = " + width);
        return width;
    }

    /**
     * True only in engine state 4.
     */
    @Override
    public boolean isPlaying() {
        if (!hasPlayer("HAPlayer_PowerPlayer", MessageJoiner.join(LogMessageBuilder.start("InstanceId:"), this.instanceID, " isPlaying()"))) {
            return false;
        }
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

	/**
	* 功能描述：内部使用：字幕事件处理。
	* <br>
	*/
	@Override
	public void onPEPlayerSubtitle(PESubtitle[] subInfo, int numberOfSubInfo) {
		// Each subtitle is logged without its image, then the whole array is posted as message 14.
		for (PESubtitle subtitle : subInfo) {
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " onPEPlayerSubtitle: subtitle=" + subtitle.toStringNoImage() + ",num:" + numberOfSubInfo);
		}
		handleSendMessage(14, subInfo);
	}

	// 内部使用
	@Override
	public Object onPEPlayerSubtitleImage(PESubtitle subinfo,
			int originalImageWidth, int originalImageHeight) {
		// Renders the subtitle into a bitmap with SubtitleImage and returns it directly to the
		// engine.
		DmpLog.d("HAPlayer_PowerPlayer", "generateSubtitleImg begin");
		Bitmap bitmap = subtitleImage.generateSubtitleImg(subinfo, originalImageWidth,
				originalImageHeight);
		DmpLog.d("HAPlayer_PowerPlayer", "generateSubtitleImg end");
		return bitmap;
	}

	@Override
	public void onUpdateProgress(PERecordedProgress progress) {
		PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " onUpdateProgress: progress=" + progress);
		handleSendMessage(19, progress);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.huawei.wiseplayer.playerinterface.Player#pause()
	 */
	@Override
	public void pause() {
		// Pauses by content type. Types 0 and 3 clear play intent and pause the engine. Type 1
		// acts only for HLS: it stops fetching and the proxy download, pauses and ends the buffer
		// check. Time-shift saves the engine's program date into the timer, holds the timer,
		// pauses an HLS proxy and pauses the engine.
		if(!hasPlayer("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + "  pause()")){
        	return;
        }
		switch (playPara.getContentType()) {
		case 0:
			playPara.setInPlayState(false);
			playerClient.pePlayerPause();
			break;
		case 1:
			if (mediaType == NetMedia.HLS) {
				playerClient.pePlayerSetParam(240768925, 0);
				playProxy
						.stopDownload(PlayerProxy.StopDownloadTypeEnum.SWITCH_BACKGROUND_STOP);
				playPara.setInPlayState(false);
				// 应用主动调用Pause,不开启Buffer监测
				playerClient.pePlayerPause();
				endBufferCheck();
			}
			break;
		case 2:
			Object isTSEnd = playerClient.pePlayerGetInfo(442119822);
			if (isTSEnd instanceof Long) {
				Long des = (Long) isTSEnd;
				if (des > 0) {
					timer.setTsAbsoluteTime(des);
				}
			}
			timer.hold();
			if (mediaType == NetMedia.HLS) {
				playProxy.pause();
			}
			playPara.setInPlayState(false);
			playerClient.pePlayerPause();
			break;

		case 3:
			playPara.setInPlayState(false);
			playerClient.pePlayerPause();
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.huawei.wiseplayer.playerinterface.Player#prepare()
	 */
	@Override
	public void prepare() {

		// Runs once per session. It sets the session id and engine flags and, for time-shift,
		// creates and starts the timer. With the proxy it needs the proxy library loaded,
		// reapplies long connection, sets the play type and sets the URL; without the proxy it
		// only checks for a non-empty URL. A failure reports an error and returns with hasPrepared
		// still true, so later calls return until stop clears it.
		if(!hasPlayer("HAPlayer_PowerPlayer","InstanceId:" + instanceID + " prepare()")){
        	return;
        }

		if (hasPrepared) {
			LogWriter.write(new StringBuilder().append("InstanceId:"), instanceID, " prepare hasPrepared ,just return", "HAPlayer_PowerPlayer");
			return;
		}
		hasPrepared = true;
		playerClient.pePlayerSetParam(490591438, uuid);
		playerClient.pePlayerSetParam(543802960, 1);
		playerClient.pePlayerSetParam(240768925, 1);

		if (playPara.getContentType() == 2) {
			timer = new TimeShiftTimer(playPara.getContentType(), this);
			timer.start(System.currentTimeMillis());
		}
		if (1 == getUseProxy()) {
			if (true == playProxy.isLoadSuccess()) { // 查询playProxy是否成功加载
				playProxy.disableProxyAgent(false);
			} else { // 如果playproxy加载不成功，则给APP通知错误+停止播放
				LogWriter.write(new StringBuilder().append("InstanceId:"), instanceID, " prepare fail playProxy load(false)", "HAPlayer_PowerPlayer");
				handleSendMessage(100, 116, 2, null);
				return;
			}
			for (HASetParam setparameter : new HASetParam[] { HASetParam.SET_HTTP_LONG_CONNECTION }) {
				if (playPara.getObjectProperties(setparameter) != null) {
					setProperties(setparameter,
							playPara.getObjectProperties(setparameter));
				}
			}
			// 设置playType
			playProxy.proxySetPlayType(playPara.getContentType());
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " Startup_KPI  pePlayerSetUrl:"
					+ DmpBase.darkenString(playPara.getPlayUrl()));
			int setUrlResult = pePlayerSetUrl();
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " Startup_KPI  pePlayerSetUrl result:" + setUrlResult);

			if (setUrlResult != 0) {
				sendErrorMessageForSetUrl(setUrlResult);
				return;
			}
		} else {
			if (TextUtils.isEmpty(playPara.getPlayUrl())) {
				LogWriter.write(new StringBuilder().append("InstanceId:"), instanceID, "  prepare: url is null", "HAPlayer_PowerPlayer");
				handleSendMessage(100, 2, 0, null);
				return;
			}

			int setUrlResult = pePlayerSetUrl();
			if (setUrlResult != 0) {
				sendErrorMessageForSetUrl(setUrlResult);
				return;
			}
		}

		playPara.setInPlayState(false);
		// 首次起播要从历史位置起播
		if (playPara.getHistoryPlayPoint() >= 0
				&& playPara.getContentType() != 1) {
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + "  prepare() historyPlayPoint:"
					+ playPara.getHistoryPlayPoint());
			if (2 == playPara.getContentType()) {
				if (mediaType == NetMedia.DASH) {
					// The history point counts from the window start; with duration 3600000 and
					// history 600000 the timer gets 3000000 and DASH gets the breakpoint 2999900.
					timer.setTsRelativeTimeFromNow(playPara.getMediaDuration() - playPara.getHistoryPlayPoint());
					playerClient.pePlayerSetParam(208754334, timer.getTsRelativeTimeFromNow() - 100);
					playPara.setHistoryPlayPoint(-1);
				} else {
					timer.setTsRelativeTimeFromNow(playPara.getMediaDuration() - playPara.getHistoryPlayPoint());
					seekToNative(playPara.getHistoryPlayPoint());
					playPara.setHistoryPlayPoint(-1);
				}
			} else {
				// 点播从历史位置起播
				if (playPara.getHistoryPlayPoint() > 0) {
					playerClient.pePlayerSetParam(208754334, playPara.getHistoryPlayPoint());
					playPara.setHistoryPlayPoint(-1);
				}
			}
		}
		playerClient.pePlayerSetParam(490543002, 1);
		ExceptionLogger.log(new StringBuilder().append("InstanceId:"), instanceID, " Startup_KPI  prepare-> playerClient.PEPlayer_Start()", "HAPlayer_PowerPlayer");

		playerClient.pePlayerStart();
		logicStart();
		// Reset so getDuration records this session's first duration.
		vodDuration = 0;
	}

	/**
	 * Handles engine events once initialised: output control, resolution, completion, prepared,
	 * buffer update and finish, bandwidth, errors, viewpoint, segment, preparing, rendering start,
	 * lagging, smpte and resume-play; all others go to processPEPlayerEventDefault.
	 */
	@Override
	public void processPEPlayerEvent(int event, int arg1, Object arg2) {
		if (!initialed) {
			LogWriter.write(new StringBuilder().append("InstanceId:"), instanceID, " onPEPlayerEvent : PlayerLogic is released", "HAPlayer_PowerPlayer");
			return;
		}

		switch (event) {
		case 427349782:
			Object odcrmValue = playerClient.pePlayerGetInfo(422945500);
			if (odcrmValue instanceof String) {
				chosePlayThroughConfig((String)odcrmValue);
				PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " PE EVENT OUTPUT CONTROL vmx control info is :"
						+ odcrmValue);
			}
			break;
		case 440272640: // videoResolution
			Object resobj = playerClient.pePlayerGetInfo(440796928);
			if (resobj instanceof PEVideoResolution) {
				PEVideoResolution videoRes = (PEVideoResolution) resobj;
				int width = videoRes.getWidth();
				int height = videoRes.getHeight();
				PlayerLog.d("HAPlayer_PowerPlayer", "video resolution: w * h:" + width + " * " + height);
				handleSendMessage(5, width, height, null);
				notifyCodecRenderVideoSizeChanged(width, height);
			}
			break;

		case 442041560: // 播放完成
			drawFrameBlack();
			playPara.setHasFinished(true);
			handleSendMessage(2, 0, 0, null);
			break;

		case 443610766: // prepared
			ExceptionLogger.log(new StringBuilder().append("InstanceId:"), instanceID, " Startup_KPI OnPEPlayerEvent() prepared message","HAPlayer_PowerPlayer");
			// Prepared: refresh and read the duration, apply EIT blackout, cache the stream list,
			// post prepared with the ability type, and replay the subtitle switch queued by
			// restartPlayer.
			refreshDuration();
			getDuration();
			updateBlackOutCode();
			setNeedGetBlackOut(true);
			Object vodVideoFlowList = playerClient.pePlayerGetInfo(541910038);
			if (vodVideoFlowList instanceof String) {
				videoFlowList = (String) vodVideoFlowList;
			}
			PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " videoFlowList:" + videoFlowList);
			handleSendMessage(1, abilityType, 0, null);
			resetPlayerParaAfter();
			break;

		case 205649550: // buffer update
			onPeBufferUpdate(-1);
			break;

		case 205587672: // buffer fin
			onPEBufferFinish();
			break;
		case 210105998:
			bandwidthUpdate();
			break;

		case 259114588: // error
			Object errorInfo = playerClient.pePlayerGetLastError();
			if (errorInfo instanceof PEError) {
				PEError peError = (PEError) errorInfo;
				PlayerLog.e("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR peError.spec:" + peError.getSpec());
				// Extract failures go out as info 1302; every other engine error is mapped by
				// HSSPlayer.switchPEcode2Hacode and sent as error 100 with the spec.
				if (peError.getCode() != PEErrorCode.PE_ERROR_EXTRACT_FAILED.getPeErroCode()) {
					int errorTemp = HSSPlayer.switchPEcode2Hacode(peError.getCode(), peError.getSpec());
					handleSendMessage(100, errorTemp, peError.getSpec(), null);
				} else {
					handleSendMessage(200, 1302, peError.getSpec(), null);
				}
			} else {
				LogWriter.write(new StringBuilder().append("InstanceId:"), instanceID, " OnPEPlayerEvent(): PEEvent.PE_EVENT_ERROR peError is Null", "HAPlayer_PowerPlayer");
			}
			break;
		case 541915211: // req fov
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " PE_EVENT_NEED_VR_VIEW_ANGLE="+ arg1);
			handleSendMessage(200, 1306, arg1, null);
			break;
		case 831970490:
			PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " PE_EVENT_MAIN_VIEWPOINT_PLAYED="+ arg1);
			handleSendMessage(200, 1309, arg1, null);
			break;
		case 443610959:
			PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " PE_EVENT_MAIN_VIEWPOINT_READY="+ arg1);
			handleSendMessage(200, 1308, arg1, null);
			break;
		case 975004957:
			Object segmentType = playerClient.pePlayerGetInfo(760456849);
			if (segmentType instanceof PESegmentFrameInfo) {
				handleSendMessage(23, 1310, arg1, (PESegmentFrameInfo) segmentType);
			}
			break;
		case 443152014: // preparing
			onPEPreparing();
			break;

		// 视频开始渲染
		case 1448418024:
			ExceptionLogger.log(new StringBuilder().append("InstanceId:"), instanceID, " OnPEPlayerEvent() PE_EVENT_VIDEO_RENDERING_START","HAPlayer_PowerPlayer");
			handleSendMessage(200, 703, 0, null);
			break;
		// 播放落后于下载
		case 542684224: 
			ExceptionLogger.log(new StringBuilder().append("InstanceId:"), instanceID, " PE_EVENT_VIDEO_TRACK_LAGGING","HAPlayer_PowerPlayer");
			handleSendMessage(200, 700, 0, null);
			break;

		// SMPTE 完成
		case 492692446:
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " report SMPTE ok :" + playPara.getSmpteStatus());
			handleSendMessage(200, 813, 0, null);
			break;

		case 443864209: // PE_EVENT_READY_PLAY
			setmIsPlayed(true);
			handleSendMessage(6,0,0,null);
			break;

		case 477472163:
			// Resume-play acts only while still paused and playback is wanted; in default mode the
			// value 100 then starts the engine.
			if (playerClient.pePlayerGetState() == 5)
			{
				if (playPara.isInPlayState()) {
					ErrorLogger.log(new StringBuilder().append("InstanceId:"), instanceID, " PE_EVENT_RESUME_PLAY", "HAPlayer_PowerPlayer");
					onPeBufferUpdate(100);
				}
			}
			break;
		default:
			processPEPlayerEventDefault(event, arg1, arg2);
			break;
		}
	}

	
	/**
	* <b>函数功能：</b>根据端网限流的透传消息，使应用获得相应的网络环境差的提示消息或缓存策略<br>
	*/
		public void receiveWirelessMsg(int limitKbps, int time, int pos, int endflag) {
	    // Handles a weak-network message. With the strategy below None, it only clears the
	    // notified flag. limitKbps -1 with endflag 0 ends the period. Out-of-range values end it
	    // silently. A buffer covering time+pos seconds notifies only when limitKbps is 0.
	    // Otherwise the QDS parameter is set, MemExpand expands the buffer, and an endflag 1
	    // notice is sent once per period.
	    StringBuilder param = new StringBuilder();
	    param.append("Wireless receiveWirelessMsg currentTime:");  
	    param.append(limitKbps);
	    param.append(", enteringTime:");
	    param.append(time);
	    param.append(", leavingTime:");
	    param.append(pos);
	    param.append(", type:");
	    param.append(endflag);
	    param.append(", isHasStarted:");
	    param.append(isHasStarted());
	    DmpLog.dLogcat("HAPlayer_PowerPlayer", param.toString());
	    if (this.wirelessCtrStrategy < WirelessStrategy.None.getValue()) {
	        hasWeakInfoNotified = false;
	        return ;
	    }
	    // End notice: reports 827 with action mode if started, and for an active strategy resets
	    // the QDS parameter and restores the buffer.
	    if ((limitKbps == -1) && (endflag == 0)) {
	        DmpLog.iLogcat("HAPlayer_PowerPlayer","Wireless receiveWirelessMsg notify WEAK_NETWORK_NOTIFY 0 "
                + "isHasStarted:" + isHasStarted());
	        if (this.isHasStarted()) {
	            WeakNetworkNotify wirelessNotify = new WeakNetworkNotify();
	            wirelessNotify.setType(endflag);
	            // The action mode is the strategy only in automatic bitrate mode, for content
	            // other than type 1, and for a supported URL kind; otherwise None.
	            if ((isAutoSwitchBitrate) && (playPara.getContentType() != 1)
	            		&&isMediaTypeSupportedWireless(wirelessCtrStrategy)) {
	                wirelessNotify.setActionMode(this.wirelessCtrStrategy);
	            } else {
	                wirelessNotify.setActionMode(WirelessStrategy.None.getValue());
	            }
	            wirelessNotify.setEnterTime(time);
	            wirelessNotify.setLeaveTime(pos);
	            wirelessNotify.setStrategyInfo("");
	            handleSendMessage(200, 827, 0, wirelessNotify);
	        }
	        if (this.wirelessCtrStrategy > WirelessStrategy.None.getValue()) {
	            notifyleaveWeakNetWork();
	            leaveWirelessRecoveryCache();
	        }
	        hasWeakInfoNotified = false;
	        return ;
	    }
	    
	    // limitKbps must be non-negative and below time+pos, and both times nonzero; limit 5, time
	    // 10, pos 20 passes.
	    if ((limitKbps < 0) || (limitKbps >= time + pos) || (time == 0) || (pos == 0)) {
	        if (this.wirelessCtrStrategy > WirelessStrategy.None.getValue()) {
	        	notifyleaveWeakNetWork();
	            leaveWirelessRecoveryCache();
	        }
	        hasWeakInfoNotified = false;
	        return ;
	    }
	    
	    int bufferLength = (Integer)getProperties(HAGetParam.BUFFER_LENTH);
	    //取s的值, 缓存超过时间则不向QDS上报
	    if ((time + pos)*UNIT_SEC2MS <= bufferLength) {
	    	if (limitKbps == 0) {
	            DmpLog.iLogcat("HAPlayer_PowerPlayer","Wireless receiveWirelessMsg notify WEAK_NETWORK_NOTIFY buffer enough"
                    + ":" + isHasStarted());
	            if (this.isHasStarted()) {
	                WeakNetworkNotify wirelessNotify = new WeakNetworkNotify();
	                wirelessNotify.setType(endflag);
	                wirelessNotify.setActionMode(WirelessStrategy.None.getValue());
	                wirelessNotify.setEnterTime(time);
	                wirelessNotify.setLeaveTime(pos);
	                wirelessNotify.setStrategyInfo("");
	                handleSendMessage(200, 827, 0, wirelessNotify);
	            }
	        }
	        return ;
	    }
	    
	    StringBuilder timeStr = new StringBuilder();
	    timeStr.append("currentTime=");
	    timeStr.append(limitKbps);
	    timeStr.append(",");
	    timeStr.append(time);
	    timeStr.append(",");
	    timeStr.append(pos+time);
	    // For limit 5, time 10, pos 20 this sends "currentTime=5,10,30".
	    this.setProperties(HASetParam.QDS_ABTEST_PARAM, timeStr.toString());
	    if (this.wirelessCtrStrategy == WirelessStrategy.MemExpand.getValue()) {
	        enterWirelessUpdateCache();
	    }
	    
		DmpLog.iLogcat("HAPlayer_PowerPlayer", "Wireless receiveWirelessMsg enabled timeStr:" + timeStr.toString());
	    // A zero limit always continues to the notice; a nonzero one is sent only once per period.
	    if ((limitKbps != 0) && (hasWeakInfoNotified == true)) {
	        return ;
	    }
	    if (endflag == 1) {
	        DmpLog.iLogcat("HAPlayer_PowerPlayer",
	                "Wireless receiveWirelessMsg notify WEAK_NETWORK_NOTIFY 1 isHasStarted:"
	                    + isHasStarted() + ", bufferTime:" + bufferLength);
	        if (this.isHasStarted() && (bufferLength >= 0)) {
	            WeakNetworkNotify wirelessNotify = new WeakNetworkNotify();
	            wirelessNotify.setType(endflag);
	            if ((isAutoSwitchBitrate) && (playPara.getContentType() != 1)
	            		&&isMediaTypeSupportedWireless(wirelessCtrStrategy)) {
	                wirelessNotify.setActionMode(this.wirelessCtrStrategy);
	            } else {
	                wirelessNotify.setActionMode(WirelessStrategy.None.getValue());
	            }
	            wirelessNotify.setEnterTime(time);
	            wirelessNotify.setLeaveTime(pos);
	            JSONObject strategyInfo = new JSONObject();
	            try {
	                strategyInfo.put("bufferTime", bufferLength);
	                strategyInfo.put("weakenFactor", weakenFactor);
	                strategyInfo.put("originalMaxBufferTime", originalMaxBufferTime);
	                if (wirelessCtrStrategy == WirelessStrategy.MemExpand.getValue()) {
	                    // Reported in milliseconds: a target of 70 s becomes 70000.
	                    strategyInfo.put("adjustMaxBufferTime", calculateWirelessMaxBufferTime()*UNIT_SEC2MS);
	                } else {
	                    strategyInfo.put("adjustMaxBufferTime", 0);
	                }
	                strategyInfo.put("storageMaxSize", storageMaxSize);
	            } catch (Exception e) {
	                LogMessageBuilder.logException(e, new StringBuilder().append("receiveWirelessMsg:"), "HAPlayer_PowerPlayer");
	            }
	            wirelessNotify.setStrategyInfo(NBSJSONObjectInstrumentation.toString(strategyInfo));
	            handleSendMessage(200, 827, 0, wirelessNotify);
	            hasWeakInfoNotified = true;
	        }
	    }
    }

	/**
	 * This method is used to adjust the surface size
	 */
	public void redrawSurface(Rect surfaceRectangel) {
		// Needs both a surface and a rectangle. The renderer learns the new size and redraws while
		// paused or buffering; then the rectangle is stored and the engine gets it as its display
		// size.
		PlayerLog.d("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" redrawSurface handle:")
				.append(this).toString());
		if (this.getSurface() == null) {
			LogHelper.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
					" redrawSurface: surfaceHolder is null", "HAPlayer_PowerPlayer");
			return;
		}
		if (surfaceRectangel == null) {
			LogHelper.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
					" redrawSurface: rect is null", "HAPlayer_PowerPlayer");
			return;
		}

		if (mCodecRender != null) {
			mCodecRender.onSurfaceSizeChange(surfaceRectangel);
			Object peStatus = getProperties(HAGetParam.PRESENT_STATE);
			if (peStatus != null) {
				int status = (int) peStatus;
				// 5: paused, 3: buffering
				if (status == 5 || status == 3) {
					DmpLog.d("HAPlayer_PowerPlayer", " peStatus is pause or buffering: " + status);
					mCodecRender.redraw();
				}
			}
		}

		this.surfaceRectangel = surfaceRectangel;

		setDisplayParam(surfaceRectangel.width(), surfaceRectangel.height());
	}

	/**
	 * Switches the engine to a new URL. While a refresh is pending, a non-blocking request is
	 * dropped; blocking ones always go through. refreshUrlOK clears the pending flag when the
	 * engine confirms. An empty URL is still switched but not stored.
	 */
	@Override
	public void refreshUrl(Object url, boolean blocking) {
		if (!(url instanceof String)) {
			return;
		}
		String streamURL = (String) url;
		if (isUrlRefreshing && !blocking) {
			PlayerLog.w("HAPlayer_PowerPlayer", "The url is refreshing, ignored");
			return;
		}
		isUrlRefreshing = true;
		playerClient.pePlayerSwitch(473761618, url);
		if (!streamURL.isEmpty()) {
			playPara.setPlayUrl(streamURL);
		}
	}

	/**
	 * Releases in order: logic, engine with its ref count and DRM, proxy, session data, then the
	 * session registry entry; without an engine the proxy and data are still released.
	 */
	@Override
	public void release() {
		if (!this.hasPlayer("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" _release_").append(this)
				.toString())) {
			return;
		}
		super.logicRelease();
		if (playerClient != null) {
			ExceptionLogger.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
					" before release PE", "HAPlayer_PowerPlayer");
			playerClient.pePlayerRelease();
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + this.instanceID + " end release PE");
			delayCleanClientPlayer();
			mDRM = null;
		} else {
			LogHelper.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
					" release(): failed, peplayer is null", "HAPlayer_PowerPlayer");
		}

		if (this.playProxy != null) {
			ExceptionLogger.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
					" before release Proxy", "HAPlayer_PowerPlayer");
			this.playProxy.release();
			this.playProxy = null;
		} else {
			PlayerLog.w("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
					.append(this.instanceID)
					.append(" release():  playProxy is null,not close proxy")
					.toString());
		}
		ExceptionLogger.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
				" end release Proxy", "HAPlayer_PowerPlayer");

		this.freeData();
		vodDuration = 0;
		isSeeking = false;
		PlayerLog.i("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" HAPlayer release end")
				.append(this).toString());

		HaPlayerSession.removeInstance(Long.valueOf(this.instanceID));
	}

	/**
	 * Only removes the session registry entry; engine and proxy stay.
	 */
	@Override
	public void releaseAsync() {
		if (!this.hasPlayer("HAPlayer_PowerPlayer", new StringBuilder()
				.append("InstanceId:").append(this.instanceID)
				.append(" releaseAsync:").append(this).toString())) {
			return;
		}
		HaPlayerSession.removeInstance(Long.valueOf(this.instanceID));
	}

	/**
	 * Sets the same two blackout keys as setBlackSwitch(1) but leaves mIsBlackout unchanged, so
	 * setProperties keeps accepting keys.
	 */
	@Override
	public void removeFrame() {
		ExceptionLogger.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
				" removeFrame", "HAPlayer_PowerPlayer");
		playerClient.pePlayerSetParam(187785933, 1);
		playerClient.pePlayerSetParam(540107469, 1);
		playerClient.pePlayerRedrawFrame();
	}

	/**
	 * Suspends the logic, stops the engine cleanly and frees session data. freeData restores the
	 * original decode type, but the new PlayerPara then keeps the current one, for example 0 after
	 * a decoder switch.
	 */
	@Override
	public void reset() {
		if (!this.hasPlayer("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" reset()").toString())) {
			return;
		}
		super.logicSuspend();
		this.resetPEPlayer();
		PlayerPara newPara = new PlayerPara();
		newPara.setDecodeType(this.playPara.getDecodeType());
		newPara.setOrigenDecodeType(this.playPara.getOrigenDecodeType());
		this.freeData();
		playPara = newPara;
	}

	/**
	 * This method is used to reset all the parameter about peplayer
	 */
	public void resetPlayerParaAfter() {
		// Replays each queued key with the value stored in playPara; keys without a stored value
		// are skipped.
		for (HASetParam element : propertiesSetAfterRestart) {
			if (playPara.getObjectProperties(element) != null) {
				setProperties(element,
						playPara.getObjectProperties(element));
			}
		}
	}

	/**
	 * Reapplies stored properties to a restarted engine before start, each through setProperties
	 * and so its usual handler. Then it resets audio and caption language and DRM, and passes the
	 * designated or smooth bitrate as the default bitrate; setting either one removes the other.
	 */
	public void resetPlayerParaBefore() {
		for (HASetParam element : new HASetParam[] {
				HASetParam.PLAYER_GROUP,
				HASetParam.MAIN_VIEWPOINT,
				HASetParam.HLS_LIVE_PLAYLIST_SIZE_LIMIT,
				HASetParam.SET_BUFFERING_TIME,
				HASetParam.DEFAULT_BITRATE,
				HASetParam.MAX_PLAYER_BITRATE,
				HASetParam.MIN_PLAYER_BITRATE,
				HASetParam.RANGE_PLAYER_BITRATE,
				HASetParam.SET_CC_ONOFF,
				HASetParam.SUBTITLE_FONT_FILE_PATH,
				HASetParam.SET_PLAY_BUFFER_PARA,
				HASetParam.SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD,
				HASetParam.VIDEO_TYPE,
				HASetParam.EXTERNAL_SUBTITLES_PARAM,
				HASetParam.PROTOCOL_MODE,
				HASetParam.AUDIO_SEND_AFTER_VIDEO,
				HASetParam.SET_H2SDR_RECREATE_CODEC,
				HASetParam.SET_SWITCH_BW_RECREATE_CODEC,
				HASetParam.AUDIO_VOLUME_ADJUST_MODE,
				HASetParam.SET_CONFIG_CODEC_WITH_MAX_REZ,
				HASetParam.SET_CONFIG_SKIP_TO_KEY_FRAME,
				HASetParam.AUDIO_AC3_DIRECT_OUTPUT,
				HASetParam.EXTERNAL_BITRATE_PARAM,
				HASetParam.FLV_LIVE_STARTPTS }) {
			if (playPara.getObjectProperties(element) != null) {
				this.setProperties(element,
						playPara.getObjectProperties(element));
			}
		}

		playerClient.pePlayerSetParam(238880145,
				playPara.getAudioTrackName());
		playerClient.pePlayerSetParam(238880606,
				playPara.getCaptionTrackName());
		if (mDRM != null) {
			mDRM.setDRMInfo(playerClient);
		}
		Object para = playPara
				.getObjectProperties(HASetParam.DESIGNATED_BITRATE);
		if (para != null) {
			playerClient.pePlayerSetParam(
					HASetParam.DEFAULT_BITRATE.getPeKey(), para);
		}
		if (playPara
				.getObjectProperties(HASetParam.SWITCH_BANDWIDTH_SMOOTH) != null) {
			playerClient.pePlayerSetParam(
					HASetParam.DEFAULT_BITRATE.getPeKey(),
					playPara.getObjectProperties(HASetParam.SWITCH_BANDWIDTH_SMOOTH));
		}
	}

	/**
	 * This method is used to restart player
	 */
	public void restartPlayer() {
		// Rebuilds playback on the same engine: clears buffering-finished and the error count,
		// binds the proxy id and URL again, resends HDR start for an HDR stream and rebinds the
		// surface. It sets the resume point (VOD position, DASH time-shift distance, or the proxy
		// seek time for HLS time-shift), reapplies properties and starts. Finally it queues the
		// remembered subtitle switch for the prepared event.
		isReportUpdateFinish = false;
		int contentType = playPara.getContentType();
		PlayerLog.i("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID)
				.append(" restartPlayer content type:").append(contentType)
				.toString());
		this.playPara.setErrReportCnt(0);
		playerClient.pePlayerSetParam(258582178, playProxy.getInitId());
		this.pePlayerSetUrl();

		if (isHdr) {
			PlayerLog.i("HAPlayer_PowerPlayer",
					new StringBuilder().append("InstanceId:")
							.append(this.instanceID)
							.append(" restartPlayer isHdr:").append(isHdr)
							.toString());
			setProperties(HASetParam.SET_HDR_START, 1);
		}

		resetPEWindow();
		switch (contentType) {
		case 0:
		case 3:
			playerClient.pePlayerSetParam(208754334,
					playPara.getPlayPosition());
			PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + this.instanceID
					+ " restartPlayer play position:" + playPara.getPlayPosition());
			break;
		case 2:
			if (playPara.isInPlayState()) {
				this.timer.go();
			}
			if(mediaType == NetMedia.DASH){
				PlayerLog.i("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
						.append(this.instanceID)
						.append(" getTsRelativeTimeFromNow PE_CONFIG_SET_BREAKPOINT:")
						.append(this.timer.getTsRelativeTimeFromNow()).toString());
				playerClient.pePlayerSetParam(208754334,
						this.timer.getTsRelativeTimeFromNow());
			}else {
				this.playProxy.setSeekTime(this.timer.getTSTime());
			}
			break;
		default:
			break;
		}

		resetPlayerParaBefore();

		playerClient.pePlayerSetParam(490543002, 1);
		playerClient.pePlayerStart();
		propertiesSetAfterRestart.clear();
		if (this.curSubtitleType == SUBTITLE_TYPE_EMBEDDED) {
			propertiesSetAfterRestart
					.add(HASetParam.SWITCH_SUBTITLES_TRACK);
		} else if (this.curSubtitleType == SUBTITLE_TYPE_EXTERNAL) {
			propertiesSetAfterRestart
					.add(HASetParam.SWITCH_EXTERNAL_SUBTITLES_TRACK);
		}
		PlayerLog.d("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" switch subtitleType:")
				.append(this.curSubtitleType).toString());
	}

	/**
	 * This method is used to resume or pause the player
	 */
	@Override
	public void resume(int play) {
		// A negative play keeps the current intent, 0 means paused and positive means playing.
		// After resumeOnly an active OpenGL renderer resumes and redraws while paused or
		// buffering.
		if (!this.hasPlayer("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" resume():").append(play)
				.toString())) {
			return;
		}

		super.logicResume();
		PlayerLog.i("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" resume play:").append(play)
				.toString());
		if (play >= 0) {
			playPara.setInPlayState(play == 0 ? false : true);
		}
		this.resumeOnly();
		if (isUseOpenGLRender() && mCodecRender != null) {
			mCodecRender.resumeRender();
			Object peStatus = getProperties(HAGetParam.PRESENT_STATE);
			if(peStatus == null){
				return;
			}
			int status = (int) peStatus;
			if (status == 5 || status == 3) {
				DmpLog.dLogcat("HAPlayer_PowerPlayer", " peStatus is pause or buffering: " + status);
				mCodecRender.redraw();
			}
		}
	}

	/***
	 * 截图
	 * 
	 * @param param
	 *            截图参数
	 * @return String taskID截图任务ID
	 */
	@Override
	public String screenshot(ScreenshotParam param) {
		// Checks in order under screenShotLock: pending task (3), software decode (1), MediaDrm
		// (2), only one of width and height set (8; 0x0 passes), display time below 0 (4), failure
		// to start extraction (5). Each failure sends its code to the listener and still returns
		// the new id. On success the id is stored and onGenerateScreenShot finishes the task.
		String ret = generateTaskID();
		synchronized (screenShotLock) {
			if (!currentScreenShotTaskId.isEmpty()) {
				DmpLog.w("HAPlayer_PowerPlayer",
						"has screentShot task is running, can't run new task.");
				sendScreenshotResult(3, ret);
				return ret;
			}
			if (playPara.getDecodeType() == 0) {
				DmpLog.w("HAPlayer_PowerPlayer", "codecMode is software decode.");
				sendScreenshotResult(1, ret);
				return ret;
			}

			getMediaDrmFlag();
			if (isMediaDrm == 1) {
				DmpLog.w("HAPlayer_PowerPlayer",
						"is hardware DRM, can't screenShot from decoder.");
				sendScreenshotResult(2, ret);
				return ret;
			}

			if ((param.getHeight() != 0 && param.getWidth() == 0)
					|| (param.getWidth() != 0 && param.getHeight() == 0)) {
				DmpLog.w("HAPlayer_PowerPlayer",
						"ScreenshotParam is invalid, can't only set height or width.");
				sendScreenshotResult(8, ret);
				return ret;
			}

			// A null answer here throws when unboxed.
			int targetTs = (Integer) getProperties(HAGetParam.VIDEO_CURRENT_DISPLAYER_TIME);
			if (targetTs < 0) {
				DmpLog.i("HAPlayer_PowerPlayer", "get current diaplayer time failed.");
				sendScreenshotResult(4, ret);
				return ret;
			}

			DmpLog.i("HAPlayer_PowerPlayer", "begin screenShotFromDecoder, targetTs:" + targetTs);
			int exactRet = playerClient.peScreenShotExtract(param, targetTs);
			if (exactRet != 0) {
				DmpLog.i("HAPlayer_PowerPlayer", "create screenShot task failed.");
				sendScreenshotResult(5, ret);
				return ret;
			}

			currentScreenShotTaskId = ret;
		}

		DmpLog.i("HAPlayer_PowerPlayer", "screenShotFromDecoder taskID:" + ret);
		return ret;
	}

	/**
	 * This method is used for OpenGL screenshot
	 */
	public String screenshotOpenGL(ScreenshotParam param) {
		// Its failure codes differ from screenshot: 6 surface type, 9 render mode, 7 software
		// decode, 8 DRM, sent as info 905 with an empty id. The result is "" on failure or when no
		// renderer exists.
		if (mSurfaceType != 0) {
			DmpLog.i("HAPlayer_PowerPlayer", "surfaceType is not surfaceView");
			sendShotFailedResult(6);
			return "";
		}
		if (mRenderMode == 0) {
			DmpLog.i("HAPlayer_PowerPlayer", "RenderMode is not opengles");
			sendShotFailedResult(9);
			return "";
		}
		if (playPara.getDecodeType() == 0) {
			DmpLog.i("HAPlayer_PowerPlayer", "codecMode is software decode");
			sendShotFailedResult(7);
			return "";
		}

		getMediaDrmFlag();
		if (isMediaDrm == 1) {
			DmpLog.i("HAPlayer_PowerPlayer", "is hardware DRM");
			sendShotFailedResult(8);
			return "";
		}
		String ret = "";
		if (mCodecRender != null) {
			ret = mCodecRender.screenshot(param);
			Object peStatus = getProperties(HAGetParam.PRESENT_STATE);
			if (peStatus != null) {
				int status = (int) peStatus;
				if (status == 5 || status == 3) {
					DmpLog.dLogcat("HAPlayer_PowerPlayer", " peStatus is pause or buffering");
					mCodecRender.redraw();
				}
			}
		}
		DmpLog.i("HAPlayer_PowerPlayer", "screenshot taskID:" + ret);
		return ret;
	}

	/**
	 * A negative flag keeps the current play intent. The reported percent is reset so buffering
	 * reports start again; DASH uses seekToOnlyDash.
	 */
	@Override
	public void seekTo(int timeStamp, int flag) {
		if (!this
				.hasPlayer("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
						.append(this.instanceID).append(" seekto play:")
						.append(flag).toString())) {
			return;
		}
		if (flag >= 0) {
			playPara.setInPlayState(flag == 0 ? false : true);
		}
		last_notify_player_buffer_pct = -1;
		switch (mediaType) {
		case DASH:
			seekToOnlyDash(timeStamp);
			break;
		default:
			seekToOnly(timeStamp);
		}
	}

	/**
	 * Turns a position counted from the window start into a distance from live: duration 3600000,
	 * timeStamp 600000 gives 3000000. DASH seeks the engine, others seek the proxy.
	 */
	public void seekToNative(int timeStamp) {

		if (mediaType == NetMedia.DASH) {
			int ret = playerClient.pePlayerSeekTo(playPara
					.getMediaDuration() - timeStamp);
			PlayerLog.d("HAPlayer_PowerPlayer", new StringBuilder()
					.append("InstanceId:").append(this.instanceID)
					.append(" seekToNative dash ret =").append(ret).toString());
		} else {
			this.playProxy.proxySeek(playPara.getMediaDuration() - timeStamp);
		}
	}

	/**
	 * Seek for HLS. Timestamps above 2 ms move 1 ms earlier. Content type 1 cannot seek and
	 * reports 801. Time-shift clamps to at least 10000, sets the timer distance and restarts the
	 * engine. VOD refreshes the duration, clamps to 1000 ms before the end, records the position
	 * and seeks. Example: duration 60000 and 70000 become 69999, then 59000.
	 */
	public void seekToOnly(int timeStamp) {

		PlayerLog.d("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID).append(" seekToOnly(): timeStamp =")
				.append(timeStamp).toString());
		ErrorLogger.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
				" #&#seekToOnly", "HAPlayer_PowerPlayer");
		notifySQMInfo(1102, 0, null);
		isReportUpdateFinish = false;
		PlayerLog.d("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
				.append(this.instanceID)
				.append(" seekTo(): playPara.contentType ")
				.append(playPara.getContentType()).toString());
		if (timeStamp > 2) {
			timeStamp = timeStamp - 1;
		}
		notifySeekStart(this);
		int contentType = playPara.getContentType();
		switch (contentType) {
		case 1:
			handleSendMessage(200, 801, 0, null);
			break;
		case 2:
			if (timeStamp < 10000) {
				ErrorLogger.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
						" seekToOnly: too_Left", "HAPlayer_PowerPlayer");
				timeStamp = 10000;
			}
			PlayerLog.d("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
					.append(this.instanceID)
					.append(" seekTo(): playPara.getMediaDuration() , seekTime")
					.append(playPara.getMediaDuration()).append(":")
					.append(timeStamp).toString());
			this.timer.setTsRelativeTimeFromNow(playPara.getMediaDuration()
					- timeStamp);
			this.stopPEPlayer();
			updateIsSeekingValue(true);
			this.restartPlayer();
			ErrorLogger.appendAndLog(new StringBuilder().append("InstanceId:"), this.instanceID,
					" seekTo():TSTV send seekcomplete to listener", "HAPlayer_PowerPlayer");
			break;
		case 0:
		case 3:
			Object ds = playerClient.pePlayerGetInfo(243122910);
			if (ds instanceof Integer) {
				playPara.setMediaDuration(((Integer) ds).intValue());
			}

			if (timeStamp > ((playPara.getMediaDuration()) - 1000)) {
				timeStamp = playPara.getMediaDuration() - 1000;
			}
			updateIsSeekingValue(true);
			playPara.setPlayPosition(timeStamp);
			this.playerClient.pePlayerSeekTo(timeStamp);
			updateSeekFlag();

			PlayerLog.d("HAPlayer_PowerPlayer", new StringBuilder().append("InstanceId:")
					.append(this.instanceID)
					.append(" seekTo():vod send seekcomplete to listener")
					.append(timeStamp).toString());

			break;
		default:
			break;
		}
	}

    /**
     * DASH seek; content type 1 cannot seek. Time-shift below 100 uses 100. If the engine seek
     * fails it clears seeking, reports buffer 100 and completes the seek at once. Content type 3
     * clamps the engine seek to 6000 ms before the end but records the unclamped position:
     * duration 60000 and 58000 give 57999 recorded and 54000 sought.
     */
    public void seekToOnlyDash(int timeStamp) {
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " seekToOnly(): timeStamp =" + timeStamp);
        int tmpContentType = playPara.getContentType();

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

        notifySeekStart(this);
        // Time-shift live: the seek position counts back from the end of the window
        if (tmpContentType == 2) {
            if (timeStamp < 100) {
                curTimeStamp = 100;
            }
            updateIsSeekingValue(true);
            if (0
                    == playerClient.pePlayerSeekTo(playPara.getMediaDuration()
                    - curTimeStamp)) {
                updateSeekFlag();
                timer.setTsRelativeTimeFromNow(playPara.getMediaDuration() - curTimeStamp);
                timer.hold();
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
                if (curTimeStamp > playPara.getMediaDuration() - 6000) {
                    seekTime = playPara.getMediaDuration() - 6000;
                }
                updateIsSeekingValue(true);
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
        // Sends the code without data; without a listener it only logs.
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
        // Sends the failure as info 905 with -1 and a ScreenshotResult carrying the id.
        if (mOnInfoListener == null) {
            DmpLog.e("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " sendScreenshotResult mOnInfoListener is null");
            return;
        }
        ScreenshotResult result = new ScreenshotResult(taskId, code, "");
        DmpLog.w("HAPlayer_PowerPlayer", "InstanceId:" + instanceID +" send failed screenshot status:" + code);
        mOnInfoListener.onInfo(this, 905, -1, result);
    }

    /**
     * An invalid URL sends error 2. Otherwise urlType becomes 0, media type and proxy mode follow
     * the URL, and the decode type goes to the engine.
     */
    @Override
    public void setDataSource(String playUrl) {

        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + "  setDataSource:" + playUrl);

        if (!isDataSourceOK(playUrl)) {
            WarningLogger.log(new StringBuilder("InstanceId:"), instanceID, "  setDataSource() : path is empty",
                    "HAPlayer_PowerPlayer");
            handleSendMessage(100, 2, 0, null);
            return;
        }
        urlType = 0;
        this.setMediaTypeAndProxy(playUrl);
        playerClient.setPEPara(playPara.getDecodeType());
    }

    /**
     * Stores the trimmed URL and passes the app's native library directory as the plugin path,
     * then turns on performance adapting. Content id, CA type (mapped by switchToPlayCaType) and
     * video and audio key set ids follow, each only when set.
     */
    public void setDataSourceOnly(String url) {
        if (!hasPlayer("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setDataSource()")) {
            return;
        }

        String setDataSoueceUrl = url.trim();
        playPara.setInternalStart(false);

        String path = getContext().getApplicationInfo().nativeLibraryDir;
        playerClient.pePlayerSetParam(442045340, path);
        PlayerLog.i("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setDataSource() plugin path " + path + " playurl: "
            + DmpBase.darkenString(setDataSoueceUrl));

        playPara.setPlayUrl(setDataSoueceUrl);

        this.setProperties(HASetParam.PERFORMANCE_ADAPTIVE, 1);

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

    /**
     * Only logs; the display is bound through setSurfaceSize.
     */
    @Override
    public void setDisplay(SurfaceView view) {
        WarningLogger.log(new StringBuilder("InstanceId:"), instanceID, " setDisplay(),should not be involk ",
                "HAPlayer_PowerPlayer");
    }

    /**
     * set multi url for the player.
     * @param urls multi url
     */
    @Override
    public void setMultiDataSource(String[] urls) {

        // Null sends error 2; an empty array or more than 8 URLs sends error 3; any invalid URL
        // sends error 2. The first URL decides media type and proxy mode.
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
        setMediaTypeAndProxy(urls[0]);
        playPara.setPlayUrlArray(urls);
        playerClient.setPEPara(playPara.getDecodeType());
    }

    /**
     * Public entry. It returns -1 without an engine or key, 803 during blackout for any key but
     * SET_BLACK_SWITCH, and -1 when the value's class is not exactly the key's value type, so a
     * subclass or an Integer for a Long key is rejected. It then calls setPropertiesOnly.
     */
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
        if (mIsBlackout && (setParamkey != HASetParam.SET_BLACK_SWITCH)) {
            ErrorLogger.log(new StringBuilder("InstanceId:"), instanceID, " setProperties unExcute: status: BlackOut",
                    "HAPlayer_PowerPlayer");
            return 803;

        }
        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setProperties: " + "key=" + setParamkey
                + ",value=" + value);

        Class valueType = setParamkey.getValueType();
        if (value == null || !(value.getClass().equals(valueType))) {
            PlayerLog.e("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setProperties: key=" + setParamkey
                    + ",value is not " + valueType.getName());
            return -1;
        }
        return setPropertiesOnly(setParamkey, value);
    }

    /**
     * Stores the value in playPara first so restarts can replay it, offers the key to the proxy,
     * then handles it here. Returns 0 by default, handler results for some keys (1 for refused
     * audio modes, -1 for a failed viewpoint switch), and the superclass result for keys not
     * handled here.
     */
    @Override
    public int setPropertiesOnly(HASetParam setParamkey, Object value) {

        int ret = 0;

        if (setParamkey == null || value == null) {
            PlayerLog.e("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setPropertiesOnly: invalid key=" + setParamkey
                    + " or invalid value");
            return -1;
        }

        PlayerLog.d("HAPlayer_PowerPlayer", "InstanceId:" + instanceID + " setPropertiesOnly: " + "key=" + setParamkey
                + ",value=" + value);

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
                // 1.5 becomes mode 2 with ratios 100:150.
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
                    // smpte captions are always deselected; an empty text stops there.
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
                    // 0 additionally sends SQM notice 1102 before the engine call.
                    if ((int)value == 0) {
                        notifySQMInfo(1102, 0, null);
                        ErrorLogger.log(new StringBuilder("InstanceId: "), instanceID, "StallingCount no statistics ",
                                "HAPlayer_PowerPlayer");
                    }
                    return playerClient.pePlayerSetParam(setParamkey.getPeKey(), value);

                case SET_PLAY_SPEED:
                    Integer speedResult = setPlaySpeed(value);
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
                    // The stored value is removed, so resetPlayerParaBefore does not replay an old
                    // main viewpoint after a restart.
                    ret = playerClient.pePlayerSwitch(388838944,
                                    value) == 0 ? 0 : -1;

                    this.playPara.removeObjectProperties(HASetParam.MAIN_VIEWPOINT);
                    break;
                case HISTORY_PLAY_POINT:
                    // Sets both the history point that prepare uses and the current position.
                    int historyPlayPoint = (int)value;
                    this.playPara.setHistoryPlayPoint(historyPlayPoint);
                    this.playPara.setPlayPosition(historyPlayPoint);
                    break;
                case PLAY_RATE:
                    // A negative rate is sent as its absolute value.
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
                    // Value in seconds; stored as ms for the wireless buffer logic (60 becomes
                    // 60000).
                    originalMaxBufferTime = ((Integer) value) * UNIT_SEC2MS;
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
                        DmpBase.setHttpProtocol((Integer) value);
                    }
                    break;
                case OFFLINE_PLAY_USE_DATA_MODE:
                    if (value instanceof Integer) {
                        Integer useDataMode = (Integer) value;
                        // Only 1 switches data mode on; other values do not switch it off.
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
                    return super.setProperties(setParamkey, value);
            }
        }

        // VOD info is masked in the log.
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

    /**
     * Only logs; the three-argument overload does the work.
     */
    @Override
    public void setSurfaceSize(Surface surface, Rect outRect) {
        ExceptionLogger.log(new StringBuilder("InstanceId:"), instanceID, " setSurfaceSize() ", "HAPlayer_PowerPlayer");
    }

    @Override
    public void setSurfaceView(Surface surface) throws IllegalArgumentException {
        WarningLogger.log(new StringBuilder("InstanceId:"), instanceID, "setSurfaceView(),should not be invoke",
                "HAPlayer_PowerPlayer");
    }

    @Override
    @SuppressLint("NewApi")
    public void setTextureView(TextureView textureView,
            Surface surfaceTexture) {
        ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " setTextureView ,should not be invoke", TAG);
    }

    /**
     * Sends the time zone offset in seconds to the engine.
     */
    public void setUTCTimeDash(int timeZoneSecond) {
        PlayerLog.i(TAG, ExceptionLogger2.joinWithValue(LogMessageBuilder.create("InstanceId:"), instanceID, " setPe PE_CONFIG_SET_TIME_ZONE_SECOND:", timeZoneSecond));
        playerClient.pePlayerSetParam(
                512873421, timeZoneSecond);
    }

    /**
     * Posts message -101 instead of starting here; startOnly does the actual start.
     */
    @Override
    public void start() {
        ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " start", TAG);
        handleSendMessage(-101, 0, 0, null);
    }

    /**
     * DASH starts with startOnlyDash and anything else with startHLS.
     */
    @Override
    public void startOnly() {
        switch (mediaType) {

        case DASH:
            startOnlyDash();
            break;
        default:
            startHLS();
            break;
        }
    }

    /**
     * Start for DASH. It returns while playing, or while buffering is incomplete; in states 2 and
     * 3 it posts a buffer update. Otherwise time-shift starts the timer, seeks to 0 when the
     * distance is negative or to duration - 1 when it exceeds the duration, and starts; types 1, 0
     * and 3 start directly.
     */
    public void startOnlyDash() {
        ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, "  start()", TAG);
        if (playerClient == null) {
            ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, "  start() :failed, pePlayer is null", TAG);
            return;
        }
        playPara.setInPlayState(true);
        setHasStarted(true);
        int playerState = playerClient.pePlayerGetState();
        PlayerLog.i(TAG, IntentFilterFactory.builderOf("Startup_KPI start():playerState = ", playerState, " percentage:").append(
                percentager).append(" bufferFinish:").append(
                isReportUpdateFinish).toString());
        if (playerState == 4
                || (percentager < 100 && !isReportUpdateFinish)) {
            return;
        }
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

    /**
     * startPEInternal always returns true here, so message 15 follows every start.
     */
    public void startPEPlayer() {
        if (!startPEInternal()) {
            return;
        }
        handleSendMessage(15, 0, 0, null);
    }

    /**
     * Clears prepared, stops the logic and the engine (non-clean), then frees session data.
     */
    @Override
    public void stop() {
        if (!hasPlayer(TAG, ExceptionLogger2.join(LogMessageBuilder.create("InstanceId:"), instanceID, " stop()"))) {
            return;
        }

        hasPrepared = false;

        super.logicStop();

        stopPEPlayer();

        freeData();
    }

    /**
     * Marks suspend, records HDR for restart and resets the position after state 6. Decode types 1
     * and 2 suspend the renderer; VOD then stops the engine or pauses it with fetching stopped and
     * resets it, time-shift only holds the timer, and other types stop. Software decode pauses
     * VOD, stops type 1 and pauses time-shift with timer and proxy.
     */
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

        if (6 == playerClient.pePlayerGetState()) {
            playPara.setPlayPosition(0);
        }

        if ((1 == playPara.getDecodeType())
                || (2 == playPara
                        .getDecodeType())) {
            if (isUseOpenGLRender() && null != mCodecRender) {
                mCodecRender.suspendRender();
            }

            switch (playPara.getContentType()) {
                case 0:
                    if (isNeedStopPE()) {
                        ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " suspend():Stop PEPlayer", TAG);
                        notifySQMInfo(1102, 0, null);
                        stopPEPlayer();
                    } else {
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
                        Object programDate = playerClient.pePlayerGetInfo(
                                442119822);

                        if (programDate instanceof Long) {
                            Long currentTime = (Long) programDate;
                            if (currentTime > 0) {
                                timer.setTsAbsoluteTime(currentTime);
                            }
                        }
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
                    stopPEPlayer();
                    break;
                case 2:
                    if (playPara.isInPlayState()) {
                        Object programDate = playerClient.pePlayerGetInfo(
                                442119822);
                        if (programDate instanceof Long) {
                            Long currentTime = (Long) programDate;
                            if (currentTime > 0) {
                                timer.setTsAbsoluteTime(currentTime);
                            }
                        }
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

    /**
     * Feeds the proxy's EIT text to DtEit and applies what is due now; without a proxy it does
     * nothing.
     */
    @Override
    public void updateBlackOutCode() {
        if (playProxy == null) {
            return;
        }
        String eitInfo = playProxy.getEitInfo();
        mDtEitHandle.addEitInfo(eitInfo);
        processEitEvent();
    }

    /**
     * Refreshes the duration on every eleventh call.
     */
    @Override
    public void updateDuration() {
        if (updateLoop++ >= 10) {
            updateLoop = 0;
            refreshDuration();
        }
    }

    /**
     * Only HumanOutline results are reported, as info 1305 sent directly to the listener.
     */
    @Override
    public void videoDetectNotify(int eventType, Object detectInfo) {
        if (detectInfo instanceof HumanOutline) {
            mOnInfoListener.onInfo(this,
                    1305, 0, detectInfo);
        }
        DmpLog.d(TAG, "videoDetectNotify end");
    }

    public void setUTCTime(int utcTimeSecond) {
        playProxy.proxySetTimeZone(utcTimeSecond);
    }

    /**
     * Sends a PEBitrateRange built from the two arguments in this order.
     */
    private void setRangePlayerBitrate(int min, int max) {
        PEBitrateRange bitrate = new PEBitrateRange(min, max);
        PlayerLog.d(TAG, LogMessageBuilder.create("InstanceId:").append(instanceID)
                .append(" bitrateRange old key: maxBitrate=").append(bitrate.getMaxBitrate())
                .append(", minBitrate=").append(bitrate.getMinBitrate()).toString());
        playerClient.pePlayerSetParam(
                225821473, bitrate);
    }

    /**
     * Records the surface type, surface and rectangle, creates or updates the renderer when OpenGL
     * rendering applies, binds the engine to the right surface, then runs the logic prepare.
     */
    @Override
    public void setSurfaceSize(Surface surface, Rect surfaceRectangel,
            int surfaceType) {
        PlayerLog.i(TAG, ExceptionLogger2.joinWithValue(LogMessageBuilder.create("InstanceId:"), instanceID,
                        " setSurfaceSize() surfaceType: ", surfaceType));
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
        sendShotFailedResult(reason, "");
    }

    /**
     * Posts the event as message 13 with its integer and string arguments; nothing is sent without
     * an engine.
     */
    @Override
    public void onPEPlayerEvent(int event, int param1, String param2) {
        if (playerClient == null) {
            ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " OnPEPlayerEvent(): pelayer is null", TAG);
            return;
        }
        PlayerLog.i(TAG, ExceptionLogger2.joinWithValue(LogMessageBuilder.create("InstanceId:"), instanceID, " OnPEPlayerEvent() event:", event));
        handleSendMessage(13, event, param1, param2);
    }

    /**
     * Height of the first stream whose Bitrate parses equal to videoBitrate, or 0 when none
     * matches or parsing fails.
     */
    private int getVideoHeight(int videoBitrate) {
        int height = 0;
        try {
            JSONObject jsonObject = new JSONObject(videoFlowList);
            String streamInfoString = jsonObject.getString("StreamInfo");
            JSONArray jsonArray = new JSONArray(streamInfoString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject arrayItemJSONObject = (JSONObject) jsonArray.get(i);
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
     * Width of the first stream whose Bitrate parses equal to videoBitrate, or 0 when none matches
     * or parsing fails.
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

    /**
     * Audio format check from the engine. ENCODING_AVS3 returns 0 and sends info 1311 when direct
     * output is supported, otherwise 1. Codec 5 always returns 0 and sends 1311. Other codecs and
     * other events return -1.
     */
    @Override
    public int onPEPlayerEvent(int eventType, Object eventData) {
        if (eventType == 666040697
                && eventData instanceof PEAudioFormat) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceID, " checkAudioFormat", TAG);
            PEAudioFormat format = (PEAudioFormat) eventData;
            if (format.codecId == ENCODING_AVS3) {
                if (!checkAudioDirectOutput(ENCODING_AVS3)) {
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
        // With zero chroma all channels equal y: y = 100 gives 0xFF646464.
        int r = y + (int) (u * 1.402F);
        int g = y - (int) (0.714F * u + v * 0.344F);
        int b = (int) (1.772F * v) + y;

        r = r > 255 ? 255 : (r < 0 ? 0 : r);
        g = g > 255 ? 255 : (g < 0 ? 0 : g);
        b = b > 255 ? 255 : (b < 0 ? 0 : b);
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Valid buffer times are 10 to 900 seconds inclusive.
     */
    private boolean isBufferTimeAvailable(int bufferTime) {
        if ((bufferTime < 10) || (bufferTime > MAX_BUFFER_TIME)) {
            return false;
        }
        return true;
    }

    /**
     * Valid memory percents are 1 to 80 inclusive.
     */
    private boolean isPercentAvailable(int limitPercent) {
        if ((limitPercent < 1)
                || (limitPercent > 80)) {
            return false;
        }
        return true;
    }

    /**
     * Sent through setProperties, which refuses it during blackout.
     */
    private void notifyleaveWeakNetWork() {
        setProperties(HASetParam.QDS_ABTEST_PARAM, "currentTime=-1,0,0");
    }

    /**
     * Forwards the mode under the key's engine id.
     */
    private void switchBandwidthMode(HASetParam setParam, Object param) {
        int peConfig = setParam.getPeKey();
        playerClient.pePlayerSetParam(peConfig, param);
    }

    /**
     * Maps CA type 2, 3 and 4 to 3, 4 and 5; anything else gives 0.
     */
    private int switchToPlayCaType(int hwCaType) {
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

    /**
     * Cancels a recording prepared by prepareRecording, by its id.
     */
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
        handleSendMessage(9, segDownInfo);
    }

    /**
     * Returns the engine's result, used as the prepare id.
     */
    @Override
    public int prepareRecording(PEPrepareRecordingParam param) {
        return playerClient.pePrepareExtract(param);
    }

    /**
     * Clean stop, used by reset.
     */
    public void resetPEPlayer() {
        stopPEPlayerInternal(true);
    }

    /**
     * Returns 1 without using the view.
     */
    @Override
    public int setGLSurfaceView(GLSurfaceView glSurfaceView, int flag) {

        return 1;
    }

    public void setMediaType(NetMedia mediaEnum) {
        this.mediaType = mediaEnum;
    }

    /**
     * Returns 0 without using the surfaces.
     */
    @Override
    public int setMultiSurface(Surface leftEyeSurface, Surface rightEyeSurface) {

        return 0;
    }

    @Override
    public int startRecording(PEStartRecordingParam param) {
        return playerClient.peStartExtract(param);
    }

    /**
     * Non-clean stop, used by stop, suspend, seeks and failed resets.
     */
    public void stopPEPlayer() {
        stopPEPlayerInternal(false);
    }
}
