/*
 * Stand-in for the client SDK of Honor's lens-scan (code scanning) service (com.hihonor.lensscan).
 * The tree holds the client (LensScanImpl), which binds to the lens app and sends it frames; these
 * are the SDK pieces it builds on: its API, callbacks, beans and helpers.
 */
package com.hihonor.lensscan.bean;

/** One code found in a frame, as the service sends it (JSON, read with Gson). */
public class ScanResult {
    private String codeFormat;
    private String codeValue;

    public ScanResult() {
    }

    public ScanResult(String codeFormat, String codeValue) {
        this.codeFormat = codeFormat;
        this.codeValue = codeValue;
    }

    public String getCodeFormat() {
        return codeFormat;
    }

    public void setCodeFormat(String codeFormat) {
        this.codeFormat = codeFormat;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    @Override
    public String toString() {
        return "ScanResult{codeFormat=" + codeFormat + ", codeValue=" + codeValue + "}";
    }
}
