package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params;

/**
 * One action on a news item that is sent to the news service (for example "4", removing a
 * disliked item): which item of which content provider, and the action's code.
 */
public class NewsItemAction {
    public String cardId;

    public String cpId;

    public String action;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
