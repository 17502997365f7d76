/*
 * Mutable holder for a pop-up menu item's link, name, link type, icon URL and menu type, all null
 * until assigned.
 */
package com.hihonor.intelligent.widget.menuPopwindow.model

import com.hihonor.intelligent.contract.card.IPopMenuModel

class PopMenuModel : IPopMenuModel {
    override var link: String? = null
    override var itemName: String? = null
    override var linkType: String? = null
    override var itemIconUrl: String? = null
    override var menuType: String? = null
}
