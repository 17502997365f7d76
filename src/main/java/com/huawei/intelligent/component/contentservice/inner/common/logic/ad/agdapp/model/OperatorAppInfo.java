package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

import com.huawei.intelligent.component.contentservice.inner.common.bean.InteractionEx;

/**
 * An operator-promoted app of an AG card response: merged into the card's app list at its
 * position (pos, a number as text) by ParseAgDataUtil.
 */
public class OperatorAppInfo {
    public String id;

    public String name;

    public String icon;

    public String brief;

    public String kindName;

    public String pos;

    public String promotionMode;

    public InteractionEx jumpUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBrief() {
        return brief;
    }

    public String getKindName() {
        return kindName;
    }

    public String getPos() {
        return pos;
    }

    public String getPromotionMode() {
        return promotionMode;
    }

    public InteractionEx getJumpUrl() {
        return jumpUrl;
    }
}
