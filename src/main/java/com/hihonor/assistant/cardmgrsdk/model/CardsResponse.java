/*
 * Wraps a list of CardInfo and a changed flag as a Parcelable. Each card is parceled through
 * CardInfo's own writeToParcel and rebuilt through CardInfo.CREATOR. Both constructors go through
 * setCardInfoList, so the list is never null.
 */
package com.hihonor.assistant.cardmgrsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards returned for a request, and whether the list changed since the last one.
 */
public class CardsResponse implements Parcelable {
    private List<CardInfo> cardInfoList = new ArrayList<>();

    private boolean cardListChange;

    public CardsResponse() {
    }

    public CardsResponse(boolean cardListChange, List<CardInfo> cardInfoList) {
        this.cardListChange = cardListChange;
        setCardInfoList(cardInfoList);
    }

    protected CardsResponse(Parcel in) {
        // The boolean travels as one byte: 1 for true, 0 for false, and any nonzero byte reads as
        // true.
        cardListChange = in.readByte() != 0;
        setCardInfoList(in.createTypedArrayList(CardInfo.CREATOR));
    }

    public static final Creator<CardsResponse> CREATOR = new Creator<CardsResponse>() {
        @Override
        public CardsResponse createFromParcel(Parcel in) {
            return new CardsResponse(in);
        }

        @Override
        public CardsResponse[] newArray(int size) {
            return new CardsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (cardListChange ? 1 : 0));
        dest.writeTypedList(cardInfoList);
    }

    public List<CardInfo> getCardInfoList() {
        // Returns the live list, not a copy.
        return cardInfoList;
    }

    public void setCardInfoList(List<CardInfo> cardInfoList) {
        // A null list becomes a new empty list; a non-null one is kept by reference, not copied.
        this.cardInfoList = cardInfoList == null ? new ArrayList<>() : cardInfoList;
    }

    public boolean isCardListChange() {
        return cardListChange;
    }

    public void setCardListChange(boolean cardListChange) {
        this.cardListChange = cardListChange;
    }
}
