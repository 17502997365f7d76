package com.huawei.wiseplayer.peplayerinterface;

/** Told the engine's memory figures. */
public interface OnPEPlayerMemListener {
    void onPEPlayerGetMemInfo(Object info);
}
