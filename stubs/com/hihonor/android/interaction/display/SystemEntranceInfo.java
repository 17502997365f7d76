/*
 * Stand-in for the Honor framework's interaction display service (com.hihonor.android.interaction),
 * which lets a host (the negative screen) show system cards and capsules. A plain device has no
 * such service: registering and the display notices are refused, so no display ever arrives.
 */
package com.hihonor.android.interaction.display;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What a host entrance can show: the cards (type and size) and whether capsules. */
public class SystemEntranceInfo {
    private final SystemEntrance entrance;
    private final List<CardData> cards = new ArrayList<>();
    private boolean capsule;

    public SystemEntranceInfo(SystemEntrance entrance) {
        this.entrance = entrance;
    }

    public SystemEntranceInfo addCard(CardViewType type, CardSize size) {
        cards.add(new CardData(type, size));
        return this;
    }

    public SystemEntranceInfo addCapsule() {
        capsule = true;
        return this;
    }

    public SystemEntrance getEntrance() {
        return entrance;
    }

    public List<CardData> getCards() {
        return Collections.unmodifiableList(cards);
    }

    public boolean hasCapsule() {
        return capsule;
    }
}
