/*
 * Models one menu entry with five nullable, mutable strings. They are read through get-prefixed
 * methods and the IPermanentMenu methods, and changed through setters. Instances come from Moshi
 * via the primary constructor, or from the nested Builder, whose build() copies its fields through
 * a private constructor. As a data class, equals and hashCode use the current field values. A
 * setter call after an instance is stored in a hash-based collection therefore changes its hash.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.hihonor.intelligent.contract.card.permanent.IPermanentMenu
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentMenus(
    private var itemName: String? = null,
    private var link: String? = null,
    private var itemIconUrl: String? = null,
    private var linkType: String? = null,
    private var menuType: String? = null
) : IPermanentMenu {

    /**
     * Arguments are passed by position in the primary constructor's order, not the Builder's
     * declaration order, so keep them aligned when adding a field.
     */
    private constructor(builder: Builder) : this(
        builder.itemName,
        builder.link,
        builder.itemIconUrl,
        builder.linkType,
        builder.menuType
    )

    /**
     * 图标
     */
    fun getItemIconUrl(): String? {
        return itemIconUrl
    }

    fun getItemName(): String? {
        return itemName
    }

    fun getLink(): String? {
        return link
    }

    fun getLinkType(): String? {
        return linkType
    }

    fun getMenuType(): String? {
        return menuType
    }

    /**
     * icon() and itemIconUrl() both return the same icon URL.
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

    fun setItemIconUrl(itemIconUrl: String?) {
        this.itemIconUrl = itemIconUrl
    }

    fun setItemName(itemName: String?) {
        this.itemName = itemName
    }

    fun setLink(link: String?) {
        this.link = link
    }

    fun setLinkType(linkType: String?) {
        this.linkType = linkType
    }

    fun setMenuType(menuType: String?) {
        this.menuType = menuType
    }

    override fun toString(): String {
        return ("{\"itemName\":\"" + itemName
                + "\",\"link\":\"" + link
                + "\",\"itemIconUrl\":\"" + itemIconUrl
                + "\",\"linkType\":\"" + linkType
                + "\",\"menuType\":" + menuType
                + "}")
    }

    /**
     * A builder to create [PermanentMenus].
     */
    class Builder {
        /**
         * These fields are readable from outside but set only through the fluent methods below,
         * each of which returns this for chaining. Fields never set stay null.
         */
        var itemName: String? = null
            private set
        var itemIconUrl: String? = null
            private set
        var link: String? = null
            private set
        var menuType: String? = null
            private set
        var linkType: String? = null
            private set

        /**
         * Each call creates a new instance, so one Builder can produce several menus.
         */
        fun build(): PermanentMenus {
            return PermanentMenus(this)
        }

        fun itemIconUrl(itemIconUrl: String?): Builder {
            this.itemIconUrl = itemIconUrl
            return this
        }

        fun itemName(itemName: String?): Builder {
            this.itemName = itemName
            return this
        }

        fun link(link: String?): Builder {
            this.link = link
            return this
        }

        fun linkType(linkType: String?): Builder {
            this.linkType = linkType
            return this
        }

        fun menuType(menuType: String?): Builder {
            this.menuType = menuType
            return this
        }
    }
}
