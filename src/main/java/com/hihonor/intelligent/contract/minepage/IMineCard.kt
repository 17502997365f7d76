/*
 * Extends CardInfo4 with mutable subscription, layout-flag, key and refresh-time state, plus
 * module code and name accessors.
 */
package com.hihonor.intelligent.contract.minepage

import unnamed.CardInfo4

// 卡片info类
interface IMineCard : CardInfo4 {

    fun setCardKey(cardKey: String)

    // 是否已经订阅
    var isSubscribed: Boolean

    // 用于卡片添加下载点击
    var isPrivacyLayout: Boolean

    var uniqueCardKey: String

    var refreshTime: String?

    fun moduleCode(): String

    fun moduleName(): String?
}
