package com.huawei.wiseplayer.playerinterface;

/**
 * The kind of network stream a URL names: DASH, or HLS for everything else.
 */
public enum NetMedia {
    HLS,
    DASH
}
