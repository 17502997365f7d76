package com.huawei.intelligent.component.contentservice;

/**
 * The news FM player's controls, as the service and the headset button drive them.
 */
public interface ServiceInterface {
    /**
     * @param isRequestFocus  whether to ask for audio focus first
     * @param isFromOutSource whether the command came from outside the app (a headset)
     */
    void play(boolean isRequestFocus, boolean isFromOutSource);

    /**
     * @param isGiveUpFocus whether to give up audio focus
     * @param type          what paused it
     */
    void pause(boolean isGiveUpFocus, int type);

    void playOrPause();

    void next();

    void previous();

    void onStop();

    void onPlayerStatus(String newsId, int errorCode);

    void switchTo(int position);
}
