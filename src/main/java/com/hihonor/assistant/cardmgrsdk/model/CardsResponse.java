package com.hihonor.assistant.cardmgrsdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards returned for a request, and whether the list changed since the last one.
 */
public class CardsResponse {
    private List<CardInfo> cardInfoList = new ArrayList<>();

    private boolean cardListChange;

    public List<CardInfo> getCardInfoList() {
        return cardInfoList;
    }

    public void setCardInfoList(List<CardInfo> cardInfoList) {
        this.cardInfoList = cardInfoList == null ? new ArrayList<>() : cardInfoList;
    }

    public boolean isCardListChange() {
        return cardListChange;
    }

    public void setCardListChange(boolean cardListChange) {
        this.cardListChange = cardListChange;
    }
}
