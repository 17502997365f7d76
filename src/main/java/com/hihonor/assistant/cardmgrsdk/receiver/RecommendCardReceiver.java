/*
 * Listens for the card-changed broadcast action and turns each matching broadcast into one call on
 * the stored CardChangeListener. createCardChangedFilter builds the filter to register the
 * receiver with. clearListener detaches the listener, so later broadcasts only log.
 */
package com.hihonor.assistant.cardmgrsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BadParcelableException;

import com.hihonor.assistant.cardmgrsdk.listener.CardChangeListener;
import unnamed.LogUtil;

/**
 * 推荐卡片广播接收器
 *
 */
public class RecommendCardReceiver extends BroadcastReceiver {
    public final String tagName = "CSM_" + "RecommendCardReceiver";

    public CardChangeListener listener;

    public RecommendCardReceiver(CardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * createCardChangedFilter
     *
     * @return IntentFilter
     */
    public static IntentFilter createCardChangedFilter() {
        // Holds the one action onReceive acts on. Any other action that reaches the receiver is
        // logged and dropped.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hihonor.assistant.recommend.action.CARD_CHANGED");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtil.error(tagName, "card sdk receive but intent is null");
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            LogUtil.error(tagName, "card sdk receive but action is null");
            return;
        }
        // The "from" extra is only logged and is never passed on.
        String packageName = intent.getStringExtra("from");
        LogUtil.info(tagName, "card sdk receive:" + action + " pkg:" + packageName);
        if ("com.hihonor.assistant.recommend.action.CARD_CHANGED".equals(action)) {
            notifyCardChanged();
        }
    }

    public void notifyCardChanged() {
        try {
            // Reading the public field once into a local keeps the null check and the call on the
            // same reference, even if clearListener runs in between.
            CardChangeListener listener = this.listener;
            if (listener != null) {
                // Both arguments are empty strings, so nothing from the intent reaches the
                // listener.
                listener.onCardChanged("", "");
            } else {
                LogUtil.info(tagName, "display not register change listener");
            }
        } catch (BadParcelableException e) {
            LogUtil.error(tagName, "may be something is wrong from intent");
        }
    }

    public void clearListener() {
        this.listener = null;
    }
}
