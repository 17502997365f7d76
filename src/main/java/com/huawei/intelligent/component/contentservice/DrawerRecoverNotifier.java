package com.huawei.intelligent.component.contentservice;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntConsumer;

/**
 * Tells the board's drawer how much of the screen the news content gives back as it moves (the
 * part between the content's top and its collapse height).
 */
public final class DrawerRecoverNotifier {
    private static final DrawerRecoverNotifier INSTANCE = new DrawerRecoverNotifier();

    private final CopyOnWriteArrayList<IntConsumer> listeners = new CopyOnWriteArrayList<>();

    private DrawerRecoverNotifier() {
    }

    public static DrawerRecoverNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyRecover(int recover) {
        for (IntConsumer listener : listeners) {
            listener.accept(recover);
        }
    }
}
