package com.huawei.wiseplayer.clientplayer;

/** The windows that DisplayController shows over a player's view: the watermark and the subtitles. */
public enum WindowType {
    FINGER_PRINT,
    SUBTITLE
}
