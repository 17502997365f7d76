package com.huawei.wiseplayer.playerinterface;

/**
 * The player's error types (the first value of its error messages) with the cause that
 * PlayerLogic.printErrorReason logs for them; the types named where PlayerLogic and PowerPlayer
 * raise or handle them. Other types log as "unsupported error".
 */
public enum ErrorCodeMapping {
    DRM_ERROR(107, "DRM error"),
    OUTPUT_BLOCKING(110, "output blocked (outside display or battery)"),
    DEVICE_ROOTED(111, "device is rooted or under debug"),
    PLAYLIST_NOT_UPDATE(128, "playlist not updated");

    private final int errorCode;

    private final String errorString;

    ErrorCodeMapping(int errorCode, String errorString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }
}
