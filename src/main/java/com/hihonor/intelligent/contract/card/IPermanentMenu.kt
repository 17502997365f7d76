/*
 * Describes one card menu item with link, type, name and icon strings.
 */
package com.hihonor.intelligent.contract.card

interface IPermanentMenu {
    fun link(): String
    fun linkType(): String
    fun menuType(): String
    fun itemName(): String
    fun icon(): String
    fun itemIconUrl(): String
}
