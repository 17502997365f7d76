/*
 * Mutable holder for four fingerprint settings, read and written through plain getters and
 * setters, with toString giving a one-line dump for logging.
 */
package com.huawei.wiseplayer.playerinterface.fingerprint;

/**
 * 数字水印参数
 */
public class FingerPrintPara {
    /**
     * Stored as an int, not a boolean; it starts at 0 and the setter stores any value unchecked.
     */
    private int FIGPRT_ENABLE = 0;

    private int FIGPRT_INTERVAL = 30;

    private float FIGPRT_DURATION = 5f;

    /**
     * Null until setFingerPrintUserId is called, so toString prints "null" for it until then.
     */
    private String FIGPRT_USERID;

    @Override
    public String toString() {
        return "FIGPRT_ENABLE:" + FIGPRT_ENABLE + " FIGPRT_INTERVAL:" + FIGPRT_INTERVAL + " FIGPRT_DURATION:"
                + FIGPRT_DURATION + " FIGPRT_USERID:" + FIGPRT_USERID;
    }

    public float getFingerPrintDuration() {
        return FIGPRT_DURATION;
    }

    public int getFingerPrintEnable() {
        return FIGPRT_ENABLE;
    }

    public int getFingerPrintInterval() {
        return FIGPRT_INTERVAL;
    }

    public String getFingerPrintUserId() {
        return FIGPRT_USERID;
    }

    public void setFingerPrintDuration(float fingerPrintDuration) {
        FIGPRT_DURATION = fingerPrintDuration;
    }

    public void setFingerPrintEnable(int fingerPrintEnable) {
        FIGPRT_ENABLE = fingerPrintEnable;
    }

    public void setFingerPrintInterval(int fingerPrintInterval) {
        FIGPRT_INTERVAL = fingerPrintInterval;
    }

    public void setFingerPrintUserId(String fingerPrintUserId) {
        FIGPRT_USERID = fingerPrintUserId;
    }
}
