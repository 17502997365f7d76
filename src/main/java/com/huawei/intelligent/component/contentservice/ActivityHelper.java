package com.huawei.intelligent.component.contentservice;

/**
 * State that the content service's screens share while they run.
 */
public final class ActivityHelper {
    private static volatile boolean sTouching;

    private ActivityHelper() {
    }

    /**
     * Marks whether the user's finger is on a scrolling news view (set on down, cleared on up or
     * cancel).
     */
    public static void setTouching(boolean isTouching) {
        sTouching = isTouching;
    }

    public static boolean isTouching() {
        return sTouching;
    }
}
