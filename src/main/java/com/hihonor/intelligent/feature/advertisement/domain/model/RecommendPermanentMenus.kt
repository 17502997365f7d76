/*
 * Holds one menu entry of a recommended card as five nullable strings. It is created either
 * directly, as the JSON adapter does, or through the Builder, as the card conversion does; the
 * Builder's values reach the object through the private constructor. The contract getters return
 * the fields, and icon and itemIconUrl both return itemIconUrl.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.hihonor.intelligent.contract.permanent.IPermanentMenu

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendPermanentMenus(
    var itemName: String? = null,
    var link: String? = null,
    var itemIconUrl: String? = null,
    var linkType: String? = null,
    var menuType: String? = null
) : IPermanentMenu {

    /**
     * Takes the builder's values at build time, so later setter calls on the builder don't change
     * an object already built.
     */
    private constructor(builder: Builder) : this(
        builder.itemName,
        builder.link,
        builder.itemIconUrl,
        builder.linkType,
        builder.menuType
    )

    override fun itemName(): String? {
        return itemName
    }

    override fun link(): String? {
        return link
    }

    override fun icon(): String? {
        return itemIconUrl
    }

    override fun itemIconUrl(): String? {
        return itemIconUrl
    }

    override fun linkType(): String? {
        return linkType
    }

    override fun menuType(): String? {
        return menuType
    }

    /**
     * Builds JSON-style text by concatenation, inserting values as they are; a null field prints
     * as null.
     */
    override fun toString(): String {
        return "{" + '"' + "itemName" + '"' + ':' + '"' + itemName + '"' + ',' + '"' + "link" + '"' + ':' + '"' + link + '"' +
            ',' + '"' + "itemIconUrl" + '"' + ':' + '"' + itemIconUrl + '"' + ',' + '"' + "linkType" + '"' + ':' + '"' + linkType + '"' +
            ',' + '"' + "menuType" + '"' + ':' + menuType + '}'
    }

    /**
     * Each setter returns the builder itself so calls can be chained, and every build() call gives
     * a new object.
     */
    class Builder {
        var itemName: String? = null
        var link: String? = null
        var itemIconUrl: String? = null
        var linkType: String? = null
        var menuType: String? = null

        fun setItemName(itemName: String?): Builder {
            this.itemName = itemName
            return this
        }

        fun setLink(link: String?): Builder {
            this.link = link
            return this
        }

        fun setItemIconUrl(itemIconUrl: String?): Builder {
            this.itemIconUrl = itemIconUrl
            return this
        }

        fun setLinkType(linkType: String?): Builder {
            this.linkType = linkType
            return this
        }

        fun setMenuType(menuType: String?): Builder {
            this.menuType = menuType
            return this
        }

        fun build(): RecommendPermanentMenus {
            return RecommendPermanentMenus(this)
        }
    }
}
