package com.huawei.wiseplayer.peplayerinterface;

/** Told each media segment the engine downloads. */
public interface OnPEPlayerSegMonitorListener {
    void onPEPlayerSegMonitor(PESegDownInfo info);
}
