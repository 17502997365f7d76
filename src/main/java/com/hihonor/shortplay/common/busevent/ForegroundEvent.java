/*
 * Carries a single foreground-or-background flag; ActivityManager's lifecycle listener posts one
 * on EventBus each time its started-activity count crosses zero.
 */
package com.hihonor.shortplay.common.busevent;

public class ForegroundEvent {

    public boolean isForeground;

    public ForegroundEvent() {

    }

    public ForegroundEvent(boolean isForeground) {
        this.isForeground = isForeground;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public void setIsForeground(boolean isForeground) {
        this.isForeground = isForeground;
    }

}
