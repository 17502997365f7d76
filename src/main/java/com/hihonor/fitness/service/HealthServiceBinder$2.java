/*
 * Handler on a caller-supplied Looper that forwards HealthServiceBinder's connection messages to
 * its listener, so listener callbacks run on that looper's thread.
 */
package com.hihonor.fitness.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class HealthServiceBinder$2 extends Handler {
    public final HealthServiceBinder binder;

    public HealthServiceBinder$2(final HealthServiceBinder binder, Looper looper) {
        super(looper);
        this.binder = binder;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                HealthServiceBinder.notifyConnected(binder);
                return;
            case 1:
                HealthServiceBinder.notifyDisconnected(binder);
                return;
            // Message codes other than 0 and 1 are ignored.
            default:
        }
    }
}
