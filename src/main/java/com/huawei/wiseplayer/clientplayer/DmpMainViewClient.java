/*
 * Main-view player client whose joinGroup puts the player into a player group by sending a
 * PEPlayerGroup, keyed by its context's hashCode, as the PLAYER_GROUP property.
 */
package com.huawei.wiseplayer.clientplayer;

import android.content.Context;

import com.huawei.wiseplayer.dmpbase.DmpLog;
import com.huawei.wiseplayer.peplayerinterface.PEPlayerGroup;
import com.huawei.wiseplayer.playerinterface.parameter.HASetParam;

public class DmpMainViewClient extends DmpViewClient
{    private static final String TAG = "MvvDmpMainViewClient";

    public DmpMainViewClient(Context context, int hwDecodeMode, String fromType)
    {
        super(context, hwDecodeMode, fromType);
        DmpLog.dLogcat(TAG, "DmpMainViewClient");
    }

    public void joinGroup()
    {
        // Two clients built with the same Context pass the same first argument here, as does
        // DmpSubViewClient.joinGroup(false).
        PEPlayerGroup group = new PEPlayerGroup(this.context.hashCode(),
                2,
                0,
                2);
        setProperties(HASetParam.PLAYER_GROUP, group);
    }
}
