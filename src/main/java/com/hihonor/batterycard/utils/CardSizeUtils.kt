/*
 * Maps card size codes to card types and computes a card's height from its width and gap, with
 * separate formulas for Tahiti or pad devices.
 */
package com.hihonor.batterycard.utils

import com.hihonor.servicecore.utils.DeviceUtils

object CardSizeUtils {
    /**
     * TYPE_M_CARD_SPACE
     */
    const val TYPE_M_CARD_SPACE = 2
    /**
     * TYPE_TM_CARD_SPACE
     */
    const val TYPE_TM_CARD_SPACE = 1

    /**
     * TYPE_L_CARD_SPACE
     */
    const val TYPE_L_CARD_SPACE = 4
    /**
     * TYPE_L_CARD_SPACE_IPAD
     */
    const val TYPE_L_CARD_SPACE_IPAD = 6

    /**
     * TYPE_XL_CARD_SPACE
     */
    const val TYPE_XL_CARD_SPACE = 8

    /**
     * TYPE_XL_CARD_SPACE_IPAD
     */
    const val TYPE_XL_CARD_SPACE_IPAD = 12


    /**
     * TM_CARD_TYPE
     */
    const val TM_CARD_TYPE = 1
    /**
     * M_CARD_TYPE
     */
    const val M_CARD_TYPE = 2
    /**
     * L_CARD_TYPE
     */
    const val L_CARD_TYPE = 3

    /**
     * XL_CARD_TYPE
     */
    const val XL_CARD_TYPE = 4

    /**
     * ITEM_TYPE_XL_CARD
     */
    const val ITEM_TYPE_XL_CARD = "L"

    /**
     * ITEM_TYPE_L_CARD
     */
    const val ITEM_TYPE_L_CARD = "M"

    /**
     * ITEM_TYPE_M_CARD
     */
    const val ITEM_TYPE_M_CARD = "S"

    /**
     * ITEM_TYPE_TM_CARD
     */
    const val ITEM_TYPE_TM_CARD = "XS"

    /**
     * 卡片尺寸
     *
     * @param sizeCode sizeCode
     * @return int
     */
    fun cardSize(sizeCode: String): Int {
        // The codes sit one step off their type names: "L" gives XL_CARD_TYPE, "M" gives
        // L_CARD_TYPE and "S" gives M_CARD_TYPE. Any unknown code falls back to L_CARD_TYPE.
        return when (sizeCode) {
            ITEM_TYPE_TM_CARD -> {
                TM_CARD_TYPE
            }
            ITEM_TYPE_M_CARD -> {
                M_CARD_TYPE
            }
            ITEM_TYPE_L_CARD -> {
                L_CARD_TYPE
            }
            ITEM_TYPE_XL_CARD -> {
                XL_CARD_TYPE
            }
            else -> {
                L_CARD_TYPE
            }
        }
    }

    /**
     * 计算卡片的高度
     *
     * @param width 根据 width 来修改 height
     * @param itemType type
     * @param space 间隙
     * @return int
     */
    fun calculateHeight(width: Int, itemType: Int, space: Int): Int {
        // Worked numbers with width 1000 and space 20: TM gives 490. L gives 490 on phones and
        // (1000 - 40) / 3 = 320 on Tahiti or pad. XL gives 1050 on phones and 320 * 2.1 = 672 on
        // Tahiti or pad, because the integer division runs before the multiply. Unknown types give
        // -1.
        return when (itemType) {
            TM_CARD_TYPE -> {
                (width - space) shr 1
            }
            M_CARD_TYPE -> {
                var heightTemp = width
                // M keeps the width as the height, but drops it by 1 when width minus space is
                // odd. For example, width 1001 and space 20 give 981, which is odd, so the height
                // is 1000.
                if (((heightTemp - space) and 1) == 1) {
                    heightTemp -= 1
                }
                return heightTemp
            }
            L_CARD_TYPE -> if (DeviceUtils.isOpenTahitiOrPad()) {
                (width - (space shl 1)) / 3
            } else {
                (width - space) shr 1
            }
            XL_CARD_TYPE -> {
                if (DeviceUtils.isOpenTahitiOrPad()) {
                    ((width - (space shl 1)) / 3 * (2.1f)).toInt()
                } else {
                    (width * 1.05f).toInt()
                }
            }
            else -> {
                -1
            }
        }
    }
}
