/*
 * Holds the parameters for second-floor tracking reports. Each instance overrides the base tp id
 * and name with fixed values. The companion keeps the constant event IDs, page id and name,
 * event-type codes, source flags and button name that callers use when building reports.
 */
package com.hihonor.intelligent.feature.secondfloor.domain.model

import com.hihonor.intelligent.contract.tracker.bean.BaseTrackParams

/**
 * 小艺二楼数据埋点上报参数bean
 */
class SecondFloorTrackParams : BaseTrackParams {
    /*
     *tp信息
     */
    override var tpId: String = "H50"
    override var tpName: String = "upstairs"

    companion object {
        /*
         *小艺二楼曝光事件ID
         */
        const val SECOND_FLOOR_EXPOSURE_EVENT_ID: String = "880501101"

        /*
         *小艺二楼图标点击事件ID
         */
        const val SECOND_FLOOR_ICON_EVENT_ID: String = "880501102"

        /*
         *小艺二楼更多入口点击事件ID
         */
        const val SECOND_FLOOR_CLICK_MORE_ID: String = "880501115"

        /**
         * SP_ID and SP_NAME form an id/name pair, kept together the same way tpId and tpName are.
         */
        const val SP_ID: String = "H00"
        const val SP_NAME: String = "main_page"

        /**
         * These two codes tell an exposure event apart from a click event in a report.
         */
        const val EVENT_EXPOSURE: String = "0"
        const val EVENT_CLICK: String = "1"

        const val FEATURE_FLOOR: String = "5"

        const val SOURCE_H: String = "1"
        const val SOURCE_HONOR: String = "0"

        const val RENCENT_FLOOR: String = "4"

        const val BUTTON_NAME: String = "more"
    }
}
