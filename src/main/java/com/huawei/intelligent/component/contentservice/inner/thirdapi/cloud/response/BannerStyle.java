/*
 * Nested lists that describe banner layout. The outer list holds Style entries, each pairing an
 * int position with a list of StyleAd entries. Each StyleAd names an ad id, a card type and an
 * index. All accessors read or assign the fields directly, so setters store the caller's list
 * reference rather than a copy.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

import java.util.List;

public class BannerStyle {
    public List<Style> styles;

    /**
     * Ads grouped under one position value, kept in adList.
     */
    public static class Style {
        public List<StyleAd> adList;
        public int position;

        public List<StyleAd> getAdList() {
            return this.adList;
        }

        public int getPosition() {
            return this.position;
        }

        public void setAdList(List<StyleAd> list) {
            this.adList = list;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * One ad entry. Its int fields default to 0 and adId to null until set.
     */
    public static class StyleAd {
        public String adId;
        public int cardType;
        public int index;

        public String getAdId() {
            return this.adId;
        }

        public int getCardType() {
            return this.cardType;
        }

        public int getIndex() {
            return this.index;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    public List<Style> getStyles() {
        return this.styles;
    }

    public void setStyles(List<Style> list) {
        this.styles = list;
    }
}
