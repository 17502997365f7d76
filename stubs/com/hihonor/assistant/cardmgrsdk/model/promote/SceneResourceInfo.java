/*
 * Stand-in for the YOYO card manager SDK's models (com.hihonor.assistant.cardmgrsdk): a scene with its promoted card group.
 */
package com.hihonor.assistant.cardmgrsdk.model.promote;

public class SceneResourceInfo {
    private int sceneId;
    private String sceneName;
    private String sceneNo;
    private String clientId;
    private String extras;
    private int weight;
    private int interactivityType;
    private int carouselInterval;
    private CardGroupInfo cardGroupInfo;

    public int getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    public String getClientId() {
        return clientId;
    }

    public String getExtras() {
        return extras;
    }

    public int getWeight() {
        return weight;
    }

    public int getInteractivityType() {
        return interactivityType;
    }

    public int getCarouselInterval() {
        return carouselInterval;
    }

    public CardGroupInfo getCardGroupInfo() {
        return cardGroupInfo;
    }
}
