/*
 * Two plural-string resource ids, yoyo_card and yoyo_card_more.
 */
package com.hihonor.intelligent.feature.multi.scene;

public final class R$plurals {
    public static final int yoyo_card = 2013790208;
    public static final int yoyo_card_more = 2013790209;

    private R$plurals() {}
}
