/*
 * Stand-in for Honor Push (com.hihonor.push.sdk), not rebuilt: the service the push service delivers messages
 * and new tokens to. There is no push service here, so nothing is delivered.
 */
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class HonorMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }

    public void onNewToken(String token) {
    }
}
