package com.huawei.intelligent.component.contentservice;

/**
 * Posted on the event bus when a short-video page is left (type 2): the play status that its
 * video view showed and whether the sound was off, for the page that opened it to go on from.
 */
public class ShortVideoEvent {
    private final int type;

    private int status;

    private boolean isMute;

    public ShortVideoEvent(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMute(boolean isMute) {
        this.isMute = isMute;
    }

    @Override
    public String toString() {
        return "ShortVideoEvent{type=" + type + ", status=" + status + ", isMute=" + isMute + "}";
    }
}
