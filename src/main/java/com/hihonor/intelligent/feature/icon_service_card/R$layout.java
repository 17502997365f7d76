/*
 * Holds the floor item layout id, and instances cannot be created.
 */
package com.hihonor.intelligent.feature.icon_service_card;

public final class R$layout {

    public static final int icon_service_card_floor_item = 2046951424;

    private R$layout() {
    }

}
