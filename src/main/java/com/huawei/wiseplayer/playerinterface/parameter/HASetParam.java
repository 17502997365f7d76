/*
 * Pairs each property key with a numeric code and the Java type its value must have. The code
 * travels in place of the key: getValue and getPeKey both return it, and valueOf(int) maps a code
 * back to its key by a linear search over all constants. Codes run from 0 to 130 in declaration
 * order with no gap or repeat, so a code names at most one key.
 */
package com.huawei.wiseplayer.playerinterface.parameter;

import android.graphics.Rect;
import com.huawei.wiseplayer.peplayerinterface.PEBitrateInfo;
import com.huawei.wiseplayer.peplayerinterface.PEBitrateRange;
import com.huawei.wiseplayer.peplayerinterface.PEBlackBorderParam;
import com.huawei.wiseplayer.peplayerinterface.PEFlvLiveChaseFrameInfo;
import com.huawei.wiseplayer.peplayerinterface.PEPlayInfo;
import com.huawei.wiseplayer.peplayerinterface.PEPlayerGroup;
import com.huawei.wiseplayer.peplayerinterface.PEVideoDecoderParam;
import com.huawei.wiseplayer.peplayerinterface.PEVisualization;
import com.huawei.wiseplayer.peplayerinterface.PEVolume;
import com.huawei.wiseplayer.peplayerinterface.PEVrViewAngle;
import com.huawei.wiseplayer.peplayerinterface.QuicHaParam;
import com.huawei.wiseplayer.peplayerinterface.ViewMargin;
import com.huawei.wiseplayer.playerinterface.entity.DRMInfo;

/**
 * The keys of the properties set on a player; getValue() is the key's code in messages and binder
 * calls, and valueOf(int) finds the key of a code (null for an unknown code).
 */
public enum HASetParam {
    /**
     * Only this key and PLAY_RATE take a Float; a value passed as a Double or an Integer is not a
     * Float.
     */
    ASPECT_RATIO_USER(0, Float.class),
    AUDIO_AC3_DIRECT_OUTPUT(1, Integer.class),
    AUDIO_CHANNEL_MODE(2, Integer.class),
    AUDIO_CHANNEL_OUT_MODE(3, Integer.class),
    AUDIO_PREFER_LANG(4, String.class),
    AUDIO_SEND_AFTER_VIDEO(5, Integer.class),
    AUDIO_VOLUME_ADJUST_MODE(6, Integer.class),
    BWSWITCH_MONITOR(7, Integer.class),
    CACHED_FRAME_COUNT(8, Integer.class),
    DEFAULT_BITRATE(9, Integer.class),
    DEFAULT_MAIN_VIEWPOINT(10, Integer.class),
    /**
     * This key and SUB_VIEWS take an array of SubView, while SHOW_SUB_VIEWPOINT takes a single
     * SubView.
     */
    DEL_SUB_VIEWPOINT(11, SubView[].class),
    DESIGNATED_BITRATE(12, Integer.class),
    DRM(13, DRMInfo.class),
    EXTERNAL_BITRATE_PARAM(14, String.class),
    EXTERNAL_SUBTITLES_PARAM(15, String.class),
    /**
     * HAFingerPrint.setFingerPrintsetProperties handles these four keys: an Integer 1 for this one
     * enables the watermark, the content becomes its text, and duration and interval are in
     * seconds. Any other key leaves the watermark alone.
     */
    FINGER_PRINT(16, Integer.class),
    FINGER_PRINT_CONTENT(17, String.class),
    FINGER_PRINT_DURATION(18, Integer.class),
    FINGER_PRINT_INTERVAL(19, Integer.class),
    FLV_LIVE_CHASE_FRAME_PARAM(20, PEFlvLiveChaseFrameInfo.class),
    FLV_LIVE_CHASE_FRAME_SWITCH(21, Integer.class),
    FLV_LIVE_STARTPTS(22, Integer.class),
    HISTORY_PLAY_POINT(23, Integer.class),
    HLS_LIVE_PLAYLIST_SIZE_LIMIT(24, Integer.class),
    HTTP_MONITOR(25, Integer.class),
    HTTP_PROTOCOL(26, Integer.class),
    INIT_BITRATE(27, PEBitrateInfo.class),
    LOAD_PLAY_CACHE(28, Integer.class),
    MAIN_VIEWPOINT(29, Integer.class),
    /**
     * MAX_PLAYER_BITRATE and MIN_PLAYER_BITRATE each take a single int, while RANGE_PLAYER_BITRATE
     * at code 47 carries both ends in one PEBitrateRange.
     */
    MAX_PLAYER_BITRATE(30, Integer.class),
    MIN_PLAYER_BITRATE(31, Integer.class),
    MULTI_VIEW_FIXED(32, Integer.class),
    OFFLINE_PLAY_USE_DATA_MODE(33, Integer.class),
    OUTPUT_BLOCKING(34, Integer.class),
    PERFORMANCE_ADAPTIVE(35, Integer.class),
    PLAYER_GROUP(36, PEPlayerGroup.class),
    PLAY_INFO(37, PEPlayInfo.class),
    PLAY_LOOP_RANGE(38, Integer.class),
    PLAY_RATE(39, Float.class),
    PRELOAD_BITRATE(40, Integer.class),
    PROTOCOL_MODE(41, Integer.class),
    PROXY_ON(42, Integer.class),
    PUSH_BLANK_BUFFERS_ON_STOP(43, Integer.class),
    QDS_ABTEST_PARAM(44, String.class),
    QUIC_CTRL_STRATEGY(45, String.class),
    QUIC_HA_PARAM(46, QuicHaParam.class),
    RANGE_PLAYER_BITRATE(47, PEBitrateRange.class),
    REFRESH_URL(48, String.class),
    RENDER_MODE(49, Integer.class),
    RENDER_MULTI_VIEW(50, Integer.class),
    SCALE_MODE(51, Integer.class),
    SEGMENT_MONITOR(52, Integer.class),
    SELF_HOST_KEYWORD(53, String.class),
    SET_AAC_MAX_OUT_CHANNEL(54, Integer.class),
    SET_ABILITY_TYPE(55, Integer.class),
    SET_AUDIO_FADE_OUT(56, Integer.class),
    SET_BLACK_SWITCH(57, Integer.class),
    SET_BUFFERING_SIZE_LIMIT(58, Integer.class),
    SET_BUFFERING_TIME(59, Integer.class),
    SET_CC_ONOFF(60, Integer.class),
    SET_CC_SUBITITLE(61, String.class),
    SET_CDN_DISASTER_RECOVERY(62, Integer.class),
    SET_CLOSE_IPV6(63, Integer.class),
    SET_CONFIG_CODEC_WITH_MAX_REZ(64, Integer.class),
    SET_CONFIG_SKIP_TO_KEY_FRAME(65, Integer.class),
    SET_CONTENT_CODE(66, String.class),
    SET_COOKIE(67, String.class),
    SET_DOLBY_DAA_DAP_ONOFF(68, Integer.class),
    SET_DOLBY_DAA_DIALOG_ENHANCEMENT(69, Integer.class),
    SET_DOLBY_DAA_END_POINT(70, Integer.class),
    SET_H2SDR_RECREATE_CODEC(71, Integer.class),
    SET_HDR_START(72, Integer.class),
    SET_HTTP_LONG_CONNECTION(73, Integer.class),
    SET_LOCALCACHE(74, Integer.class),
    SET_LOCALCACHE_PARAM(75, Integer.class),
    SET_LOCALCACHE_THREAD_NUM(76, Integer.class),
    SET_LOG_LEVEL(77, Integer.class),
    SET_LOG_OUTPUT_DIR(78, String.class),
    SET_NO_CACHE(79, Integer.class),
    SET_PE_SELECT(80, String.class),
    SET_PHYSICAL_DEVICE_ID(81, String.class),
    SET_PLAY_BUFFER_PARA(82, String.class),
    SET_PLAY_MODE(83, Integer.class),
    /**
     * The only key with a Double value.
     */
    SET_PLAY_SPEED(84, Double.class),
    SET_QP_FOR_UVMOS_ENABLE(85, Integer.class),
    SET_SHOW_HARD_SUBTITLE(86, Integer.class),
    SET_SIDXBOX_INIT_SEGEMENT_MERGE_DOWNLOAD(87, Integer.class),
    SET_SMPTE_LANGUAGE(88, String.class),
    SET_SUBSCRIBE_ID(89, String.class),
    SET_SURFACE_SIZE(90, Rect.class),
    SET_SWITCH_BW_RECREATE_CODEC(91, Integer.class),
    SET_USER_AGENT(92, String.class),
    SET_VIDEO_RENDER_FIRST_FRAME(93, Integer.class),
    SET_VIDEO_SCALING(94, Integer.class),
    SET_VISUALIZATION(95, PEVisualization.class),
    SET_VOLUME(96, PEVolume.class),
    SET_X_ONLINE(97, String.class),
    SHOW_MAIN_VIEWPOINT(98, Integer.class),
    SHOW_SUB_VIEWPOINT(99, SubView.class),
    /**
     * The only Boolean key; its value must be a Boolean, not an Integer 0 or 1.
     */
    SINGLE_LINK_DOWNLOAD(100, Boolean.class),
    START_MEM_CHECK(101, Integer.class),
    START_ON_MOSAIC(102, Integer.class),
    STOP_REQUEST_STREAM(103, Integer.class),
    SUBTITLE_FONT_FILE_PATH(104, String.class),
    SUB_VIEWPOINT_BITATE_RANGE(105, PEBitrateRange.class),
    SUB_VIEWS(106, SubView[].class),
    SWITCH_AUDIO_TRACK(107, String.class),
    SWITCH_BANDWIDTH_MODE(108, Integer.class),
    SWITCH_BANDWIDTH_SMOOTH(109, Integer.class),
    SWITCH_EXTERNAL_SUBTITLES_TRACK(110, String.class),
    SWITCH_SMPTE_SUBTITLE(111, String.class),
    SWITCH_SUBTITLES_TRACK(112, String.class),
    SYNC_AUDIO_VIDEO(113, Integer.class),
    TEXT_PREFER_LANG(114, String.class),
    /**
     * The only Long key, so a time difference passed as an int boxes to Integer and does not
     * match.
     */
    TIME_DIFF_UTC(115, Long.class),
    TRACE_HEADER(116, String.class),
    TSTV_LENGTH(117, Integer.class),
    VIDEO_ADJUST_MODE(118, Integer.class),
    VIDEO_BLACK_BORDER(119, PEBlackBorderParam.class),
    /**
     * The value is a PEVideoDecoderParam, whose getInt gives 0 for a name that holds no Integer.
     */
    VIDEO_DECODER_PARAM(120, PEVideoDecoderParam.class),
    VIDEO_DETECT(121, Integer.class),
    VIDEO_SR(122, Integer.class),
    VIDEO_TYPE(123, Integer.class),
    VIEW_MARGINS(124, ViewMargin.class),
    VOD_INFO(125, String.class),
    VR_CONTROLLER_GYROSCOPE(126, Integer.class),
    VR_CONTROLLER_RESET(127, Integer.class),
    VR_CONTROLLER_TOUCH(128, Integer.class),
    VR_VIEW_ANGLE(129, PEVrViewAngle.class),
    WIRELESS_CTRL_STRATEGY(130, String.class);

    /**
     * The key's code, shared by getValue and getPeKey.
     */
    private final int value;

    // The type a value of this key must have (PowerPlayer.setProperties refuses any other).
    private final Class<?> valueType;

    /**
     * Each constant fixes its code and value type when the class loads; both fields are final, so
     * neither changes later.
     */
    HASetParam(int value, Class<?> valueType) {
        this.value = value;
        this.valueType = valueType;
    }

    /**
     * The class a value for this key must belong to; for Integer keys that is the boxed Integer
     * class, never int.class.
     */
    public Class<?> getValueType() {
        return valueType;
    }

    /**
     * The key as the engine takes it. The engine's own parameter table is part of its native
     * library, which is not shipped, so the key's code is handed on.
     */
    public int getPeKey() {
        // The same number as getValue; no separate mapping to an engine parameter is applied here.
        return value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Overloads the valueOf(String) that every enum gets, which looks a key up by name and throws
     * on an unknown one. This one looks up by code and returns null instead, so callers must check
     * for null. Example: 39 gives PLAY_RATE, 131 gives null.
     */
    public static HASetParam valueOf(int value) {
        // values() returns a fresh array on each call, so every lookup copies all 131 constants
        // and scans them in order.
        for (HASetParam param : values()) {
            if (param.value == value) {
                return param;
            }
        }
        // Reached for any code outside 0 to 130, negative ones included.
        return null;
    }
}
