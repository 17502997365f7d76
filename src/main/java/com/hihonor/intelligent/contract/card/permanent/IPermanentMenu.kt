/*
 * Describes one menu item of a card, and every field is a nullable string.
 */
package com.hihonor.intelligent.contract.card.permanent

interface IPermanentMenu{

    fun icon(): String?

    fun itemIconUrl(): String?

    fun itemName(): String?

    fun link(): String?

    fun linkType(): String?

    fun menuType(): String?

}
