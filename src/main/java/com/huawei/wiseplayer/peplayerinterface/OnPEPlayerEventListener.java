package com.huawei.wiseplayer.peplayerinterface;

/**
 * The events that the playback engine (PEPlayer, or NativePlayer over MediaPlayer) sends to its
 * player: a plain event code, an event with its values, and a data request that is answered.
 */
public interface OnPEPlayerEventListener {
    void onPEPlayerEvent(int event);

    void onPEPlayerEvent(int event, int param1, String param2);

    int onPEPlayerEvent(int eventType, Object eventData);
}
