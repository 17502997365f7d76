package com.huawei.wiseplayer.peplayerinterface;

/** One subtitle that the engine hands up (filled by the native engine). */
public class PESubtitle {
}
