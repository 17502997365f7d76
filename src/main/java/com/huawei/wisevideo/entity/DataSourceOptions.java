/*
 * Holds the options for a data source, built only through Builder. The builder collects an access
 * token, a scenario and a protocol type, and builder() copies them into a new instance. Later
 * changes to the builder therefore do not reach an instance already built, and the instance has no
 * setters.
 */
package com.huawei.wisevideo.entity;

import android.text.TextUtils;

public class DataSourceOptions {
    private String accessToken;

    /**
     * These defaults match Builder's, 0 for scenario and 1 for protocol type, so an untouched
     * builder yields the same values.
     */
    private int scenario = 0;

    private int protocolType = 1;

    public DataSourceOptions(Builder builder) {
        accessToken = builder.accessToken;
        scenario = builder.scenario;
        protocolType = builder.protocolType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getScenario() {
        return scenario;
    }

    public int getProtocolType() {
        return protocolType;
    }

    /**
     * False for both a null and an empty token.
     */
    public boolean isAccessTokenEffective() {
        return !TextUtils.isEmpty(accessToken);
    }

    /**
     * The access token is left out of this text, so logging the object does not print it.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DataSourceOptions:[ ");
        builder.append("scenario=");
        builder.append(scenario);
        builder.append(" ");
        builder.append("protocolType=");
        builder.append(protocolType);
        builder.append(" ]");
        return builder.toString();
    }

    public static class Builder {
        private String accessToken;

        private int scenario = 0;

        private int protocolType = 1;

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }


        public Builder setScenario(int scenario) {
            this.scenario = scenario;
            return this;
        }

        public Builder setProtocolType(int protocolType) {
            this.protocolType = protocolType;
            return this;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public int getScenario() {
            return scenario;
        }

        public int getProtocolType() {
            return protocolType;
        }

        public DataSourceOptions builder() {
            return new DataSourceOptions(this);
        }
    }
}
