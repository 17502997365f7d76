package com.huawei.wisevideo.entity;

/**
 * The HDR kind of a video, as the native decoder reports it by code. Only the code of a video
 * without HDR is known here; any other code is refused like an unknown enum name.
 */
public enum HdrVideoType {
    VIDEO_HDR_DISABLED(0);

    private final int code;

    HdrVideoType(int code) {
        this.code = code;
    }

    /**
     * The type of the native code; an unknown code throws IllegalArgumentException.
     */
    public static HdrVideoType valueOf(int code) {
        for (HdrVideoType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown HDR video type " + code);
    }
}
