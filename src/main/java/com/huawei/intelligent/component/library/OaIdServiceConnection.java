package com.huawei.intelligent.component.library;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The connection that keeps the advertising-id service bound while its values are read; the
 * values themselves come through DeviceInfoUtils, not through this binder.
 */
public class OaIdServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
