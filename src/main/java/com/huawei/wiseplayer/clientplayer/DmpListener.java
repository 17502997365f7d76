/*
 * Merges every player callback interface into one type and adds getDmpPlayer, so a single object
 * such as DmpClient can receive all callbacks and expose the player they belong to.
 */
package com.huawei.wiseplayer.clientplayer;

import com.huawei.wiseplayer.peplayerinterface.OnVideoDetectListener;
import com.huawei.wiseplayer.playerinterface.DmpPlayer;

/**
 * DmpListener inherited from the listener list for PrepareListener, ErrorListener, etc.
 * for common use.
 * 
 */
public interface DmpListener extends DmpPlayer.OnInfoListener, DmpPlayer.OnErrorListener, DmpPlayer.OnVideoSizeChangedListener,
        DmpPlayer.OnSeekListener, DmpPlayer.OnBufferingUpdateListener, DmpPlayer.OnCompletionListener,
        DmpPlayer.OnPreparedListener, DmpPlayer.OnSubtitleUpdateListener, DmpPlayer.HAEventListener,
        DmpPlayer.ScreenShotListener, OnVideoDetectListener
{
    public  DmpPlayer getDmpPlayer();
}
