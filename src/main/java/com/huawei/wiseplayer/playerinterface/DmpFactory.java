/*
 * Holds the static entry points that create the internal player and classify media URLs, plus the
 * public constants for content types, result codes and codec modes. createInner logs the library
 * versions, maps the public codec mode to an internal decoder number and builds a PowerPlayer
 * around the context and listener. parserUrl strips the query, trims and lowercases the URL, then
 * sorts it into a CONTENT_* constant by scheme and, for http(s), by suffix. getMediaType narrows
 * that result to one of two NetMedia values. The static block runs before any of these and only
 * logs when the native base library did not load.
 */
package com.huawei.wiseplayer.playerinterface;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wiseplayer.ca.OTTCA;
import com.huawei.wiseplayer.clientplayer.DmpListener;
import com.huawei.wiseplayer.dmpbase.DmpBase;
import com.huawei.wiseplayer.dmpbase.PlayerLog;
import com.huawei.wiseplayer.ott.eop.OTTEop;
import com.huawei.wiseplayer.peplayerinterface.PEPlayer;
import com.huawei.wiseplayer.playerinterface.version.PlayerVersion;
import com.huawei.wiseplayer.so.OTTProxy;

import java.util.Locale;

/**
 * 内部定义类, 产生一个播放器实例.
 */
public final class DmpFactory {

    public static final String TAG = "HAPlayer_MediaFactory";

    private DmpFactory() {}

    /**
     * Runs once when the class is loaded; a failed native load is only logged, so the class still
     * initializes and later calls into DmpBase or the other native wrappers are what would fail.
     */
    static 
    {
        if (!DmpBase.isLibSuccess()) {
            PlayerLog.e(TAG, "DmpBase is loaded fail");
        }
    }
    /**
     * 播放内容 URL 类型.
     */
    public static final int CONTENT_UNKOWN = -1;

    /**
     * 播放内容 URL 类型.
     */
    public static final int CONTENT_HLS = 100; // HLS

    /**
     * 播放内容 URL 类型.
     */
    public static final int CONTENT_DASH = 102; // DASH

    /**
     * 播放内容 URL 类型.
     */
    public static final int CONTENT_OTHER = 103; // OTHER

    /**
    * 播放内容 URL 类型.
    */
   public static final int CONTENT_MP4 = 104; // MP4

    /**
    * V_FILE 类型.
    */
   public static final int CONTENT_VFILE = 105; // VFILE

    /**
    * 本地文件类型
    */
   public static final int CONTENT_FILE = 106; // FILE



    /**
     * 全局变量; 错误类型.
     */
    public static final int HA_OK = 0;

    /**
     * 全局变量; 错误类型.
     */
    public static final int HA_ERR = -1;

    /**
     * 全局变量; 错误类型.
     */
    public static final int HA_NO_SUPPORT = 1;

    /** 自动选择解码. */
    public static final int PLAYER_CODEC_AUTO = 0;

    /** 控制PE解码. */
    public static final int PLAYER_CODEC_PE = 1;

    /** 控制MediaCode解码. */
    public static final int PLAYER_CODEC_MEDIACODE = 2;

    public static final String HAPLAYER_VERSION_PRERELEASE = "prerelease";

    public static final String HAPLAYER_VERSION_DEBUG = "debug";

    /**
     * 静态函数, 获取播放器版本号.
     * 
     * @return 播放器版本号
     */
    public static String getHAPlayerVersion() {
        return PlayerVersion.PLAYER_VERSION;
    }

    /**
     * 产生一个 DmpPlayer 实例.
     * 
     * @param context 上下文
     * @param codecMode 解码模式: PLAYER_CODEC_AUTO / PLAYER_CODEC_PE / PLAYER_CODEC_MEDIACODE
     * @param url 视频播放地址
     * @param listener 状态变化通知
     * @return DmpPlayer实例
     */
    public static DmpPlayer createInner(Context context, int codecMode, String url, DmpListener listener) {
        // The URL is written to the log only after passing through DmpBase.darkenString, never as
        // given.
        PlayerLog.i(TAG, "HAPlayer create codecMode: " + codecMode + " url:" + DmpBase.darkenString(url));
        // Called for its log line alone; the returned version string is discarded here.
        getDmpVersion();
        PlayerLog.i(TAG, "HAPlayer create epp isLoaded: " + OTTProxy.isLoaded());
        // 将对外解码模式映射为播放器内部解码类型
        int decoder = 0;
        // Maps the public mode to the internal decoder number: AUTO (0) gives 2, MEDIACODE (2)
        // gives 1, and PE (1) or any other value gives 0, so an unknown mode such as 7 behaves
        // like PE.
        switch (codecMode) {
            case PLAYER_CODEC_AUTO:
                decoder = 2;
                break;
            case PLAYER_CODEC_MEDIACODE:
                decoder = 1;
                break;
            default:
                decoder = 0;
                break;
        }
        // The url argument only reaches the log lines above; the player is built from context,
        // decoder and listener alone.
        PowerPlayer p = new PowerPlayer(context, decoder, listener);
        return p;
    }

    /**
     * 打印出HAPlayer和所有库的版本.
     * 
     * @return 播放器版本号
     */
    public static String getDmpVersion() {
        String dmpPlayerVersion = PlayerVersion.PLAYER_VERSION;
        String dmpBaseVersion = DmpBase.getDmpBaseVer();
        String eppVersion = PlayerProxy.getVer();
        String pEVersion = PEPlayer.pePlayerGetVersion();
        String otaVersion = OTTCA.getVer();

        // Builds one log line in a fixed order (DmpPlayer, PE, EPP, OTTCA, DmpBase), while the
        // method returns only the player version.
        StringBuilder builder = new StringBuilder();
        builder.append("version: DmpPlayer(").append(dmpPlayerVersion).append(") ");
        builder.append("PE(").append(pEVersion).append(") ");
        builder.append("EPP(").append(eppVersion).append(") ");
        builder.append("OTTCA(").append(otaVersion).append(") ");
        builder.append("DmpBase(").append(dmpBaseVersion).append(")");

        PlayerLog.i("DmpPlayer Version:",builder.toString());

        return dmpPlayerVersion;
    }

    /**
     * 静态函数, 播放内容 URL 类型
     * 
     * @param url
     *            URL 字符串
     * @return NetMedia
     */
    public static NetMedia getMediaType(String url) {
        int type = parserUrl(url);
        String typeValue = "";
        if (type == CONTENT_DASH)
        {
            typeValue = "DASH";
        }
        else
        {
            typeValue = "HLS";
        }
        // Enum valueOf looks up by constant name, so this depends on NetMedia declaring constants
        // named exactly DASH and HLS.
        NetMedia networkMediaType = NetMedia.valueOf(typeValue);
        return networkMediaType;
    }

    /**
     * 静态函数, 播放内容 URL 类型
     * 
     * @param medias
     *            URL 字符串
     * @return 播放内容类型
     */
    public static int parserUrl(String medias) {
        int ret = CONTENT_OTHER;
        // Null or empty input returns CONTENT_OTHER, not CONTENT_UNKOWN, and is logged as an
        // error.
        if (TextUtils.isEmpty(medias)) {
            PlayerLog.e(TAG, "HAPlayer parserUrl is null! ");
            return ret;
        }
        String httpHead = "http://";
        String httpsHead = "https://";
        String m3u8Tail = ".m3u8";
        String mpdTail = ".mpd";
        String offlineHead = "offline://";
        String vFileHead = "vfile://";
        String mp4Tail = ".mp4";
        String filePath = "file://";
        medias = removePendix(medias);
        medias = medias.trim();
        medias = medias.toLowerCase(Locale.getDefault());
        if (medias.startsWith(offlineHead)) {
            medias = OTTEop.eopGetPlayUrl(medias.substring(offlineHead.length()));
        }
        // For http and https the suffix decides, tested in the order .m3u8, .mpd, .mp4; any other
        // http path is CONTENT_OTHER.
        if (medias.startsWith(httpHead) || medias.startsWith(httpsHead)) {
            if (medias.endsWith(m3u8Tail)) {
                ret = CONTENT_HLS;
            } else if (medias.endsWith(mpdTail)) {
                ret = CONTENT_DASH;
            } else if (medias.endsWith(mp4Tail)) {
                ret = CONTENT_MP4;
            } else {
                ret = CONTENT_OTHER;
                PlayerLog.d(TAG, "do nothing");
            }
        } else if (medias.startsWith(vFileHead)) {
            ret = CONTENT_VFILE;
        } else if (medias.startsWith(filePath))
        {
            ret = CONTENT_FILE;
        }
        else {
            ret = CONTENT_OTHER;
            PlayerLog.d(TAG, "do nothing");
        }
        return ret;
    }

    /**
     * 移除URL中的参数.
     * 
     * @param mediaUrl url
     * @return url
     */
    private static String removePendix(String mediaUrl) {
        // 取得要删除的内容的位置
        int index = mediaUrl.indexOf('?');
        return (index >= 0) ? mediaUrl.substring(0, index) : mediaUrl;
    }

}
