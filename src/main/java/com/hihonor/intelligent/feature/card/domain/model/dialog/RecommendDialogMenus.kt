package com.hihonor.intelligent.feature.card.domain.model.dialog

import com.hihonor.intelligent.contract.card.permanent.IPermanentMenu
import com.squareup.moshi.JsonClass

/**
 * 推荐对话框菜单项
 * 实现 [IPermanentMenu] 接口
 *
 * @property itemName 菜单项名称
 * @property link 跳转链接
 * @property itemIconUrl 图标 URL
 * @property linkType 链接类型
 * @property menuType 菜单类型
 */
@JsonClass(generateAdapter = true)
data class RecommendDialogMenus(
    var itemName: String? = null,
    var link: String? = null,
    var itemIconUrl: String? = null,
    var linkType: String? = null,
    var menuType: String? = null,
) : IPermanentMenu {
    /**
     * 获取图标 URL
     *
     * @return 图标 URL 字符串，如果不存在则为 null
     */
    override fun icon(): String? = itemIconUrl

    /**
     * 获取图标 URL
     *
     * @return 图标 URL 字符串，如果不存在则为 null
     */
    override fun itemIconUrl(): String? = itemIconUrl

    /**
     * 获取菜单项名称
     *
     * @return 菜单项名称字符串，如果不存在则为 null
     */
    override fun itemName(): String? = itemName

    /**
     * 获取跳转链接
     *
     * @return 链接字符串，如果不存在则为 null
     */
    override fun link(): String? = link

    /**
     * 获取链接类型
     *
     * @return 链接类型字符串，如果不存在则为 null
     */
    override fun linkType(): String? = linkType

    /**
     * 获取菜单类型
     *
     * @return 菜单类型字符串，如果不存在则为 null
     */
    override fun menuType(): String? = menuType

    /**
     * This is built by plain string concatenation, not by RecommendDialogMenusJsonAdapter. A null
     * property therefore prints as the text null, and menuType is written without the quotes that
     * surround the other values.
     */
    override fun toString(): String =
        "{\"itemName\":\"" + itemName + "\",\"link\":\"" + link + "\",\"itemIconUrl\":\"" + itemIconUrl +
            "\",\"linkType\":\"" + linkType + "\",\"menuType\":" + menuType + "}"
}
