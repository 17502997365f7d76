/*
 * Stand-in for the quick-app card engine's client SDK (org.hapjs.card.sdk). The engine is a
 * separate app that is not here, so it never comes up: initialising fails at once and there is no
 * client.
 */
package org.hapjs.card.sdk;

import android.content.Context;
import org.hapjs.card.api.CardViewConfig;
import org.hapjs.card.api.IClientInitCallback;
import org.hapjs.card.api.ICardClient;

public class CardClient {
    private static Object engineStatusListener;

    public static void initCardClient(Context context, CardViewConfig config, IClientInitCallback callback) {
        if (callback != null) {
            callback.onInitFail();
        }
    }

    public static ICardClient getCardClient() {
        return null;
    }

    public static void setEngineStatusListener(Object listener) {
        engineStatusListener = listener;
    }
}
