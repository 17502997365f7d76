/*
 * Stand-in for the Honor framework's interaction display service (com.hihonor.android.interaction),
 * which lets a host (the negative screen) show system cards and capsules. A plain device has no
 * such service: registering and the display notices are refused, so no display ever arrives.
 */
package com.hihonor.android.interaction.display;

/** The card part of a display: how it is drawn and at what size. */
public class CardData {
    private final CardViewType cardViewType;
    private final CardSize cardSize;

    public CardData(CardViewType cardViewType, CardSize cardSize) {
        this.cardViewType = cardViewType;
        this.cardSize = cardSize;
    }

    public CardViewType getCardViewType() {
        return cardViewType;
    }

    public CardSize getCardSize() {
        return cardSize;
    }

    @Override
    public String toString() {
        return "CardData{" + cardViewType + ", " + cardSize + "}";
    }
}
