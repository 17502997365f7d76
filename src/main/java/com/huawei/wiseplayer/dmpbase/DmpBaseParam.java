/*
 * Immutable bundle of logging settings: the log level, the size and count limits for log files,
 * the count limit for crash log files and the log directory path, all fixed by the constructor and
 * only read back through getters.
 */
package com.huawei.wiseplayer.dmpbase;

public class DmpBaseParam {
    private int logLevel;

    private int logFileMaxSize;

    private int logFileMaxCount;

    private int crashLogFileMaxCount;

    private String logFilePath;

    /**
     * Arguments are stored unchecked, so a null path or a negative limit passes straight through
     * to readers.
     */
    public DmpBaseParam(int paraLogLevel, int paraLogFileMaxSize, int paraLogFileMaxCount, int paraCrashLogFileMaxCount, String paraLogFilePath) {
        logLevel = paraLogLevel;
        logFileMaxSize = paraLogFileMaxSize;
        logFileMaxCount = paraLogFileMaxCount;
        crashLogFileMaxCount = paraCrashLogFileMaxCount;
        logFilePath = paraLogFilePath;
    }

    public int getCrashLogFileMaxCount() {
        return this.crashLogFileMaxCount;
    }

    public int getLogFileMaxCount() {
        return this.logFileMaxCount;
    }

    public int getLogFileMaxSize() {
        return this.logFileMaxSize;
    }

    public String getLogFilePath() {
        return this.logFilePath;
    }

    public int getLogLevel() {
        return this.logLevel;
    }
}
