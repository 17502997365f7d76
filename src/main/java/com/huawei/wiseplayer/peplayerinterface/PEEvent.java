package com.huawei.wiseplayer.peplayerinterface;

/**
 * Public interface to various event types.
 */
public class PEEvent
{
    /**
     * Event ids are unrelated int constants, not a sequence or bit flags, so no id can be computed
     * from another. Every value in this class is distinct. A new id must not reuse an existing
     * one, or code matching on the id could not tell the events apart.
     */
    public static final int PE_EVENT_TSPOS_UPDATE            = 444192730;

    public static final int PE_EVENT_DECRYPT_EXCEPTION       = 975004957;

    public static final int PE_EVENT_PREPARING               = 443152014;

    public static final int PE_EVENT_PREPARED                = 443610766;

    public static final int PE_EVENT_BUFFER_FINISH           = 205587672;

    public static final int PE_EVENT_BUFFERING_UPDATE        = 205649550;

    /** Event notify the video info */
    public static final int PE_EVENT_VIDEO_INFO              = 541951001;

    /** Event notify the audio info */
    public static final int PE_EVENT_AUDIO_INFO              = 189629465;

    /** Event to tell a thumbnail is generated */
    public static final int PE_EVENT_THUMBNAIL_GENERATED     = 440140768;

    /** Event to tell player is finished */
    public static final int PE_EVENT_PLAYBACK_FINISH         = 442041560;

    /** Event to tell the error code */
    public static final int PE_EVENT_ERROR                   = 259114588;

    /** Plugin error event no. */
    public static final int PE_EVENT_ERROR_PLUGIN            = 442102867;

    /** Event to tell the video resolution */
    public static final int PE_EVENT_VIDEO_RESOLUTION        = 440272640;

    public static final int PE_EVENT_SWITCH_DECODER          = 259396495;

    public static final int PE_EVENT_BANDWIDTH_SWITCHING     = 210098257;

    public static final int PE_EVENT_BANDWIDTH_UPDATE        = 210105998;

    /** Event to tell that live stream is discontinue */
    public static final int PE_EVENT_LIVESTREAM_DISCONTINUE  = 461453155;

    public static final int PE_EVENT_RECORDING_UPDATE        = 473749084;

    public static final int PE_EVENT_PLAYPOS_CHANGE          = 443864209;

    public static final int PE_EVENT_REFRESH_URL_OK          = 291099548;

    /**
     * These ids lack the PE_EVENT_ prefix but share the same value space as the rest and must stay
     * distinct from them.
     */
    public static final int TS_LOWBANDWIDTH                  = 511009569;

    public static final int CATCH_UP_TV                      = 221112224;

    public static final int PE_EVENT_CDN_INFO                = 223183897;

    public static final int PE_EVENT_NEED_VR_VIEW_ANGLE      = 541915211;

    /**
     * Hint that the resume play is ok
     */
    public static final int PE_EVENT_RESUME_PLAY = 477472163;

    /**
     * Hint that SMPTETT is detected.
     */
    public static final int PE_EVENT_SMPTETT_DETECTED = 492692446;

    public static final int PE_EVENT_CHECK_AUDIO_FORMAT = 666040697;

    /* Event indicate whether the content is CA protected or not */
    public static final int IS_CA_PROTECTED = 221095705;

    public static final int PE_EVENT_VIDEO_TRACK_LAGGING = 542684224;
    /**
     * Indicate the main viewport has played
     */
    public static final int PE_EVENT_MAIN_VIEWPOINT_PLAYED  = 831970490;
    /**
     * Indicate the main viewport frame is ready
     */
    public static final int PE_EVENT_MAIN_VIEWPOINT_READY  = 443610959;
    /**
    * Indicate the codec type
    */
    public static final int PE_EVENT_CODEC_TYPE = 702254464;

    public static final int PE_EVENT_VIDEO_RENDERING_START = 1448418024;

    public static final int PE_EVENT_OUTPUT_CONTROL = 427349782;

    public static final int PE_EVENT_STRING_DATA = 494519179;

    /**
     * Named without the PE_ prefix, yet this is an id in the same space as the others.
     */
    public static final int EVENT_QUICK_SEEK_UPDATE = 460675022;

    public static final int PE_EVENT_SCREENSHOT_GENERATED = 490067857;

    public static final int PE_EVENT_RENDER_SKIA = 477451467;

    public static final int PE_EVENT_OFFLINE_DATA_NOT_ENOUGH = 423691667;
}
