package com.huawei.intelligent.component.contentservice;

/**
 * A message on the event bus between the content service's screens, told apart by its code (0:
 * the small-video player closed, so the news list may rotate again).
 *
 * @param <T> what the message carries
 */
public class EventMessage<T> {
    private final int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
