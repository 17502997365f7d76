/*
 * Stand-in for Huawei's ad web bridge (com.huawei.hms.ads.jsb): its set-up, as the app builds it.
 */
package com.huawei.hms.ads.jsb;

public class JsbConfig {
    private final boolean userInfoEnabled;

    private JsbConfig(boolean userInfoEnabled) {
        this.userInfoEnabled = userInfoEnabled;
    }

    public boolean isUserInfoEnabled() {
        return userInfoEnabled;
    }

    public static class Builder {
        private boolean userInfoEnabled;

        public Builder enableUserInfo(boolean enable) {
            userInfoEnabled = enable;
            return this;
        }

        public JsbConfig build() {
            return new JsbConfig(userInfoEnabled);
        }
    }
}
