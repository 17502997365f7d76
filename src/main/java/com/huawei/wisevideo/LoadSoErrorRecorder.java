package com.huawei.wisevideo;

/** Keeps the engine's last native-library load failure text (WiseMediaPlayer records it on error 116). */
public final class LoadSoErrorRecorder {
    private static volatile String sErrorMessage;

    private LoadSoErrorRecorder() {
    }

    public static void setErrorMessage(String message) {
        sErrorMessage = message;
    }
}
