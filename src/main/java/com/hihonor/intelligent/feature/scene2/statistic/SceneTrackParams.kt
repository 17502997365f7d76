/*
 * Supplies scene-card tracking parameters by overriding BaseTrackParams' tpId and tpName with
 * fixed defaults. Its companion groups string constants for event ids, click, scroll and stack
 * states, event types, card types, floor and error codes.
 */
package com.hihonor.intelligent.feature.scene2.statistic

import com.hihonor.intelligent.contract.tracker.bean.BaseTrackParams

/**
 * 场景卡片埋点参数
 */
class SceneTrackParams : BaseTrackParams {

    /**
     * Declared as var, so a caller can overwrite the default on a single instance.
     */
    override var tpId: String = "H00"
    override var tpName: String = "main_page"

    /**
     * Every constant is a String, and values repeat across groups: CLICK_OPEN, EVENT_TYPE_CLICK
     * and FLOOR are all "1". The field a value fills decides its meaning.
     */
    companion object {
        /**
         * 卡片被点击状态
         */
        /** 卡片被展开 */
        const val CLICK_OPEN = "1"

        /** 卡片被收起 */
        const val CLICK_CLOSE = "3"

        /** 卡片被隐藏 */
        const val CLICK_HIDE = "4"


        /**
         * 事件类型
         */
        /** 显示 */
        const val EVENT_TYPE_EXPOSE = "0"

        /**
         * 卡片类型
         */
        /** RemoteView */
        const val CARD_TYPE_REMOTEVIEWS = "0"

        /** YOYO 建议卡片 */
        const val CARD_TYPE_YOYO_SUGGEST = "1"

        /**
         * 楼层
         */
        /** 1楼 */
        const val FLOOR = "1"

        /**
         * 场景卡片堆叠页面埋点ID
         */
        const val STACK_VIEW_EVENT_ID = "880501112"

        /**
         * Stack view states use "1" and "0", unlike the click codes "1" and "3".
         */
        const val STACK_VIEW_OPEN = "1"
        const val STACK_VIEW_CLOSE = "0"

        /**
         * 获取主卡数据埋点ID
         */
        const val GET_CARD_EVENT_ID = "880501126"

        /**
         * 场景卡片菜单埋点ID
         */
        const val SCENE_MENU_EVENT_ID = "880501108"

        /**
         * 当前卡片被移除埋点ID
         */
        const val YOYO_STACK_REMOVE_EVENT_ID = "880501122"

        /**
         * 错误码
         */
        /** 原子化服务异常 */
        const val ERROR_CODE_INVALID_JS_WIDGET = "20002"

        /** PRELOAD异常 */
        const val ERROR_CODE_PRELOAD = "440019"

        /**
         * 堆叠态卡片埋点ID
         */
        const val CARDS_EVENT_ID = "880501144"

        /**
         * These extend the event types after EVENT_TYPE_EXPOSE ("0").
         */
        const val EVENT_TYPE_CLICK = "1"
        const val EVENT_TYPE_LONG_PRESS = "2"
        const val EVENT_TYPE_MOVE = "3"

        const val SCROLL_OPEN = "0"
        const val SCROLL_CLOSE = "2"

        /**
         * This is the third card type, after "0" and "1".
         */
        const val CARD_TYPE_PRIMARY_YOU_LIKE = "2"

        const val SCENE_CARD_SWITCH = "880501140"
        const val SCENE_CARD_FILTER_ID = "880501136"
        const val GET_SELF_CARD_EVENT_ID = "880501137"

        /**
         * 喜好卡片
         */
        const val FAVOURITE_CARD_EVENT_ID = "880501116"

        /**
         * 场景卡片
         */
        const val SCENE_CARD_EVENT_ID = "880501107"
    }
}
