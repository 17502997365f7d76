package com.huawei.wiseplayer.peplayerinterface;

/**
 * The background picture of the audio visualization, set on PEVisualization and handed to the
 * play engine as it is; the player reads none of its values.
 */
public class PEPicture {
}
