package com.huawei.wiseplayer.peplayerinterface;

/**
 * The data type.
 */
public enum PEDataType
{
    /**
     * Ordinals follow declaration order, video 0 then audio 1, and reordering changes them.
     */
    PE_DATA_TYPE_VIDEO_FRAME,
    PE_DATA_TYPE_AUDIO_FRAME
}
