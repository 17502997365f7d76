package com.huawei.wiseplayer.playerinterface;

import android.annotation.SuppressLint;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;
import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.PECCMulLangs;
import com.huawei.wiseplayer.peplayerinterface.PEPlayer;
import com.huawei.wiseplayer.peplayerinterface.PEPlayerListener;
import com.huawei.wiseplayer.peplayerinterface.PEVolume;
import com.huawei.wiseplayer.playerinterface.dteit.DtEit;
import com.huawei.wiseplayer.playerinterface.entity.DRMInfo;
import com.huawei.wiseplayer.playerinterface.parameter.HAGetParam;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;
import com.huawei.wiseplayer.playerinterface.parameter.PlayerPara;
import com.huawei.wiseplayer.plugininstaller.PluginInfo;
import com.huawei.wiseplayer.plugininstaller.PluginInstallResult;
import com.huawei.wisevideo.StringArrayFormatter;
import com.huawei.wisevideo.NumberParser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.ErrorLogUtil;
import unnamed.ExceptionLogger;
import unnamed.ErrorLogger;

@SuppressLint("NewApi")
@NBSInstrumented
public class PowerPlayer extends PlayerLogic implements PEPlayerListener, TimeShiftTimer.TimeShiftTimerHandler {
    private static Map<String, PluginInfo> registerSuccessMap = new LinkedHashMap<>();

    private static Map<String, PluginInfo> installFailureMap = new LinkedHashMap<>();

    private int originalMaxBufferTime = 40000;

    private int adjustMaxBufferTime = 0;

    private int adjustBufferPercent = 0;

    private boolean hasEnterWirelessUpdateCache = false;

    private boolean isStartMemCheck = false;

    public boolean isReportUpdateFinish = false;

    public DtEit mDtEitHandle = new DtEit();

    public PEPlayer playerClient = null;

    private boolean hasPrepared = false;

    private Map<String, Integer> subTitleMap = new LinkedHashMap<>();

    private Map<String, Integer> externalSubtitleMap = new LinkedHashMap<>();

    private List<HASetParam> propertiesSetAfterRestart = new ArrayList<HASetParam>();

    private int mRenderMode = 0;

    private boolean mIsBlackout = false;

    private DRMInfo mDRM = null;

    private int last_notify_player_buffer_pct = -1;

    private String videoFlowList = null;

    public int percentager = 0;

    private volatile boolean offlineUseDataMode = false;

    private boolean offlineDataNotEnoughNotified = false;

    private int updateLoop = 0;

    /**
     * Builds a 22-character ID: a 17-digit timestamp down to milliseconds, then five zero-padded
     * random digits. nextInt(99999) yields 0 to 99998, so a draw of 42 appends "00042".
     */
    public static String generateTaskID() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeID = format.format(new Date(System.currentTimeMillis()));

        Random random = new Random();
        String randomNum = String.format(Locale.ENGLISH, "%05d", random.nextInt(99999));
        return String.format(Locale.ENGLISH, "%s%s", timeID, randomNum);
    }

    /**
     * Does nothing until the player is initialised. A currentPercent of -1 means the caller has no
     * value and the percentage is read from the engine. The listener only gets buffer message 21
     * when the percentage changes.
     */
    private void defaultBufferUpdate(int currentPercent) {
        if (!initialed) {
            return;
        }

        int playState = playerClient.pePlayerGetState();

        int currentBufferSize = 0;

        Object bufferSizeTemp = playerClient.pePlayerGetInfo(209520535);
        if (bufferSizeTemp instanceof Integer) {
            currentBufferSize = (Integer) bufferSizeTemp;
            if (currentBufferSize < 0) {
                currentBufferSize = 0;
            }
        }

        PlayerLog.i("HAPlayer_PowerPlayer",
            "InstanceId:" + instanceID + " pe currentBufferSize is :" + currentBufferSize + "  playState:" + playState);
        // In engine states 4 and 9 only the supplementary seek-complete is sent. The timer, the
        // percentage and the start logic below are skipped.
        if (playState == 4 || playState == 9) {
            PlayerLog.d("HAPlayer_PowerPlayer",
                "InstanceId:" + instanceID + " pe event buffer return playState is :" + playState);
            supplementarySendSeekCompleteMessage();
            return;
        }

        if (this.timer != null) {
            Object obj = playerClient.pePlayerGetInfo(442119822);
            if (obj instanceof Long) {
                Long peDate = (Long) obj;
                PlayerLog.d("HAPlayer_PowerPlayer", "PE_CONFIG_GET_PLAYING_PROGRAM_DATE:" + peDate);
                // Only a positive program date moves the time-shift timer; zero or negative values
                // leave it unchanged.
                if (peDate > 0) {
                    this.timer.adjustTSTime(peDate);
                }
            }
        }

        // While paused after 100 was already reported, the engine is not queried again. This keeps
        // a lower value from reaching the listener. A non-Integer engine answer leaves -1.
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
                    currentPercent = -1;
                }
            }
        }

        // 如果当前缓冲区已经上100%,优先直接上报
        PlayerLog.d("HAPlayer_PowerPlayer",
            "PE_CONFIG_GET_BUFFERING_PERCENT origin percentage:" + currentPercent + " isReportUpdateFinish: "
                + isReportUpdateFinish);
        // Once the update is marked finished, the engine value is ignored and 100 is used.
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

        // Reported only in engine states 2 and 3, and only on change.
        // last_notify_player_buffer_pct moves only when a message is actually sent.
        if ((playState == 3 || playState == 2) && this.last_notify_player_buffer_pct != currentPercent) {
            handleSendMessage(21, currentPercent, 0, null);

            this.last_notify_player_buffer_pct = currentPercent;
        }

        // percentager keeps the computed value even when nothing was sent to the listener.
        percentager = currentPercent;

        // Reaching 100 always sends seek-complete and the bandwidth report. The engine is only
        // started when playing and not suspended.
        if (currentPercent >= 100) {
            sendSeekCompleteMessage();
            reportBandwidthUpdate();
            if (playPara.isInPlayState() && !playPara.isSuspend()) {
                ExceptionLogger.logInstance(new StringBuilder().append("InstanceId:"), instanceID,
                    " Startup_KPI startPEPlayer:", "HAPlayer_PowerPlayer");
                // For content type 2 the time-shift timer and, for HLS, the proxy are resumed
                // before the engine is started.
                if (playPara.getContentType() == 2) {
                    if (playPara.isInPlayState() && this.timer != null) {
                        this.timer.go();
                    }
                    if (mediaType == NetMedia.HLS) {
                        this.playProxy.resume();
                    }
                }

                // Message 20 goes out only when startPEInternal reports success.
                if (startPEInternal()) {
                    handleSendMessage(20, 0, 0, null);
                }
            }
        }
    }

    /**
     * Applies at most once: the flag is set only after the parameter is written. A call that ends
     * with an unchanged value leaves the flag clear, so a later call evaluates again.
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
        if (newEvalBufferTime == originalMaxBufferTime / 1000) {
            return;
        }

        playerClient.pePlayerSetParam(490595102, newEvalBufferTime);

        hasEnterWirelessUpdateCache = true;
    }

    /**
     * Keeps insertion order; for a repeated name the first seq wins. getName() and getSeq() must
     * hold at least getAmount() entries.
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
     * Resets per-session state. last_notify_player_buffer_pct and the wireless-cache fields are
     * not reset here.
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

        // The render is closed while the old playPara is still in place; the field is replaced
        // only afterwards.
        closeMediaCodecRender();

        // This local shadows the field. The new parameters carry over only the original decode
        // type, as both current and original, so a decode type changed during the session reverts.
        PlayerPara playPara = new PlayerPara();
        playPara.setDecodeType(this.playPara.getOrigenDecodeType());
        playPara.setOrigenDecodeType(this.playPara.getOrigenDecodeType());
        this.playPara = playPara;
        mDtEitHandle = new DtEit();
    }

    // Returns 1 when 5.1 PCM direct playback is supported, otherwise 2
    private int getAudioChannelOutMode() {
        // AudioTrack.isDirectPlaybackSupported exists only from API 29, so older releases always
        // get 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return 2;
        }

        AudioFormat.Builder bd = new AudioFormat.Builder();
        bd.setEncoding(AudioFormat.ENCODING_PCM_16BIT);
        bd.setSampleRate(48000);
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
     * WebVTT is preferred. SMPTE is queried only when the WebVTT answer is an empty string. A
     * non-String WebVTT answer returns null without trying SMPTE.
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
     * Null or empty input is returned unchanged. Each plugin name is followed directly by version,
     * detail and a status of 0 or -1, and the trailing ';' is cut. With "a;b", a registered as
     * version "2" with detail "ok", and b unknown, the result is "a2:ok:0;b:-1".
     */
    public static String getDependPlugin(String key) {
        StringBuilder pluginMsg = new StringBuilder();
        if (TextUtils.isEmpty(key)) {
            return key;
        }
        String[] plugins = key.split(";");
        for (String plug : plugins) {
            pluginMsg.append(plug);
            // The success map is checked first. An entry whose detail is null counts as absent in
            // either map.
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
     * Clamped so the narrowing cast cannot wrap. A speed of 3000000000 is returned as 2147483647.
     */
    private Object getDownloadSpeed() {
        long downloadSpeed = this.playProxy.getTsDownloadSpeed();
        if (downloadSpeed > Integer.MAX_VALUE) {
            downloadSpeed = Integer.MAX_VALUE;
        }

        return (int) downloadSpeed;
    }

    /**
     * Rebuilt on every call, with external WebVTT tracks marked 3. Duplicates are kept once, and a
     * non-array answer yields an empty array.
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
     * Returns "" rather than null when the engine gives no String.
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
     * Returns the bitrates in ascending order; an unparseable bitrate becomes 0 and sorts first. A
     * malformed list or non-String fields fall into the catch blocks and give an empty array.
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
     * The failure map is refreshed before it is read. detail is "" when the plugin has no failure
     * entry.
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
     * Keys not listed fall back to super.getProperties. Both DOWNLOADED_SIZE and
     * PLAYER_RECEIVED_BYTE_NUMBER return the download byte count.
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
                // A non-String answer is returned as it came from the engine.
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

    private Surface getSpecialSurface(Surface surface) {
        return isUseOpenGLRender() ? getMCodecRenderSurface(surface, surfaceRectangel) : surface;
    }

    /**
     * WebVTT names are added first, marked 1, then SMPTE names, marked 2. A name present in both
     * keeps 1.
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
     * The engine is queried again only when the list holds exactly one stream whose height and
     * width are both 0 or unparseable. The old list stays when the engine returns no String.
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
     * Never returns null; a volume of -1 signals that the engine gave no PEVolume.
     */
    @NonNull
    private Object getVolume(HAGetParam setType) {
        Object ansObj;
        Object obj = playerClient.pePlayerGetInfo(setType.getPeKey());
        if (obj instanceof PEVolume) {
            PEVolume volume = (PEVolume) obj;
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
}
