package com.hihonor.assistant.cardmgr.provider;

/**
 * Whether another app changed the card stack since the display last loaded it.
 */
public final class CardStackState {
    private static volatile boolean changed;

    private CardStackState() {
    }

    public static void setChanged(boolean isChanged) {
        changed = isChanged;
    }
}
