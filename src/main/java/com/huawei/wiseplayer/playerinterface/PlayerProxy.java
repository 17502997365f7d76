/*
 * Wraps a native streaming proxy and its SQM companion behind per-player Java methods. It talks to
 * the native side through OTTProxy static calls plus one OTTProxy object, keyed by a handle that
 * initProxy creates. initProxy must run first: it creates the SQM handle (pdcId), then the proxy
 * handle (initId), registers the listener and links the two handles. Most later methods check that
 * the native library is loaded and forward one call with initId; if it is not loaded they return a
 * fallback such as 0, -1, null, "" or an empty array. Download stop and resume are tracked as a
 * bitmask of stop reasons. release frees both handles and resets the state, so initProxy can run
 * again.
 */
package com.huawei.wiseplayer.playerinterface;

import android.text.TextUtils;

import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.peplayerinterface.PEPlayInfo;
import com.huawei.wiseplayer.so.OTTProxy;
import com.huawei.wiseplayer.so.PlayerProxyListener;

import unnamed.WarningLogger;
import unnamed.ExceptionLogger;
import unnamed.ErrorLogger;
import unnamed.LogMessageBuilder;

public class PlayerProxy {
    private static final String TAG = "HAPlayer_PlayerProxy";

    /**
     * Used here only as a prefix in log messages. The constructor runs before setInstanceId can be
     * called, so its log line always shows 0.
     */
    private long instanceId = 0L;

    /**
     * Set by initProxy and cleared by release. release calls releaseProxy on it only when it is
     * non-null.
     */
    private OTTProxy ottProxy = null;

    /**
     * Native proxy handle returned by ottProxy.initProxy and passed to nearly every native call
     * below. It is 0 before initProxy and after release, and the methods pass it on as is.
     */
    private long initId;
    /**
     * SQM handle from initSQM. It stays 0 when the native init symbol cannot be linked, and
     * release sets it back to 0.
     */
    private long pdcId;
    /**
     * Bitmask of the StopDownloadTypeEnum reasons currently holding the download stopped; 0
     * (NON_STOP) means no reason is active. Both initProxy and release reset it to 0.
     */
    private int stopedType = StopDownloadTypeEnum.NON_STOP.getValue();
    private PEPlayInfo playInfo = null;

    /**
     * Static, so one lock is shared by every PlayerProxy instance. getEitInfo, stopDownload and
     * resumeDownload therefore serialize across all players, not per player.
     */
    private final static Object SYNC_OBJECT
            = new Object();
    /**
     * pause state
     */
    public boolean isInPause = false;

    /**
     * Does no native setup; that waits for initProxy.
     */
    public PlayerProxy() {
        ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId, " PlayerProxy", TAG);
    }

    /**
     * Static and independent of initProxy. It reads the version from the native library when it is
     * loaded, otherwise it returns the literal "not support".
     */
    public static String getVer() {
        if (OTTProxy.isLoaded()) {
            return OTTProxy.native_proxy_get_eppversion();
        }

        return "not support";
    }

    /**
     * Returns false without touching any state when the library is not loaded. Otherwise it
     * returns true, even if the SQM init fell back to 0.
     */
    public boolean initProxy(PlayerProxyListener listener) {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " initProxy OTTProxy.isLibSuccess:" + isLoadSuccess());
        if (!isLoadSuccess()) {
            ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId, " loaded  EPP fail", TAG);
            return false;
        }
        ottProxy = new OTTProxy();
        // Runs before the proxy handle exists so that pdcId is ready for the linking calls below.
        initSQM();
        initId = ottProxy.initProxy(instanceId);
        ottProxy.setEppListener(listener);

        // Links the two handles in both directions, proxy to SQM and SQM to proxy, so each native
        // side can find the other.
        OTTProxy.setEppProxyIdNative(pdcId, initId);
        OTTProxy.native_proxy_set_pdc_addr(initId, pdcId);
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " initProxy eppProxyId:" + initId + " pdcId:" + pdcId);
        // A fresh session starts with no stale stop reasons, so a later resumeDownload finds
        // nothing to clear.
        this.stopedType = StopDownloadTypeEnum.NON_STOP.getValue();
        return true;
    }

    /**
     * Forwards to the native "source type" setter, a different native call from setPlayType
     * further down.
     */
    public void proxySetPlayType(int iPlayType) {
        OTTProxy.native_proxy_set_source_type(initId, iPlayType);
    }

    /**
     * Catching UnsatisfiedLinkError lets initProxy continue without SQM when the native symbol is
     * missing; pdcId then becomes 0 and is still passed to the linking calls.
     */
    private long initSQM() {

        try {
            pdcId = OTTProxy.initNative();
        } catch (UnsatisfiedLinkError e) {
            pdcId = 0L;
            PlayerLog.w(TAG, "InstanceId:" + instanceId + " fail to call sqm native function initNative");
        }
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " initSQM id:" + pdcId);
        return pdcId;
    }

    public void setPlayInfo(PEPlayInfo info) {
        playInfo = info;
    }

    public PEPlayInfo getPlayInfo() {
        return playInfo;
    }

    /**
     * Returns 0 if the SQM init failed, before initProxy, or after release.
     */
    public long getSQMInstanceId() {
        return pdcId;
    }

    public void setInstanceId(long instId) {
        instanceId = instId;
    }

    /**
     * Logs before the load check, so the request is recorded even when it is dropped.
     */
    public void proxySetFixBitrate(int bitRate) {
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " proxySetFixBitrate bitrate:" + bitRate + " id:" + initId);
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId, " load EPP fail", TAG);
            return;
        }
        OTTProxy.native_proxy_set_manualbitrate(initId, bitRate);
    }

    public void proxySetLogLevel(int iLevel) {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " set log level failed, because loaded epp failed", TAG);
            return;
        }
        OTTProxy.native_proxy_set_loglevel(initId, iLevel);
    }

    /**
     * iLevel is passed through unchanged to the native side. The result is 0 when the library is
     * not loaded, the same as proxyGetVideoHeigth.
     */
    public int proxyGetVideoWidth(int iLevel) {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to proxyGetVideoWidth(),because loaded epp failed", TAG);
            return 0;
        }
        return OTTProxy.native_proxy_get_resolution_width(initId, iLevel);
    }

    public int proxyGetVideoHeigth(int iLevel) {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to proxyGetVideoHeigth() ,because loaded epp failed", TAG);
            return 0;
        }
        return OTTProxy.native_proxy_get_resolution_height(initId, iLevel);
    }

    /**
     * Holds the static lock shared with stopDownload and resumeDownload, so this read never
     * overlaps a stop or resume on any instance.
     */
    public String getEitInfo() {
        synchronized (SYNC_OBJECT) {
            if (!isLoadSuccess()) {
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " fail to getEitInfo() ,because loaded epp failed");
                return null;
            }
            return OTTProxy.native_proxy_get_eitinfo(initId);
        }
    }

    /**
     * Returns null and logs nothing of its own when the library is missing; isLoadSuccess still
     * logs its error.
     */
    public String getTraceHeader() {
        if (!isLoadSuccess()) {
            return null;
        }
        return OTTProxy.native_proxy_get_trace_header(initId);
    }

    public void setTraceHeader(String traceHeader) {
        if (!isLoadSuccess()) {
            return;
        }
        OTTProxy.native_proxy_set_trace_header(initId, traceHeader);
    }

    /**
     * Returns "" on failure, while getFinalUrl returns null, so callers must handle both empty and
     * null results.
     */
    public String getSegmentDownloadInfo() {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to getSegmentDownloadInfo, because loaded epp failed", TAG);
            return "";
        }
        return OTTProxy.native_proxy_get_segment_download_info(initId);
    }

    public String getSegmentMediaInfo() {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to getSegmentMediaInfo, because loaded epp failed", TAG);
            return "";
        }
        return OTTProxy.nativeProxyGetSegmentMediaInfo(initId);
    }

    /**
     * Returns null when the library is missing, unlike getActualPlayUrl, which returns "".
     */
    public String getFinalUrl() {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to getFinalUrl() ,because loaded epp failed", TAG);
            return null;
        }
        return OTTProxy.native_proxy_get_real_playurl(initId);
    }

    public String getActualPlayUrl() {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to getActualPlayUrl, because loaded epp failed", TAG);
            return "";
        }
        return OTTProxy.native_proxy_get_actual_playurl(initId);
    }

    /**
     * iTime is in milliseconds and is truncated to whole seconds: 65432 becomes 65, and -1500
     * becomes -1 because Java division truncates toward zero.
     */
    public void proxySeek(int iTime) {
        if (!isLoadSuccess()) {
            ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId, " loaded EPP fail", TAG);
            return;
        }
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " proxySeek:" + (iTime / 1000) + " id:" + initId);
        OTTProxy.native_proxy_set_seektime(initId, iTime / 1000L);
    }

    public void setLongConnetion(int ok) {
        if (!isLoadSuccess()) {
            return;
        }
        OTTProxy.native_proxy_set_long_connection(initId, ok);
    }

    public void setUserAgent(String userAgent) {
        if (!isLoadSuccess()) {
            return;
        }
        OTTProxy.native_proxy_set_manual_user_agent(initId, userAgent);
    }

    public void setCookie(String cookie) {
        if (!isLoadSuccess()) {
            return;
        }
        OTTProxy.native_proxy_set_manual_cookie(initId, cookie);
    }

    public void proxySetPreferedSubtitleLang(String subLanuage) {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " proxySetPreferedSubtitleLang:" + subLanuage + " id:" + initId);
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to proxySetPreferedSubtitleLang() , because Load epp fail", TAG);
            return;
        }
        OTTProxy.native_proxy_set_subtitle_preferedLang(initId, subLanuage);
    }

    public void proxySetPreferedAudioLang(String audLanuage) {
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " proxySetPreferedAudioLang:" + audLanuage + " id:" + initId);
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to proxySetPreferedAudioLang() ,because Load epp fail", TAG);
            return;
        }
        OTTProxy.native_proxy_set_audio_preferedLang(initId, audLanuage);
    }

    /**
     * Returns 0 as the fallback when the library is missing, so a 0 result alone does not show
     * whether the call reached native code.
     */
    public int proxyGetNewQuickSeek() {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to proxyGetNewQuickSeek() ,because Load epp fail", TAG);
            return 0;
        }

        return OTTProxy.native_proxy_get_new_quickseek(initId);
    }

    public long proxyGetQuickSeekAbsoluteTime() {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to proxyGetQuickSeekAbsoluteTime() ,because Load epp fail", TAG);
            return 0;
        }
        return OTTProxy.native_proxy_get_new_quickseek_OnPDT(initId);
    }

    public void setVodInfo(String vod) {
        if (!isLoadSuccess()) {
            return;
        }
        OTTProxy.native_proxy_set_vod_info(initId, vod);
    }

    public void proxySetTimeZone(int iTimeZone) {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " set time zone failed, because loaded epp failed", TAG);
            return;
        }
        OTTProxy.native_proxy_set_ntpdiff(initId, iTimeZone);
    }

    /**
     * The native result is a comma-separated string; a null or empty string gives a zero-length
     * array. "en,fr" gives ["en","fr"]. String.split drops trailing empty entries, so "en,," gives
     * ["en"], and it keeps spaces, so "en, fr" gives " fr".
     */
    public String[] getSubtitleList() {
        String[] stringList = new String[0];
        if (!isLoadSuccess()) {
            return stringList;
        }
        String liststring = OTTProxy.native_proxy_get_subtitle_language_list(initId);
        if (TextUtils.isEmpty(liststring)) return stringList;
        return liststring.split(",");
    }

    /**
     * Same parsing as getSubtitleList, applied to the native audio language list.
     */
    public String[] getAudioList() {
        String[] stringList = new String[0];
        if (!isLoadSuccess()) {
            return stringList;
        }
        String liststring = OTTProxy.native_proxy_get_language_list(initId);
        if (TextUtils.isEmpty(liststring)) return stringList;
        return liststring.split(",");
    }

    public void setPlayVerifyId(String Id) {
        if (!isLoadSuccess()) {
            return;
        }
        OTTProxy.native_proxy_set_play_verifyId(initId, Id);
    }

    public void setNoCache(int ok) {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to setNoCache() ,because Load epp fail", TAG);
            return;
        }
        OTTProxy.native_proxy_set_with_no_cache(initId, ok);
    }

    public void setXOnlineHost(String host) {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to setXOnlineHost() ,because Load epp fail", TAG);
            return;
        }
        OTTProxy.native_proxy_set_x_online_host(initId, host);
    }

    public void setPlayType(int iPlayType) {
        if (!isLoadSuccess()) {
            return;
        }
        OTTProxy.native_proxy_set_play_type(initId, iPlayType);
    }

    /**
     * The value comes from native_proxy_get_stop_time. The fallback is 0 when the library is
     * missing.
     */
    public long getFirstPackageTime() {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " getFirstPackageTime failed ,because load epp failed", TAG);
            return 0;
        }
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " getFirstPackageTime id:" + initId);
        return OTTProxy.native_proxy_get_stop_time(initId);
    }

    /**
     * The fallback is -1 rather than 0, so callers can tell a missing library apart from zero
     * bytes received.
     */
    public long getDownloadBytes() {
        if (!isLoadSuccess()) {
            WarningLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId, " loaded EPP fail", TAG);
            return -1;
        }

        PlayerLog.d(TAG, "InstanceId:" + instanceId + " getDownloadBytes: " + " id:" + initId);
        return OTTProxy.native_proxy_get_http_received_bytes(initId);
    }

    /**
     * Same -1 fallback as getDownloadBytes, but it reads the native real-download counter instead
     * of the HTTP received-bytes counter.
     */
    public long getRealDownloadBytes() {
        if (!isLoadSuccess()) {
            WarningLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId, " loaded EPP fail", TAG);
            return -1;
        }

        PlayerLog.d(TAG, "InstanceId:" + instanceId + " getRealDownloadBytes" + " id:" + initId);
        return OTTProxy.native_proxy_get_real_download_bytes(initId);
    }


    /**
     * Returns -1 when the library is missing. It logs at info level on each successful call.
     */
    public long getTsDownloadSpeed() {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to getTsDownloadSpeed() ,because loaded epp failed", TAG);
            return -1;
        }

        PlayerLog.i(TAG, "InstanceId:" + instanceId + " getTsDownloadSpeed" + " id:" + initId);
        return OTTProxy.native_proxy_get_tsdownloadrate(initId);
    }

    public long getEffectiveTimeDownloadSpeed() {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to getEffectiveTimeDownloadSpeed() ,because loaded epp failed", TAG);
            return -1;
        }

        PlayerLog.i(TAG, "InstanceId:" + instanceId + " getEffectiveTimeDownloadSpeed" + " id:" + initId);
        return OTTProxy.native_proxy_get_effectivetimedownloadRate(initId);
    }

    /**
     * Needs two conditions: the proxy library must be loaded and DmpBase must report its network
     * kit ready. If either fails, the strategy is only logged and then dropped.
     */
    public void setQuicCtrlStrategy(String strategy) {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to setEnableQuic, because loaded epp failed");
            return;
        }
        if (DmpBase.isInitNetworkKitSuccess()) {
            OTTProxy.nativeProxySetQuicCtrlStrategy(initId, strategy);
        } else {
            PlayerLog.i(TAG, "fail to setQuicCtrlStrategy, because networkkit init failed");
        }
    }

    public void setSelfHostKeyword(String keyword) {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to setSelfHostKeyword, because loaded epp failed");
            return;
        }
        OTTProxy.nativeProxySetSelfHostKeyword(initId, keyword);
    }

    /**
     * The ifNoHcs flag is passed through unchanged with the parameter string.
     */
    public void setQuicHaParam(String param, boolean ifNoHcs) {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to setQuicHaParam, because loaded epp failed");
            return;
        }
        OTTProxy.nativeProxySetQuicHaParam(initId, param, ifNoHcs);
    }

    public String getTsHMSAddress() {
        if (!isLoadSuccess()) {
            return null;
        }

        return OTTProxy.native_proxy_get_ts_ip(initId);
    }

    /**
     * Converts the native long port to decimal text, so 8080 gives "8080". It returns null only
     * when the library is missing.
     */
    public String getTsHMSPort() {
        if (!isLoadSuccess()) {
            return null;
        }

        long port = OTTProxy.native_proxy_get_ts_port(initId);
        return String.valueOf(port);
    }

    public String getLastErrorHost() {
        if (!isLoadSuccess()) {
            return null;
        }

        return OTTProxy.native_proxy_get_last_err_host(initId);
    }

    /**
     * iNum is forwarded without any range check.
     */
    public void setThreadNum(int iNum) {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to setThreadNum() ,because Load epp fail", TAG);
            return;
        }
        OTTProxy.native_proxy_set_download_thread_num(initId, iNum);

    }

    public void setSegmentLength(int iLength) {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to setSegmentLength() ,because Load epp fail", TAG);
            return;
        }
        OTTProxy.native_proxy_set_download_segLen(initId, iLength);
    }

    public void setIsSingleDownload(boolean isSignle) {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to setIsSingleDownload() ,because Load epp fail", TAG);
            return;
        }
        OTTProxy.native_proxy_set_single_link_download(initId, isSignle);
    }


    /**
     * index is forwarded as is to the native call; nothing is logged on failure.
     */
    public void closeIPV6(int index) {
        if (!isLoadSuccess()) {
            return;
        }
        OTTProxy.native_proxy_close_IPV6(initId, index);

    }

    public String getChannelProtocolInfo() {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to getChannelProtocolInfo, because loaded epp failed");
            return "";
        }
        return OTTProxy.nativeProxyGetChannelProtocolInfo(initId);
    }

    /**
     * Returns -1 on failure, unlike getChannelProtocolInfo, which returns "".
     */
    public int getChannelProtocolId() {
        if (!isLoadSuccess()) {
            PlayerLog.i(TAG, "fail to getChannelProtocolId, because loaded epp failed");
            return -1;
        }
        return OTTProxy.nativeProxyGetChannelProtocolId(initId);
    }

    /**
     * Before disabling the agent, it clears the SWITCH_BACKGROUND_STOP reason. The native download
     * resumes here only if no other stop reason remains.
     */
    public void disableProxyAgent(boolean isUseNormalProxy) {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to disable epp proxy agent, because Load epp fail", TAG);
            return;
        }
        ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId, " disableProxyAgent", TAG);
        resumeDownload(StopDownloadTypeEnum.SWITCH_BACKGROUND_STOP);
        OTTProxy.native_proxy_disable_agent(initId, isUseNormalProxy);
    }


    /**
     * Returns 1 once the call is forwarded and -1 if the library is missing. The native result is
     * not inspected.
     */
    public int setLiveDelaySwitch(int liveDelay) {

        if (!isLoadSuccess()) {
            return -1;
        }

        OTTProxy.native_proxy_shorten_living_delay(initId, liveDelay);

        return 1;
    }

    public void setCDNrecovery(int cdnRevoveryFlag) {
        PlayerLog.i(TAG, "setCDNrecovery()");
    }

    /**
     * isInPause changes only after the load check passes, so with no library the flag keeps its
     * previous value.
     */
    public void resume() {
        if (!isLoadSuccess()) {
            ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId, " loaded EPP fail", TAG);
            return;
        }
        isInPause = false;
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " resume id:" + initId);
        OTTProxy.native_proxy_resume(initId);

    }

    /**
     * Mirrors resume; the flag is set before the native pause call.
     */
    public void pause() {
        if (!isLoadSuccess()) {
            ErrorLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId, " loaded EPP fail", TAG);
            return;
        }
        isInPause = true;
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " pause id:" + initId);
        OTTProxy.native_proxy_pause(initId);
    }

    public long getInitId() {
        return initId;
    }

    public void setSessionId(String sessionId) {
        if (!isLoadSuccess()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            return;
        }
        PlayerLog.d(TAG, "InstanceId:" + instanceId + " setSessionId id:" + initId + " sessionId:" + sessionId);
        OTTProxy.native_proxy_set_sessionID(initId, sessionId);
    }

    /**
     * Reflects the last successful pause or resume on this object, not a value read back from
     * native code.
     */
    public boolean isPaused() {
        return isInPause;
    }

    /**
     * Asks OTTProxy on every call instead of caching the result, and logs an error each time it is
     * false. Every guarded method therefore adds this line when the library is missing.
     */
    public boolean isLoadSuccess() {
        boolean loadFlag = OTTProxy.isLoaded();
        if (!loadFlag) {
            PlayerLog.e(TAG, "InstanceId:" + instanceId + " isLoadSuccess() loaded:" + loadFlag);
            return false;
        }
        return true;
    }

    /**
     * pdtTime is in milliseconds and is truncated to seconds before forwarding, for example 90500
     * becomes 90.
     */
    public void setSeekTime(long pdtTime) {
        if (!isLoadSuccess()) {
            PlayerLog.d(TAG, "loaded  EPP fail");
            return;
        }
        PlayerLog.i(TAG, "InstanceId:" + instanceId + " setSeekTime id:" + initId + " pdtTime:" + (pdtTime / 1000L));
        OTTProxy.native_proxy_set_seektime_onPDT(initId, pdtTime / 1000L);
    }

    public void setOfflineUseDataMode(int mode) {
        if (!isLoadSuccess()) {
            return;
        }
        OTTProxy.native_proxy_set_offline_use_data_mode(initId, mode);
    }

    /**
     * Frees the proxy handle before the SQM handle, then clears the fields so initProxy can start
     * a new session. If the library is not loaded it returns early and nothing is reset.
     */
    public void release() {
        if (!isLoadSuccess()) {
            ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId,
                    " fail to release() ,because Load epp fail", TAG);
            return;
        }
        ExceptionLogger.log(LogMessageBuilder.create("InstanceId:"), instanceId, " release", TAG);
        if (ottProxy != null) {
            ottProxy.releaseProxy(initId);
        }
        OTTProxy.releaseNative(pdcId);
        ottProxy = null;
        initId = 0L;
        pdcId = 0L;
        stopedType = StopDownloadTypeEnum.NON_STOP.getValue();
        playInfo = null;
    }

    /**
     * Each value except NON_STOP is a distinct single bit (1, 2, 4), so several reasons can be
     * held together in stopedType; NON_STOP is 0, meaning no bit at all.
     */
    public enum StopDownloadTypeEnum {
        NON_STOP(0),
        USER_STOP(1 << 0),
        SWITCH_BACKGROUND_STOP(1 << 1),
        OFFLINE_PLAY_STOP(1 << 2);

        private int value;

        StopDownloadTypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Adds one stop reason. The native stop is issued whenever this reason's bit is not yet set,
     * even if other reasons already are: with stopedType 1 (USER_STOP), stopping with
     * SWITCH_BACKGROUND_STOP (2) calls native stop and leaves 3, and a second call with 2 finds (3
     * & 2) == 2 and returns.
     */
    public void stopDownload(StopDownloadTypeEnum type) {
        if (!isLoadSuccess()) {
            return;
        }
        synchronized (SYNC_OBJECT) {
            int value = type.getValue();
            // NON_STOP carries no bit, so it skips this branch and only logs below.
            if (type != StopDownloadTypeEnum.NON_STOP) {
                if ((stopedType & value) == value) {
                    PlayerLog.i(TAG, "InstanceId:" + instanceId + " already stoped download, stopedType:" + stopedType + " type:" + value);
                    return;
                }
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " stopDownload");
                OTTProxy.native_proxy_stop_download(initId);
                stopedType |= value;
                return;
            }

            PlayerLog.i(TAG, "InstanceId:" + instanceId + " already stoped download, stopedType:" + stopedType + " type:" + value);
        }
    }

    /**
     * Removes one stop reason and resumes the native download only when none remain. With
     * stopedType 3, resuming USER_STOP leaves 2 and makes no native call; resuming
     * SWITCH_BACKGROUND_STOP then leaves 0 and calls native resume.
     */
    public void resumeDownload(StopDownloadTypeEnum type) {
        if (!isLoadSuccess()) {
            return;
        }
        synchronized (SYNC_OBJECT) {
            int value = type.getValue();
            if (this.stopedType == StopDownloadTypeEnum.NON_STOP.getValue() || type == StopDownloadTypeEnum.NON_STOP) {
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " need not resume download, stopedType:" + this.stopedType + " type:" + value);
                return;
            }

            // A reason that was never set cannot clear anything: with stopedType 2, resuming
            // USER_STOP (1) gives (2 & 1) != 1 and returns.
            if ((stopedType & value) != value) {
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " stopedType " + this.stopedType + " cant resume by type " + value);
                return;
            }

            this.stopedType &= ~value;
            // The native resume waits until every stop reason is cleared, so one caller cannot
            // restart a download another reason still holds stopped.
            if (this.stopedType == StopDownloadTypeEnum.NON_STOP.getValue()) {
                PlayerLog.i(TAG, "InstanceId:" + instanceId + " resumeDownload");
                OTTProxy.native_proxy_resume_download(initId);
            }
        }
    }
}
