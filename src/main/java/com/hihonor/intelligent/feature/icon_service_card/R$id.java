/*
 * Holds the fast app container view id, and instances cannot be created.
 */
package com.hihonor.intelligent.feature.icon_service_card;

public final class R$id {

    public static final int fast_app_container = 2046885888;

    private R$id() {
    }

}
