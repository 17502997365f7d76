package com.huawei.intelligent.component.library;

/**
 * The fold screen's state as the maker's framework reports it. This device has no folding
 * screen, so it is no Tahiti device and its fold state is unknown, never expanded.
 */
public class ViewObserverRegistry {
    public static final int FOLD_STATE_UNKNOWN = 0;

    public static final int FOLD_STATE_EXPAND = 1;

    public static boolean isTahitiDevice() {
        return false;
    }

    public static int getFoldState() {
        return FOLD_STATE_UNKNOWN;
    }

    public static int getExpandedState() {
        return FOLD_STATE_EXPAND;
    }
}
