package com.huawei.wiseplayer.peplayerinterface;

/** Told each bitrate switch of the engine. */
public interface OnPEPlayerBWSwitchMonitorListener {
    void onPEPlayerBWSwitchMonitor(PEBWSwitchInfo info);
}
