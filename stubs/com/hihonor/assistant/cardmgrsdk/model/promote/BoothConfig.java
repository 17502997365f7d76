/*
 * Stand-in for the YOYO card manager SDK's models (com.hihonor.assistant.cardmgrsdk): a booth that asks for promoted cards.
 */
package com.hihonor.assistant.cardmgrsdk.model.promote;

import java.util.List;

public class BoothConfig {
    private String boothSize;
    private String clientId;
    private List<String> permanentCardIdList;

    public String getBoothSize() {
        return boothSize;
    }

    public String getClientId() {
        return clientId;
    }

    public List<String> getPermanentCardIdList() {
        return permanentCardIdList;
    }

    public static class Builder {
        private final BoothConfig config = new BoothConfig();

        public Builder setBoothSize(String boothSize) {
            config.boothSize = boothSize;
            return this;
        }

        public Builder setClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        public Builder setPermanentCardIdList(List<String> list) {
            config.permanentCardIdList = list;
            return this;
        }

        public BoothConfig build() {
            return config;
        }
    }
}
