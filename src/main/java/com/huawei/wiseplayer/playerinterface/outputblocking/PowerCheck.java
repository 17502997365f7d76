/*
 * Watches battery broadcasts and reports an invalid reading to the supplied Handler.
 * checkPowerBattery registers a receiver at most once; on each ACTION_BATTERY_CHANGED it reads
 * level and scale and posts a message with what 100, arg1 110 and arg2 0 when either value is zero
 * or negative. unregPowerBroadcastReceiver removes the receiver and clears the flag, so checking
 * can be started again.
 */
package com.huawei.wiseplayer.playerinterface.outputblocking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.huawei.wiseplayer.dmpbase.PlayerLog;

import unnamed.ErrorLogUtil;
import unnamed.LogMessageBuilder;

public class PowerCheck {
    private static final String TAG = "PowerCheck";
    private Context context = null;
    private Handler handler = null;
    private BroadcastReceiver receiver = null;
    /**
     * Set only after registerReceiver has actually been called, so a null context leaves it false.
     */
    private boolean hasRegPowerBroadcastReceiver = false;


    public PowerCheck(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
        PlayerLog.i(TAG, "create finished");
        PlayerLog.i(TAG, "into " + this + " context:" + context + " handle:" + handler);
    }

    /**
     * Copies the three values into a fresh Message; without a handler the message is dropped.
     */
    private void onError(int what, int arg1, int arg2) {
        Message msg = new Message();
        msg.what  = what;
        msg.arg1  = arg1;
        msg.arg2  = arg2;
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }

    public void checkPowerBattery() {
        // A second call while registered returns here, so no duplicate receiver is added.
        if (hasRegPowerBroadcastReceiver) {
            return;
        }

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                try {
                    String action = intent.getAction();
                    if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

                        // A missing level reads as 0 and so triggers the error, while a missing
                        // scale defaults to 100; for example, level 0 with scale 100 reports an
                        // error, and level 50 with scale 100 does not.
                        int level = intent.getIntExtra("level", 0);

                        int scale = intent.getIntExtra("scale", 100);

                        PlayerLog.i(TAG, "BatteryReceiver:" + intent.getAction()
                                + " level:" + level + " scale:" + scale);
                        if (level <= 0 || scale <= 0) {
                            // error notify App
                            onError(100 ,110 ,0);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are logged and kept inside the receiver.
                    ErrorLogUtil.logException(e, LogMessageBuilder.create("onReceive:"), TAG);
                }
            }
        };
        PlayerLog.i(TAG, LogMessageBuilder.create("openOutPutBlocking registerReceiver hasRegPowerBroadcastReceiver:")
                .append(hasRegPowerBroadcastReceiver).append(",receiver:").append(receiver).toString());
        // With a null context the receiver is built but never registered, so the next call builds
        // another.
        if (null != context) {
            context.registerReceiver(receiver, filter);
            hasRegPowerBroadcastReceiver = true;
        }

    }

    public void unregPowerBroadcastReceiver() {
        // Does nothing unless a receiver exists; clearing it and the flag lets checkPowerBattery
        // register afresh.
        if ((null != receiver) && (null != context)) {
            context.unregisterReceiver(receiver);
            receiver = null;
            hasRegPowerBroadcastReceiver = false;
            PlayerLog.i(TAG, LogMessageBuilder.create("unregPowerBroadcastReceiver hasRegPowerBroadcastReceiver:")
                    .append(hasRegPowerBroadcastReceiver).toString());
        }
    }
}
