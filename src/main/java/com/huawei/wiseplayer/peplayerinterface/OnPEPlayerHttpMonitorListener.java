package com.huawei.wiseplayer.peplayerinterface;

/** Told each HTTP download the engine makes. */
public interface OnPEPlayerHttpMonitorListener {
    void onPEPlayerHttpMonitor(PEHttpDownInfo info);
}
