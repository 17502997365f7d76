package com.huawei.wiseplayer.peplayerinterface;

/**
 * The playback engine's error codes (a PEError's code) with the player error code each maps to.
 * A player code of 0 means that HSSPlayer.switchPEcode2Hacode works the code out from the
 * error's spec; PE_ERROR_EXTRACT_FAILED is sent as an info message, not as an error.
 */
public enum PEErrorCode {
    PE_ERROR_UNKNOWN(1, 100),
    PE_ERROR_EXTERNAL(2, 0),
    PE_ERROR_IO_FAILED(3, 0),
    PE_ERROR_IO_TIMEOUT(4, 0),
    PE_ERROR_PROTOCOL_SPEC(5, 0),
    PE_ERROR_INVALID_STREAM(6, 0),
    PE_ERROR_DECRYPTOR_FAILED(7, 0),
    PE_ERROR_SWITCH_FAILED(8, 0),
    PE_ERROR_SEEK_FAILED(9, 0),
    PE_ERROR_EXTRACT_FAILED(10, 0);

    private final int peErroCode;

    private final int dmpPlayerCode;

    PEErrorCode(int peErroCode, int dmpPlayerCode) {
        this.peErroCode = peErroCode;
        this.dmpPlayerCode = dmpPlayerCode;
    }

    public int getPeErroCode() {
        return peErroCode;
    }

    public int getDmpPlayerCode() {
        return dmpPlayerCode;
    }
}
