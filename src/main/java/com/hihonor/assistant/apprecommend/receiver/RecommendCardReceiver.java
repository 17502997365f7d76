/*
 * Broadcast receiver that turns a card-changed broadcast into a callback on the listener given at
 * construction. onReceive ignores a null intent or action and logs the sender's "from" extra. For
 * the card-changed action only, it calls onChange with two empty strings, so the listener learns
 * only that something changed, not what. Any other action is logged and nothing else happens.
 */
package com.hihonor.assistant.apprecommend.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;

import com.hihonor.assistant.apprecommend.IDisplayCardChangeListener;
import com.hihonor.assistant.apprecommend.utils.LogUtil;

/**
 * 接收卡片变化广播
 */
public class RecommendCardReceiver extends BroadcastReceiver {
    private static final String TAG = "CSM_RecommendCardReceiver";

    /**
     * Public and non-final, so it can be replaced or cleared after the receiver is registered;
     * while it is null, a matching broadcast is only logged.
     */
    public IDisplayCardChangeListener listener;

    public RecommendCardReceiver(IDisplayCardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtil.err(TAG, "card sdk receive but intent is null");
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            LogUtil.err(TAG, "card sdk receive but action is null");
            return;
        }
        String from = intent.getStringExtra("from");
        LogUtil.info(TAG, "card sdk receive:" + action + " pkg:"+from);
        if ("com.hihonor.assistant.recommend.action.CARD_CHANGED".equals(action)) {
            // A BadParcelableException thrown from inside the listener call is logged and
            // swallowed, so it never propagates out of onReceive.
            try {
                if (this.listener != null) {
                    this.listener.onChange("", "");
                } else {
                    LogUtil.info(TAG, "display not register change listener");
                }
            } catch (BadParcelableException ex) {
                LogUtil.err(TAG, "may be something is wrong from intent");
            }
        }
    }
}
