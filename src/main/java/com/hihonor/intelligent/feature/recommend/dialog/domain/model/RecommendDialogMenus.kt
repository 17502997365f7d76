/*
 * Holds one menu entry of a card as five optional, mutable strings that default to null, and
 * exposes them through the IPermanentMenu accessors. Moshi generates its JSON adapter.
 */
package com.hihonor.intelligent.feature.recommend.dialog.domain.model

import com.hihonor.intelligent.contract.permanent.IPermanentMenu
import com.squareup.moshi.JsonClass

/**
 * 卡片携带的菜单
 *
 * @property link
 * @property itemName
 * @property itemIconUrl
 * @property linkType
 * @property menuType
 */
@Suppress("KDocUnresolvedReference", "UnusedPrivateConstructor")
@JsonClass(generateAdapter = true)
data class RecommendDialogMenus(

    var itemName: String? = null,
    var link: String? = null,
    var itemIconUrl: String? = null,
    var linkType: String? = null,
    var menuType: String? = null,
) : IPermanentMenu {

    /**
     * This constructor delegates to the no-argument form of the primary constructor, so every
     * field is null and the builder argument is ignored.
     */
    @Suppress("UNUSED_PARAMETER")
    private constructor(builder: Builder) : this()

    /**
     * icon() and itemIconUrl() both return the same itemIconUrl field.
     */
    override fun icon(): String? = itemIconUrl

    override fun itemIconUrl(): String? = itemIconUrl

    override fun itemName(): String? = itemName

    override fun link(): String? = link

    override fun linkType(): String? = linkType

    override fun menuType(): String? = menuType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecommendDialogMenus) return false
        if (itemName != other.itemName) return false
        if (link != other.link) return false
        if (itemIconUrl != other.itemIconUrl) return false
        if (linkType != other.linkType) return false
        if (menuType != other.menuType) return false
        return true
    }

    /**
     * The five field hashes are combined in declaration order with multiplier 31, with null
     * counting as 0. Because the fields are var, mutating an instance kept in a HashSet or used as
     * a map key changes this value.
     */
    override fun hashCode(): Int {
        var result = itemName?.hashCode() ?: 0
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (itemIconUrl?.hashCode() ?: 0)
        result = 31 * result + (linkType?.hashCode() ?: 0)
        result = 31 * result + (menuType?.hashCode() ?: 0)
        return result
    }

    /**
     * The JSON-like text is built by plain interpolation without escaping. A null field prints as
     * the word null, inside quotes for the first four fields.
     */
    override fun toString(): String {
        return "{\"itemName\":\"$itemName\",\"link\":\"$link\",\"itemIconUrl\":\"$itemIconUrl\"," +
            "\"linkType\":\"$linkType\",\"menuType\":$menuType}"
    }

    /**
     * Builder type taken by the private constructor.
     */
    class Builder
}
