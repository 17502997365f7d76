package com.huawei.wiseplayer.peplayerinterface;

/**
 * Every callback that the engine (PEPlayer) makes to one player: PowerPlayer hands itself to
 * pePlayerInit and to each set...Listener as this one type.
 */
public interface PEPlayerListener extends OnPEPlayerEventListener, OnPEPlayerSubtitleListener,
        OnPEPlayerSubtitleImageListener, OnVideoDetectListener, OnPEPlayerBWSwitchMonitorListener,
        OnPEPlayerSegMonitorListener, OnPEPlayerHttpMonitorListener, OnPEPlayerExtractListener,
        OnPEPlayerMemListener {
}
