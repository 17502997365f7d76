/*
 * Stand-in for the Volcengine video SDK's initialisation settings (the class lost its package; its
 * callers import it from `unnamed`): the app's id, name, channel and version, the video cache settings,
 * the licence's address and the licence callback, kept for LicenseInitializer.
 */
package unnamed;

import android.content.Context;

import com.pandora.ttlicense2.LicenseManager;

/**
 * Holds a reference to its Builder instead of copying the fields, so setter calls made after
 * build() still change what the getters return; only the app id, licence address and licence
 * callback can be read back.
 */
public final class LicenseConfig {
    private final Builder builder;

    private LicenseConfig(Builder builder) {
        this.builder = builder;
    }

    public String getAppId() {
        return builder.appId;
    }

    public String getLicenseUri() {
        return builder.licenseUri;
    }

    public LicenseManager.Callback getLicenseCallback() {
        return builder.licenseCallback;
    }

    public static final class Builder {
        private Context context;
        private String appId;
        private String appName;
        private String appChannel;
        private String appVersion;
        private VideoCacheConfig videoCacheConfig;
        private String licenseUri;
        private LicenseManager.Callback licenseCallback;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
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

        public Builder setLicenseUri(String licenseUri) {
            this.licenseUri = licenseUri;
            return this;
        }

        public Builder setLicenseCallback(LicenseManager.Callback licenseCallback) {
            this.licenseCallback = licenseCallback;
            return this;
        }

        public LicenseConfig build() {
            return new LicenseConfig(this);
        }
    }
}
