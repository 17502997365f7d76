/*
 * Holds string codes used as tracking parameters (menu item numbers, event ids, event types and
 * size-list positions) plus two per-instance tp values. Several codes share a value: FLOOR and
 * FLOOR_PERMANENT are both 3, and CLICK_PERMANENT equals MENU_REMOVE_NUMBER, so a code alone
 * cannot show which constant produced it.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

/**
 * PermanentTrackParams
 *
 * 埋点参数
 */
class PermanentTrackParams {
    companion object {
        const val MENU_REMOVE_NUMBER = "1" // 卡片长按移除

        const val MENU_CHOOSE_CARD_NUMBER = "2" // 卡片长按选择卡片

        const val MENU_SERVICECENTER_NUMBER = "3"

        const val MENU_EDIT_CARD_NUMBER = "4" // 卡片长按编辑卡片

        const val MENU_BIND_CARD_NUMBER = "5" // 卡片长按绑定卡片

        const val MENU_ABOUT_CARD = "9" // 卡片长按关于卡片

        const val CARD_MENU_EVENT_ID = "880501104" // 常驻卡片长按菜单事件id

        const val CARD_REMOVE_HOS_EVENT_ID = "880501158"

        const val CARD_MENU_EVENT_SCENE_ID = "880501121" // 常驻卡片长按菜单事件场景id

        const val PERMANENT_CARD_EVENT_ID = "880501103" // 常驻卡片事件id

        const val RECOMMEND_CARD_APPLY_SUCCESS_EVENT_ID = "880502103" // 推荐卡片申请成功事件id

        const val EXPOSURE = "0"

        const val CLICK_PERMANENT = "1"

        const val EVENT_TYPE_LONG_CLICK = "2"

        const val FLOOR = "3"

        const val FLOOR_PERMANENT = "3"

        const val SIZELIST_FIRST = "1"

        const val SIZELIST_SECOND = "2"

        // 常驻load
        const val PERMANENT_LOAD_KEY = "PERMANENT_LOAD_KEY"
    }

    /**
     * Mutable per instance, and each new object starts with these values.
     */
    var tpId: String = "H00"
    var tpName: String = "main_page"
}
