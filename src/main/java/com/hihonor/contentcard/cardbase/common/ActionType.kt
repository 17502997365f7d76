/*
 * Names of action types as string constants whose value equals their name.
 */
package com.hihonor.contentcard.cardbase.common

object ActionType {
    const val REQUEST_DATA_FROM_HOS: String = "REQUEST_DATA_FROM_HOS"

    const val CARD_CLICK_EXPOSE: String = "CARD_CLICK_EXPOSE"

    /**
     * The detail page has separate actions for expose, click and operate.
     */
    const val DETAIL_PAGE_EXPOSE: String = "DETAIL_PAGE_EXPOSE"

    const val DETAIL_PAGE_CLICK: String = "DETAIL_PAGE_CLICK"

    const val DETAIL_PAGE_OPERATE: String = "DETAIL_PAGE_OPERATE"
}
