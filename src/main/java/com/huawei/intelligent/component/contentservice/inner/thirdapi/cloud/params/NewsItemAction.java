package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.params;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

/**
 * One action on a news item that is sent to the news service (for example "4", removing a
 * disliked item): which item of which content provider (with the strategy and request it was
 * recommended under), the action's code and its content (such as {"duration":1200,"pos":3}).
 */
public class NewsItemAction {
    public String cardId;

    public String cpId;

    public String action;

    public String content;

    public String strategyId;

    public String requestId;

    public NewsItemAction() {
    }

    public NewsItemAction(String action, String content, NewsModel model) {
        this.action = action;
        this.content = content;
        if (model != null) {
            cardId = model.getNewsId();
            cpId = model.getCpId();
            strategyId = model.getStrategyId();
            requestId = model.getRequestId();
        }
    }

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
