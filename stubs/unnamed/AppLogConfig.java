/*
 * Stand-in for the Volcengine video SDK's environment settings (the class lost its package; its
 * callers import it from `unnamed`), not rebuilt: the settings are kept as given for the SDK's
 * initialisation (AppLogHolder.init); nothing here grants the licence, which stays refused.
 */
package unnamed;

import android.content.Context;

public final class AppLogConfig {
    private final Context context;
    private final String appId;
    private final String packageName;
    private final String channel;
    private final String appVersion;
    private final VideoCacheConfig videoCacheConfig;
    private final String licenseUrl;

    private AppLogConfig(Builder builder) {
        this.context = builder.context;
        this.appId = builder.appId;
        this.packageName = builder.packageName;
        this.channel = builder.channel;
        this.appVersion = builder.appVersion;
        this.videoCacheConfig = builder.videoCacheConfig;
        this.licenseUrl = builder.licenseUrl;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public VideoCacheConfig getVideoCacheConfig() {
        return videoCacheConfig;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public static final class Builder {
        private Context context;
        private String appId;
        private String packageName;
        private String channel;
        private String appVersion;
        private VideoCacheConfig videoCacheConfig;
        private String licenseUrl;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setVideoCacheConfig(VideoCacheConfig videoCacheConfig) {
            this.videoCacheConfig = videoCacheConfig;
            return this;
        }

        public Builder setLicenseUrl(String licenseUrl) {
            this.licenseUrl = licenseUrl;
            return this;
        }

        public AppLogConfig build() {
            return new AppLogConfig(this);
        }
    }
}
