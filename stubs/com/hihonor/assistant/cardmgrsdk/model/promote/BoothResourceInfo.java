/*
 * Stand-in for the YOYO card manager SDK's models (com.hihonor.assistant.cardmgrsdk): what a booth was given, by scene.
 */
package com.hihonor.assistant.cardmgrsdk.model.promote;

import java.util.List;

public class BoothResourceInfo {
    private String clientId;
    private String extras;
    private List<SceneResourceInfo> resourceInfoList;

    public String getClientId() {
        return clientId;
    }

    public String getExtras() {
        return extras;
    }

    public List<SceneResourceInfo> getResourceInfoList() {
        return resourceInfoList;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setResourceInfoList(List<SceneResourceInfo> resourceInfoList) {
        this.resourceInfoList = resourceInfoList;
    }
}
