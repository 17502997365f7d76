/*
 * Response wrapper whose payload, ConfigData, holds a single AdConfig. resultCode and message come
 * from RequestBaseResponse, where isSuccess needs resultCode equal to 0.
 */
package com.hihonor.shortplay.net.response;

import androidx.annotation.Keep;

import com.hihonor.shortplay.bean.AdConfig;

/**
 * GetConfigResponse
 *
 */
@Keep
public class GetConfigResponse extends RequestBaseResponse<GetConfigResponse.ConfigData> {

    @Keep
    public static class ConfigData {
        private AdConfig adConfig;  // 对应JSON中的adConfig对象

        public AdConfig getAdConfig() {
            return adConfig;
        }

        public void setAdConfig(AdConfig adConfig) {
            this.adConfig = adConfig;
        }
    }
}
