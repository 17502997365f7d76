/*
 * Holds one menu entry of a card, filled either by Moshi from JSON or by the nested Builder, and
 * exposes its five string fields through IPermanentMenu. Apart from the accessors, its only
 * behavior is a hand-written toString.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.hihonor.intelligent.contract.permanent.IPermanentMenu
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentMenus(
    var itemName: String? = null,
    var link: String? = null,
    var itemIconUrl: String? = null,
    var linkType: String? = null,
    var menuType: String? = null,
) : IPermanentMenu {

    /**
     * Copies the builder's fields in the order of the primary constructor's parameters.
     */
    private constructor(builder: Builder) : this(
        builder.itemName,
        builder.link,
        builder.itemIconUrl,
        builder.linkType,
        builder.menuType
    )

    /**
     * Both icon() and itemIconUrl() return the same field.
     */
    override fun icon(): String? {
        return itemIconUrl
    }

    override fun itemIconUrl(): String? {
        return itemIconUrl
    }

    override fun itemName(): String? {
        return itemName
    }

    override fun link(): String? {
        return link
    }

    override fun linkType(): String? {
        return linkType
    }

    override fun menuType(): String? {
        return menuType
    }

    /**
     * 输出带{}和引号的JSON样式字符串
     */
    override fun toString(): String {
        // Values are inserted as-is with no escaping, and null prints as the word null. itemName
        // null gives "itemName":"null", while menuType is left unquoted, so "2" prints as 2.
        return "{" +
                "\"itemName\":\"" + itemName + "\"" +
                ",\"link\":\"" + link + "\"" +
                ",\"itemIconUrl\":\"" + itemIconUrl + "\"" +
                ",\"linkType\":\"" + linkType + "\"" +
                ",\"menuType\":" + menuType +
                "}"
    }

    /**
     * Each setter returns the same Builder for chaining. Each build() creates a new PermanentMenus
     * from the builder's fields at that moment.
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

        fun build(): PermanentMenus {
            return PermanentMenus(this)
        }
    }
}
