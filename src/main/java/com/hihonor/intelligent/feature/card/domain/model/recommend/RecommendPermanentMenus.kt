/*
 * Holds one permanent menu item's name, link, icon URL, link type and menu type. These values are
 * read through the IPermanentMenu getters, and instances can be built with the nested Builder. The
 * properties are mutable vars, so an instance can still be changed after Moshi or the Builder
 * creates it.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.hihonor.intelligent.contract.card.permanent.IPermanentMenu
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendPermanentMenus(
    var itemName: String? = null, var link: String? = null, var itemIconUrl: String? = null, var linkType: String? = null,
    var menuType: String? = null
) : IPermanentMenu {
    /**
     * Private, so it is reached only from inside the class, here through Builder.build; it copies
     * the builder's five current values.
     */
    private constructor(builder: Builder) : this(builder.itemName, builder.link, builder.itemIconUrl, builder.linkType, builder.menuType)

    /**
     * icon() and itemIconUrl() both return the same itemIconUrl field.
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
     * Its fields have private setters, so values change only through the chained set...2 methods
     * below, each of which returns this Builder.
     */
    class Builder {
        var itemName: String? = null
            private set
        var link: String? = null
            private set
        var itemIconUrl: String? = null
            private set
        var linkType: String? = null
            private set
        var menuType: String? = null
            private set

        fun setItemName2(itemName: String?): Builder {
            this.itemName = itemName
            return this
        }

        fun setLink2(link: String?): Builder {
            this.link = link
            return this
        }

        fun setItemIconUrl2(itemIconUrl: String?): Builder {
            this.itemIconUrl = itemIconUrl
            return this
        }

        fun setLinkType2(linkType: String?): Builder {
            this.linkType = linkType
            return this
        }

        fun setMenuType2(menuType: String?): Builder {
            this.menuType = menuType
            return this
        }

        /**
         * Each call creates a new instance, so one builder can produce several menus.
         */
        fun build(): RecommendPermanentMenus {
            return RecommendPermanentMenus(this)
        }
    }

    /**
     * Replaces the data-class toString with JSON-like text; for itemName = "a" the text starts
     * {"itemName":"a",.
     */
    override fun toString(): String {
        return "{" +
                "\"itemName\":" + "\"" + itemName + "\"" + "," +
                "\"link\":" + "\"" + link + "\"" + "," +
                "\"itemIconUrl\":" + "\"" + itemIconUrl + "\"" + "," +
                "\"linkType\":" + "\"" + linkType + "\"" + "," +
                "\"menuType\":" + menuType +
                "}"
    }
}
