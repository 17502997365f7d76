/*
 * Receives the card-stack-changed broadcast and hands it to one change listener. onReceive drops
 * intents that are null or have no action, then sends the single filtered action to
 * handleCardStackChange. That method ignores broadcasts whose origin_source is this app's own
 * package, marks CardStackState as changed, and then calls either the bundle callback or the
 * id-based callback, depending on the listener's type. Register the receiver with the filter from
 * createFilter.
 */
package com.hihonor.assistant.cardmgr.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Optional;

import com.hihonor.assistant.cardmgrsdk.listener.BundleCardChangeListener;
import com.hihonor.assistant.cardmgrsdk.listener.CardChangeListener;
import unnamed.LogUtil;

public class CardAppReceiver extends BroadcastReceiver {
    public final String logTag = "CSM_CardAppReceiver";

    public CardChangeListener listener;

    public CardAppReceiver(CardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 创建注册接收器所需的IntentFilter
     *
     * @return IntentFilter
     */
    public static IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        // The action string must match the literal checked in onReceive character for character,
        // spelling included, or no broadcast reaches handleCardStackChange.
        filter.addAction("com.hihonor.assisant.action.CARDSTACK_CHANAGED");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtil.error(logTag, "card sdk receive but intent is null");
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            LogUtil.error(logTag, "card sdk receive but action is null");
            return;
        }
        LogUtil.info(logTag, "card sdk receive:" + action);
        if ("com.hihonor.assisant.action.CARDSTACK_CHANAGED".equals(action)) {
            handleCardStackChange(context, intent);
        }
    }

    public static String getBusinessId(final Bundle bundle) {
        return bundle.getString("businessId");
    }

    public static String getBusiness(final Bundle bundle) {
        return bundle.getString("business");
    }

    public void handleCardStackChange(Context context, Intent intent) {
        try {
            String originPkgName = intent.getStringExtra("origin_source");
            Bundle bundle = intent.getBundleExtra("key_card_stack_change_bundle");
            // Optional.map turns a null result into empty, so a missing bundle and a missing key
            // both end up as the empty string.
            String businessId = Optional.ofNullable(bundle).map(CardAppReceiver::getBusinessId).orElse("");
            String business = Optional.ofNullable(bundle).map(CardAppReceiver::getBusiness).orElse("");

            // This skips echoes of changes this app made itself; a null origin never matches, so
            // such broadcasts are delivered.
            if (TextUtils.equals(originPkgName, context.getPackageName())) {
                LogUtil.debug(logTag, "this operate is from self no need notify");
                return;
            }
            if (this.listener == null) {
                LogUtil.info(logTag, "display not register  change listener");
                return;
            }
            // The flag is set only after both early returns, so ignored broadcasts leave it
            // untouched.
            CardStackState.setChanged(true);
            if (this.listener instanceof BundleCardChangeListener) {
                LogUtil.info(logTag, "display change listener bundle");
                BundleCardChangeListener bundleListener = (BundleCardChangeListener) this.listener;
                // The raw bundle is passed on as-is and may be null if the extra was absent.
                bundleListener.onBundleChanged(bundle);
            } else {
                LogUtil.info(logTag, "on card:" + businessId + " changed come from " + originPkgName);
                this.listener.onCardChanged(businessId, business);
            }
        } catch (BadParcelableException exception) {
            LogUtil.error(logTag, "may be something is wrong from intent");
        }
    }
}
