package com.huawei.intelligent.component.contentservice;

/**
 * The content service's switch for the permission placeholder screen: while it is on, the screen
 * waits for the permission result alone; while off (as this build ships) a stop soon after the
 * pause also tells the main view that no permission dialog showed.
 */
public final class ContentServiceSwitch {
    private static volatile boolean sEnabled;

    private ContentServiceSwitch() {
    }

    public static boolean isEnabled() {
        return sEnabled;
    }
}
