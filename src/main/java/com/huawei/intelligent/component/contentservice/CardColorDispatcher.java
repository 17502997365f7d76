package com.huawei.intelligent.component.contentservice;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The views that follow the card colour (the news backgrounds outside an activity) while attached. */
public final class CardColorDispatcher {
    private static final Set<CardColorListener> LISTENERS = new CopyOnWriteArraySet<>();

    private CardColorDispatcher() {
    }

    public static void register(CardColorListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static void unregister(CardColorListener listener) {
        LISTENERS.remove(listener);
    }

    /** A view told of the card colour. */
    public interface CardColorListener {
        void onCardColorChanged(int cardColor);
    }
}
