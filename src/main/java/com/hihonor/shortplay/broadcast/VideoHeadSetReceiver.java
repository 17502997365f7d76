/*
 * Listens for the system broadcast that audio is becoming noisy, which the platform sends when
 * output is about to move to the speaker, for example when headphones are unplugged. It posts a
 * play error event on the event bus for it.
 */
package com.hihonor.shortplay.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.hihonor.shortplay.common.util.ContextHolder;
import com.hihonor.shortplay.common.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import unnamed.PlayErrorEvent;

/**
 * 广播监听器
 */
public class VideoHeadSetReceiver extends BroadcastReceiver {
    /**
     * Registration happens in the constructor, against the application context, so each new
     * instance registers itself.
     */
    public VideoHeadSetReceiver() {
        registerBroadcast();
    }

    public final void registerBroadcast() {
        LogUtil.i("VideoBluetoothReceiver", "registerBroadcast");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        ContextHolder.getContext().registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        LogUtil.i("VideoBluetoothReceiver", "ACTION IS " + action);
        // Only the noisy action is in the filter, so other actions fall through to the empty
        // default branch.
        switch (action) {
            case android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                EventBus.getDefault().post(new PlayErrorEvent(true, true));
                break;
            default:
                break;
        }
    }
}
