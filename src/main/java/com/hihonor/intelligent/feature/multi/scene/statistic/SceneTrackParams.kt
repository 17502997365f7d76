/*
 * Holds the tracking parameters for scene reporting. It is a BaseTrackParams implementation whose
 * tpId and tpName default to fixed page values. Its companion holds string constants for event
 * types, click and scroll actions, card display types, event IDs, error codes and stack states.
 * Every value is a String, so callers compare and send them as text.
 */
package com.hihonor.intelligent.feature.multi.scene.statistic

import com.hihonor.intelligent.contract.tracker.bean.BaseTrackParams

class SceneTrackParams : BaseTrackParams {
    override var tpId: String = "H00"
    override var tpName: String = "main_page"

    companion object {
        /** 板块 */
        const val FLOOR = "1"
        const val EVENT_TYPE_EXPOSE = "0"

        // 点击类型
        const val EVENT_TYPE_CLICK = "1"

        /** 卡片长按 */
        const val EVENT_TYPE_LONG_PRESS = "2"

        /**
         * The AB_ codes are their own series: AB_EVENT_CLICK shares the value 2 with
         * EVENT_TYPE_LONG_PRESS, so a code only has meaning next to the field it was sent in.
         */
        const val AB_EVENT_CLICK = "2"
        const val AB_EVENT_EXPOSURE = "7"
        /**
         * Continues the EVENT_TYPE_ series after expose 0, click 1 and long press 2.
         */
        const val EVENT_TYPE_MOVE = "3"

        /**
         * The click codes 1, 3, 4 and 6 and the scroll codes 0, 2, 5 and 7 never overlap, so one
         * field can carry either kind of action and still tell them apart.
         */
        const val CLICK_OPEN = "1"

        const val CLICK_CLOSE = "3"

        const val CLICK_HIDE = "4"

        const val CLICK_OPEN_TO_HIDE = "6"

        /** 滑动 */
        const val SCROLL_OPEN = "0"

        const val SCROLL_CLOSE = "2"

        const val SCROLL_HIDE = "5"

        const val SCROLL_OPEN_TO_HIDE = "7"

        // 额外信息

        /** 卡片显示类型 (0-应用自定义维度，1-yoyo推荐维度, 2-一级目录你可能喜欢) */
        const val CARD_TYPE_REMOTEVIEWS = "0"
        const val CARD_TYPE_YOYO_SUGGEST = "1"
        const val CARD_TYPE_PRIMARY_YOU_LIKE = "2"

        const val SCENE_FLOOR_STATUS_ID = "880501132"

        // 错误码
        const val ERROR_CODE_MORE_CARDS = "430005"
        const val ERROR_CODE_INVALID_NATIVE = "440017"
        const val ERROR_CODE_PRELOAD = "440019"
        const val ERROR_CODE_NOT_CARD_INFO = "440015"
        const val ERROR_CODE_NOT_CARD_DESC = "440016"
        const val ERROR_CODE_URI_CARD = "440018"
        const val ERROR_CODE_INVALID_JS_WIDGET = "20002"

        const val CARDS_EVENT_ID = "880501144"
        const val SCENE_CARD_EVENT_ID = "880501107"
        const val YOYO_STACK_REMOVE_EVENT_ID = "880501122"
        const val SCENE_CARD_FILTER_ID = "880501136"

        const val FAVOURITE_CARD_EVENT_ID = "880501116"

        /** 卡片打开/关闭事件日志记录 */
        const val STACK_VIEW_EVENT_ID = "880501112"

        const val GET_CARD_EVENT_ID = "880501126"

        const val GET_SELF_CARD_EVENT_ID = "880501137"

        const val SCENE_MENU_EVENT_ID = "880501108"

        /** 卡片堆叠，打开状态 */
        const val STACK_VIEW_OPEN = "1"

        /** 卡片堆叠，关闭状态 */
        const val STACK_VIEW_CLOSE = "0"

        const val SCENE_CARD_SWITCH = "880501140"
    }
}
