/*
 * Data for one pop-up menu item: name, icon URL, link and its type, and menu type, all nullable
 * and mutable.
 */
package com.hihonor.intelligent.contract.card

interface IPopMenuModel {
    var itemName: String?

    var itemIconUrl: String?

    var link: String?

    var linkType: String?

    var menuType: String?
}
