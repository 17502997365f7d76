package com.huawei.intelligent.component.contentservice;

/**
 * Asks the news detail page, over the event bus, to close (0), show the next (1) or previous (2)
 * news, or take changed data (3) or refresh (4).
 */
public class RefreshEvent {
    private final int type;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
