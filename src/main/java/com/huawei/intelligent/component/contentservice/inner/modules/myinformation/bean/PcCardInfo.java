/*
 * Carries one card reference as three Strings: card id, cp id and action time, each with a getter
 * and setter. @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.myinformation.bean;

import androidx.annotation.Keep;

@Keep
public final class PcCardInfo {

    public String actionTime;

    public String cardId;

    public String cpId;

    public String getActionTime() {
        return actionTime;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }
}
