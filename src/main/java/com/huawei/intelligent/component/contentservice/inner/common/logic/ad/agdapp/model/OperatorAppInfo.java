/*
 * A plain holder for one promoted app: every field is public, and each has a getter and a setter
 * that read or write it with no check, so a null or an empty value is kept as it comes.
 */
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

    /**
     * Kept as text: nothing in this class parses or checks it, so a value that is not a number
     * passes through unchanged, and turning it into a position is left to the code that reads it.
     */
    public String pos;

    public String promotionMode;

    /**
     * The only field of a type of its own; the getter and setter pass the same reference, so a
     * change made to the object through one is seen through the other.
     */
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

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setPromotionMode(String promotionMode) {
        this.promotionMode = promotionMode;
    }

    public void setJumpUrl(InteractionEx jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
