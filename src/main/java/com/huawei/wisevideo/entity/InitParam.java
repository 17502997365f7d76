/*
 * Mutable holder of logging settings and a dynamic-load flag, filled through setters and read back
 * through getters with no checking. Unset fields keep their defaults: log level 1, dynamic loading
 * off, zero file size and file count, and a null path.
 */
package com.huawei.wisevideo.entity;

public class InitParam {
    /**
     * 日志级别
     */
    private int logLevel = 1;

    /**
     * 日志文件路径
     */
    private String logPath;

    /**
     * 日志文件大小
     */
    private int logFileSize;

    /**
     * 日志文件最大数量
     */
    private int logFileNum;

    /**
     * 是否动态加载
     */
    private boolean dynamicLoad = false;

    public int getLogFileNum() {
        return logFileNum;
    }

    public int getLogFileSize() {
        return logFileSize;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getLogPath() {
        return logPath;
    }

    public boolean isDynamicLoad() {
        return dynamicLoad;
    }

    public void setDynamicLoad(boolean dynamicLoad) {
        this.dynamicLoad = dynamicLoad;
    }

    public void setLogFileNum(int logFileNum) {
        this.logFileNum = logFileNum;
    }

    public void setLogFileSize(int logFileSize) {
        this.logFileSize = logFileSize;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }
}
