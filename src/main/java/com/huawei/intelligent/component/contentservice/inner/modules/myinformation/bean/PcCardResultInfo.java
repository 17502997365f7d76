/*
 * Groups a list of PcCardInfo entries under a listType string, which PcQueryInfo.isHistory and
 * isMyFavorite can classify; @Keep protects it from shrinking.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.myinformation.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class PcCardResultInfo {

    public List<PcCardInfo> cardIds;

    public String listType;

    public List<PcCardInfo> getCardIds() {
        return cardIds;
    }

    public String getListType() {
        return listType;
    }

    public void setCardIds(List<PcCardInfo> cardIds) {
        this.cardIds = cardIds;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }
}
