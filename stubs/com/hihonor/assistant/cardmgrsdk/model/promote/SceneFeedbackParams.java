/*
 * Stand-in for the YOYO card manager SDK's models (com.hihonor.assistant.cardmgrsdk): feedback on a promoted card, for the
 * assistant.
 */
package com.hihonor.assistant.cardmgrsdk.model.promote;

import java.util.HashMap;
import java.util.Map;

public class SceneFeedbackParams {
    private String cardId;
    private String clientId;
    private String sceneNo;
    private String serviceId;
    private String feedbackType;
    private Object feedbackParam;
    private Map<String, Object> commonParams;

    public String getCardId() {
        return cardId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public Object getFeedbackParam() {
        return feedbackParam;
    }

    public Map<String, Object> getCommonParams() {
        return commonParams;
    }

    /**
     * The feedback as the scene service takes it, field by field; unset fields are left out.
     */
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        putIfSet(map, "cardId", cardId);
        putIfSet(map, "clientId", clientId);
        putIfSet(map, "sceneNo", sceneNo);
        putIfSet(map, "serviceId", serviceId);
        putIfSet(map, "feedbackType", feedbackType);
        putIfSet(map, "feedbackParam", feedbackParam);
        putIfSet(map, "commonParams", commonParams);
        return map;
    }

    private static void putIfSet(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    public static class Builder {
        private final SceneFeedbackParams params = new SceneFeedbackParams();

        public Builder setCardId(String cardId) {
            params.cardId = cardId;
            return this;
        }

        public Builder setClientId(String clientId) {
            params.clientId = clientId;
            return this;
        }

        public Builder setSceneNo(String sceneNo) {
            params.sceneNo = sceneNo;
            return this;
        }

        public Builder setServiceId(String serviceId) {
            params.serviceId = serviceId;
            return this;
        }

        public Builder setFeedbackType(String feedbackType) {
            params.feedbackType = feedbackType;
            return this;
        }

        public Builder setFeedbackParam(FeedbackOpParams feedbackParam) {
            params.feedbackParam = feedbackParam;
            return this;
        }

        public Builder setFeedbackParam(FeedbackSwitchParams feedbackParam) {
            params.feedbackParam = feedbackParam;
            return this;
        }

        public Builder setCommonParams(Map<String, Object> commonParams) {
            params.commonParams = commonParams;
            return this;
        }

        public SceneFeedbackParams build() {
            return params;
        }
    }
}
