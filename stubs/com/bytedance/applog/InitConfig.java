/*
 * Stand-in for ByteDance's AppLog analytics (com.bytedance.applog): its set-up. Analytics are not
 * rebuilt: nothing is collected whatever it says.
 */
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * Every setter here but setLogger drops its value, unlike AppLog's own InitConfig, which keeps
     * each setting for init to apply.
     */
    public void setMainProcess() {
    }

    public void setUriConfig(int config) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setOaidEnabled(boolean enable) {
    }

    public void setMacEnable(boolean enable) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setMigrateEnabled(boolean enable) {
    }

    public void setSerialNumberEnable(boolean enable) {
    }

    public void setIccIdEnabled(boolean enable) {
    }

    public void setAndroidIdEnabled(boolean enable) {
    }

    public void setGaidEnabled(boolean enable) {
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public interface ILogger {
        void log(String message, Throwable throwable);
    }
}
