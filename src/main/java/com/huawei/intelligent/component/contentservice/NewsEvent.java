package com.huawei.intelligent.component.contentservice;

/**
 * A change of the news list view posted on the event bus, by its type.
 */
public class NewsEvent {
    private final int type;

    public NewsEvent(int type) {
        this.type = type;
    }
}
