package com.huawei.wiseplayer.peplayerinterface;

/** A thumbnail of a recording that the engine hands up (filled by the native engine). */
public class PERecordedThumbnail {
}
