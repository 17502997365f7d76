/*
 * Plain holder for a recommendation result, with no parceling and no checks. Setters store values
 * as given, so each reference field stays null and each int stays zero until set.
 */
package com.hihonor.assistant.cardmgrsdk.model;

import com.hihonor.assistant.cardmgrsdk.model.recommend.Response;

/**
 * The answer of the recommendation service: a result code (100 on success), the version of the
 * recommendation, the raw result and the parsed pages.
 */
public class RecommendResponse {
    private int resultCode;

    private int recommendVersion;

    /**
     * The raw JSON and the parsed result are set separately; nothing here keeps them consistent
     * with each other.
     */
    private String resultJson;

    private String actionName;

    private Response result;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getRecommendVersion() {
        return recommendVersion;
    }

    public void setRecommendVersion(int recommendVersion) {
        this.recommendVersion = recommendVersion;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Response getResult() {
        return result;
    }

    public void setResult(Response result) {
        this.result = result;
    }
}
