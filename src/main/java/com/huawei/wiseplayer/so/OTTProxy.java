/*
 * Binds the native proxy library through mostly static native methods that take a proxy id, after
 * four libraries load in the static block. initProxy creates a proxy, records its id in the static
 * proxyIdMap and lastProxy, and hands it the shared preload handle if one is set; releaseProxy
 * undoes each of these. setPreloadId stores that shared handle for later proxies and, when given
 * 0, pushes 0 to every registered proxy. eppCallbackFunc passes event codes to a listener, and
 * sqmExecute sends two event numbers to native calls.
 */
package com.huawei.wiseplayer.so;

import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wisevideo.util.common.LibraryLoader;
import com.huawei.wisevideo.NumberParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OTTProxy {

    private static final String TAG = "HAPlayer_libepp";

    /**
     * Id of the newest proxy across all instances. Because it is static, any instance's initProxy
     * replaces it, and releaseProxy clears it only when releasing that same id.
     */
    private static long lastProxy = 0;
    private static boolean loaded = false;
    /**
     * Preload handle shared by all proxies; initProxy attaches it to each new proxy when it is
     * positive.
     */
    private static long preloadId = 0;

    /**
     * Registry of proxy ids: initProxy fills it, releaseProxy removes from it and setPreloadId
     * iterates it. ConcurrentHashMap lets that iteration run while other threads add or remove ids
     * without ConcurrentModificationException. initProxy stores true, and only the keys are read
     * here.
     */
    public static Map<Long, Boolean> proxyIdMap = new ConcurrentHashMap<Long, Boolean>();
    /**
     * Handle of this instance's proxy, set by initProxy; releaseProxy takes its id as an argument
     * and leaves this field unchanged.
     */
    private long proxyID = 0;
    private PlayerProxyListener proxyListener = null;

    static {
        // If any library fails to load, loaded stays false and isLoaded reports it; curl loads
        // first and epp last.
        PlayerLog.i(TAG, "begin load static code.");
        // each library is loaded only if all previous ones loaded
        loaded = LibraryLoader.load("curl");
        loaded = loaded && LibraryLoader.load("pdc");
        loaded = loaded && LibraryLoader.load("preload");
        loaded = loaded && LibraryLoader.load("epp");
    }

    public final static int EPP_TS_DOWNLOAD_OK = 0;
    public final static int EPP_TS_DOWNLOAD_ABORTED = 1;
    public final static int EPP_TS_DOWNLOAD_FAILED = 2;
    public final static int EPP_TS_DOWNLOAD_EXPECTED = 3;

    /**
     * Event type codes; the numbering has gaps, with 9, 10 and 12 to 17 absent.
     */
    public final static int STREAM_BREAKDOWN = 1;
    public final static int CA_BREAKDOWN = 2;
    public final static int EIT_INFO = 3;
    public final static int PARENT_CONTROL = 4;
    public final static int EVENT_ID = 5;
    public final static int EIT_EVENTNAME = 6;
    public final static int EIT_START_TIME = 7;
    public final static int EIT_DURATION = 8;
    public final static int STREAM_CA_TYPE = 11;
    public final static int EIT_BLACKOUT_START = 18;
    public final static int EIT_BLACKOUT_STOP = 19;
    public final static int CONNECTION_STAT = 20;

    /**
     * Private, so lastProxy changes only through initProxy and releaseProxy.
     */
    private static void setLastProxy(long proxy) {
        lastProxy = proxy;
    }

    public static long getLastProxy() {
        return lastProxy;
    }

    /**
     * Unlike the other natives here this is an instance method, and initProxy is its caller in
     * this class.
     */
    public native long native_proxy_init(long mode);

    public static native int native_proxy_get_callback(long id);

    public static native void native_proxy_release(long id);

    public static native void native_proxy_pause(long id);

    public static native void native_proxy_resume(long id);

    public static native String native_proxy_get_actual_playurl(long id);

    public static native String native_proxy_get_playlist_content();

    public static native long native_proxy_get_tsdownloadrate(long id);

    public static native String native_proxy_get_ts_ip(long id);

    public static native int native_proxy_get_ts_port(long id);

    public static native int native_proxy_get_ts_request_num();

    public static native int native_proxy_get_ts_request_ok_num();

    public static native String native_proxy_get_ts_request_url();

    public static native int native_proxy_get_redirect_num(long id);

    public static native String native_proxy_get_original_bitrate(long id);

    public static native String native_proxy_get_real_playurl(long id);

    public static native long native_proxy_get_real_download_bytes(long id);

    public static native String native_proxy_get_effectivetimedownloadBytes(long id);

    public static native long native_proxy_get_effectivetimedownloadRate(long id);

    public static native long native_proxy_get_stop_time(long id);

    public static native int native_proxy_get_parent_control_code(long id);

    public static native int native_proxy_get_eit_eventid_code();

    public static native String native_proxy_get_eitname(long id);

    public static native String native_proxy_get_eitinfo(long id);

    public static native int native_proxy_get_resolution_height(long id, int index);

    public static native int native_proxy_get_resolution_width(long id, int index);

    public static native int native_proxy_get_http_request_failed_num();

    public static native long native_proxy_get_http_received_bytes(long id);

    public static native String native_proxy_get_eppversion();

    public static native String native_proxy_get_last_err_host(long id);

    public static native void native_eop_sqm_init();

    public static native void native_proxy_set_manualbitrate(long id, int bitrate);

    public static native void native_proxy_set_filterbitrate(long id, int min, int max);

    public static native void native_proxy_set_long_connection(long id, int long_connection);

    public static native String native_proxy_get_stream_info(String playLis, int playType);

    public static native String native_proxy_get_stream_info(String playLis, int playType, String playInfo);

    public static native String native_proxy_get_language_list(long id);

    public static native void native_proxy_set_loglevel(long id, int level);

    public static native void native_proxy_set_vod_info(long id, String name);

    public static native void native_proxy_set_preload_addr(long id, long preload_addr);

    public static native void native_proxy_set_pdc_addr(long id, long pdc_addr);

    public static native void native_proxy_disable_agent(long id, boolean isdisable);

    public static native void native_proxy_close_IPV6(long id, int close);

    public static native String native_proxy_uvmos_calc_segment(long id, String info);

    public static native void native_proxy_set_sessionID(long id, String name);

    public static native long native_proxy_get_new_quickseek_OnPDT(long id);

    public static native void native_proxy_set_seektime(long id, long time);

    public static native void native_proxy_set_seektime_onPDT(long id, long time);

    public static native long native_proxy_uvmos_register(String engDir);

    public static native int native_proxy_uvmos_unregister(long id);

    public static native String native_proxy_get_trace_header(long id);

    public static native void native_proxy_set_trace_header(long id, String traceHeader);

    public static native void native_proxy_set_x_online_host(long id, String host);

    public static native void native_proxy_stop_download(long id);

    public static native void native_proxy_resume_download(long id);

    public static native String native_proxy_uvmos_calc_network_plan(String engDir, String info);

    public static native String native_proxy_get_segment_download_info(long id);

    public static native void native_proxy_set_download_thread_num(long id, int threadNum);

    public static native void native_proxy_set_download_segLen(long id, int downloadSegLen);

    public static native String native_proxy_get_subtitle_language_list(long id);

    public static native void native_proxy_set_subtitle_preferedLang(long id, String language);

    public static native void native_proxy_set_audio_preferedLang(long id, String language);

    public static native void native_proxy_set_single_link_download(long id, boolean downloadsingle);

    public static native void native_proxy_set_ntpdiff(long id, int time);

    public static native void native_proxy_set_source_type(long id, int type);

    public static native void native_proxy_set_offline_use_data_mode(long id, int mode);

    public static native void native_proxy_set_with_no_cache(long id, int withnocache);

    public static native void native_proxy_set_play_verifyId(long id, String verifyId);

    public static native String nativeProxyGetSegmentMediaInfo(long id);

    public static native void nativeProxySetQuicCtrlStrategy(long id, String strategy);

    public static native void nativeProxySetQuicHaParam(long id, String paramName, boolean paramValue);

    public static native void nativeProxySetSelfHostKeyword(long id, String paramValue);

    public static native void native_proxy_set_play_type(long id, int playType);

    /**
     * setDataNative and releaseNative are also reached through sqmExecute events 236 and 203.
     */
    public static native void setDataNative(long id, int type, String event);

    public static native void resetAllDataNative(long id);

    public static native void releaseNative(long id);

    public static native void native_proxy_shorten_living_delay(long id, int enableSetDelay);

    public static native void native_proxy_sqm_set_ts_info(long id, long client_ip, long client_port, int type);

    public static native void native_proxy_set_manual_user_agent(long id, String type);

    public static native void native_proxy_set_manual_cookie(long id, String cookie);

    public static native int native_proxy_get_new_quickseek(long id);

    public static native long initNative();

    public static native int getDataIntegerNative(long id, int type, int defaultValue);

    public static native String getDataStringNative(long id, int type, int defaultValue);

    public static native long getEppProxyIdNative(long id);

    public static native void setEppProxyIdNative(long id, long proxyId);

    public static native String nativeProxyGetChannelProtocolInfo(long id);

    public static native int nativeProxyGetChannelProtocolId(long id);

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * A nonzero id is only stored for proxies created later; existing proxies keep the address
     * they already got. Only id == 0 is broadcast, setting every registered proxy's preload
     * address to 0.
     */
    public static void setPreloadId(long id) {
        PlayerLog.d(TAG, "setPreloadId:" + id);
        preloadId = id;
        if (id == 0) {
            // Iterates keys only; an id added by a concurrent initProxy may or may not be visited.
            for (Long i : proxyIdMap.keySet()) {
                native_proxy_set_preload_addr(i.longValue(), id);
            }
        }
    }

    /**
     * Dispatches by event number and always returns an empty string; unknown events do nothing.
     * msg carries a numeric id as text, parsed by NumberParser.parseLong with 0 as the second
     * argument.
     */
    public static String sqmExecute(int event, int val, String msg, String msg2) {
        switch (event) {
        case 203:
            try {
                OTTProxy.releaseNative(NumberParser.parseLong(msg, 0));
            } catch (UnsatisfiedLinkError e) {
                PlayerLog.w(TAG, "Failed to call sqm native function releaseNative");
            }
            break;
        case 236:
            // val becomes the data type and msg2 the event text; for example sqmExecute(236, 5,
            // "42", "x") calls setDataNative with the id parsed from "42", type 5 and "x".
            setDataNative(NumberParser.parseLong(msg, 0), val, msg2);
            break;
        default:
            break;
        }
        return "";

    }

    public void eppCallbackFunc(int eventCode) {
        // proxyID in the log shows which instance got the event; with no listener, the event is
        // only logged.
        PlayerLog.d(TAG, "EppCallbackFunc[" + proxyID + "]:" + eventCode);

        if (proxyListener != null) {
            proxyListener.onProxyCallBack(eventCode);
        }
    }

    public void setEppListener(PlayerProxyListener proxyListener) {
        this.proxyListener = proxyListener;
    }

    /**
     * Each call creates a new native proxy and replaces proxyID without releasing the previous
     * one, so call releaseProxy before calling this again.
     */
    public long initProxy(long mode) {
        proxyID = native_proxy_init(mode);
        // Updated unconditionally, so lastProxy follows the newest proxy even when native init
        // returned 0.
        setLastProxy(proxyID);
        PlayerLog.d(TAG, "initProxy:" + proxyID);
        // A preload handle is attached only when both ids are positive; with preloadId 0, the
        // proxy starts without one.
        if (proxyID > 0 && preloadId > 0) {
            OTTProxy.native_proxy_set_preload_addr(proxyID, preloadId);
        }
        // Registered whatever the returned id is, so a later setPreloadId(0) reaches this proxy.
        proxyIdMap.put(proxyID, true);
        return proxyID;
    }

    /**
     * Takes the id explicitly rather than using proxyID, so it can release any proxy; proxyID on
     * this instance is left unchanged.
     */
    public void releaseProxy(long id) {
        native_proxy_release(id);
        // Clears lastProxy only when it names the released proxy. For example, if init returns 5
        // and then 7, releasing 5 leaves lastProxy at 7, and releasing 7 sets it to 0.
        if (id == lastProxy) {
            setLastProxy(0);
        }
        // Removing the id keeps later setPreloadId(0) broadcasts from reaching a released proxy.
        proxyIdMap.remove(id);
    }
}
