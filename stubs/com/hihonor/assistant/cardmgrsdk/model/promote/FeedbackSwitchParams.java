/*
 * Stand-in for the YOYO card manager SDK's models (com.hihonor.assistant.cardmgrsdk): a switch's new state, by switch name.
 */
package com.hihonor.assistant.cardmgrsdk.model.promote;

import java.util.LinkedHashMap;
import java.util.Map;

public class FeedbackSwitchParams {
    private final Map<String, Boolean> switchStatus = new LinkedHashMap<>();

    public Map<String, Boolean> getSwitchStatus() {
        return switchStatus;
    }

    public static class Builder {
        private final FeedbackSwitchParams params = new FeedbackSwitchParams();

        public Builder setSwitchStatus(String name, boolean status) {
            params.switchStatus.put(name, status);
            return this;
        }

        public FeedbackSwitchParams build() {
            return params;
        }
    }
}
