package com.huawei.wiseplayer.peplayerinterface;

/**
 * What the engine reports for every media track: its bitrate, codec name and extra information.
 */
public class PEMediaInfo {
    public int bitrate;

    public String codec;

    public String extInfo;
}
