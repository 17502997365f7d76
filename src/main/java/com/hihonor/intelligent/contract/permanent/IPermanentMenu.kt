/*
 * One card menu entry: name, icon URL, menu type, icon, link type and link, all nullable.
 */
package com.hihonor.intelligent.contract.permanent

interface IPermanentMenu {
    fun itemName(): String?
    fun itemIconUrl(): String?
    fun menuType(): String?
    fun icon(): String?
    fun linkType(): String?
    fun link(): String?
}
