/*
 * Receives card-stack change broadcasts and turns them into listener callbacks. onReceive accepts
 * only the action that createIntentFilter registers and passes it to handleCardChanged. That
 * method reads the sender package and a change bundle, skips changes this package sent itself,
 * raises the shared CardPool.cardsChanged flag and notifies the listener. A listener that also
 * implements ICardStackChangeListener receives the whole bundle; any other listener receives only
 * the businessId and business strings.
 */
package com.hihonor.assistant.cardstack.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.assistant.cardstack.ICardStackChangeListener;
import com.hihonor.assistant.cardstack.IDisplayCardChangeListener;

import java.util.Optional;

import com.hihonor.assistant.cardstack.utils.CardLogger;
import unnamed.CardPool;

public class CardAppReceiver extends BroadcastReceiver {

    private static final String TAG = "CSM_CardAppReceiver";
    public IDisplayCardChangeListener listener;

    public CardAppReceiver(IDisplayCardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Register the receiver with this filter. Its action string must match the one checked in
     * onReceive exactly, or a change never reaches handleCardChanged.
     */
    public static IntentFilter createIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.hihonor.assisant.action.CARDSTACK_CHANAGED");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            CardLogger.error(TAG, "card sdk receive but intent is null");
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            CardLogger.error(TAG, "card sdk receive but action is null");
            return;
        }
        CardLogger.info(TAG, "card sdk receive:" + action);
        if ("com.hihonor.assisant.action.CARDSTACK_CHANAGED".equals(action)) {
            handleCardChanged(context, intent);
        }
    }

    public void handleCardChanged(Context context, Intent message) {
        try {
            String fromPkg = message.getStringExtra("origin_source");
            Bundle bundle = message
                .getBundleExtra("key_card_stack_change_bundle");
            // A missing bundle or key falls back to an empty string, so the plain listener never
            // gets null. For example, a broadcast without the bundle leads to onChange("", "").
            String businessId = Optional.ofNullable(bundle)
                .map(b -> b.getString("businessId")).orElse("");
            String business = Optional.ofNullable(bundle)
                .map(b -> b.getString("business")).orElse("");
            String currentPkg = context.getPackageName();
            // A broadcast without origin_source is not treated as self-sent, because it is
            // compared against the non-null package name of this context.
            if (TextUtils.equals(fromPkg, currentPkg)) {
                CardLogger.warn(TAG, "this operate is from self no need notify");
                return;
            }
            if (listener == null) {
                CardLogger.info(TAG, "display not register  change listener");
                return;
            }
            // The flag is raised only after both the self-check and the listener check pass, so
            // ignored broadcasts leave it unchanged.
            CardPool.cardsChanged = true;
            if (listener instanceof ICardStackChangeListener) {
                CardLogger.info(TAG, "display change listener bundle");
                ((ICardStackChangeListener) listener).onChange(bundle);
                return;
            }
            CardLogger.info(TAG, "on card:" + businessId + " changed come from " + fromPkg);
            listener.onChange(businessId, business);
        } catch (BadParcelableException ex) {
            CardLogger.error(TAG, "may be something is wrong from intent");
        }
    }
}
