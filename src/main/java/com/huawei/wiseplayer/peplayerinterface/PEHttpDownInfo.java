package com.huawei.wiseplayer.peplayerinterface;

/**
 * An HTTP download report of the play engine, handed from its HTTP monitor callback to the
 * player's info listener as it is; the player reads none of its values.
 */
public class PEHttpDownInfo {
}
