package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The file download library's settings (PluginUpdateManager builds them for DownloadManager's
 * init): the executor the tasks run on, resuming broken downloads, and following the system's
 * Wi-Fi-only policy. The last one built is the one the tasks read (getInstance).
 */
public class DownloadConfig {
    private static volatile DownloadConfig instance = new Builder().build();

    private final Executor client;
    private final boolean securityEnabled;
    private final boolean breakpointEnabled;
    private final boolean wifiLimitEnabled;

    private DownloadConfig(Builder builder) {
        this.client = builder.executor != null ? builder.executor : Executors.newFixedThreadPool(2);
        this.securityEnabled = builder.security;
        this.breakpointEnabled = builder.resume;
        this.wifiLimitEnabled = builder.systemPolicy;
    }

    public static DownloadConfig getInstance() {
        return instance;
    }

    public Executor getClient() {
        return client;
    }

    public boolean isSecurityEnabled() {
        return securityEnabled;
    }

    /** Resume a broken download where it stopped (the server must take ranges). */
    public boolean isBreakpointEnabled() {
        return breakpointEnabled;
    }

    /** A task marked Wi-Fi only waits while the network is not Wi-Fi. */
    public boolean isWifiLimitEnabled() {
        return wifiLimitEnabled;
    }

    public boolean isProgressEnabled() {
        return true;
    }

    public boolean isOverwriteEnabled() {
        return false;
    }

    public boolean isNetworkListenEnabled() {
        return true;
    }

    public boolean isBackgroundAllowed() {
        return true;
    }

    public boolean isLoggingEnabled() {
        return false;
    }

    public boolean isDbEnabled() {
        return true;
    }

    public static class Builder {
        private Executor executor;
        private boolean security;
        private boolean resume;
        private boolean systemPolicy;

        public Builder enableSecurity(boolean enable) {
            this.security = enable;
            return this;
        }

        public Builder enableResume(boolean enable) {
            this.resume = enable;
            return this;
        }

        public Builder followSystemPolicy(boolean follow) {
            this.systemPolicy = follow;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public DownloadConfig build() {
            DownloadConfig config = new DownloadConfig(this);
            instance = config;
            return config;
        }
    }
}
