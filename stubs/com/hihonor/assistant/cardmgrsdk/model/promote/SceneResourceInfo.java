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
    private String sceneDesc;
    private Object iconGroupInfo;
    private int type;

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

    public String getSceneDesc() {
        return sceneDesc;
    }

    public Object getIconGroupInfo() {
        return iconGroupInfo;
    }

    public int getType() {
        return type;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setInteractivityType(int interactivityType) {
        this.interactivityType = interactivityType;
    }

    public void setCarouselInterval(int carouselInterval) {
        this.carouselInterval = carouselInterval;
    }

    public void setCardGroupInfo(CardGroupInfo cardGroupInfo) {
        this.cardGroupInfo = cardGroupInfo;
    }

    public void setSceneDesc(String sceneDesc) {
        this.sceneDesc = sceneDesc;
    }

    public void setIconGroupInfo(Object iconGroupInfo) {
        this.iconGroupInfo = iconGroupInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
