/*
 * Groups tracking constants: event IDs, state and button codes, request-interface codes and the
 * timing keys t1 to t6, plus per-instance tpId and tpName values that can be changed.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

// 埋点参数
class FastAppTrackParams {
    /**
     * Several codes share the same string: RECENT_APP, HONOR, EVENT_TYPE_EXPOSURE, MENU_FIX_BUTTON
     * and RECALL_RESULT_CODE_SUCCESS are all "0". A value alone therefore cannot show which
     * constant produced it; its meaning comes from the field it is sent in.
     */
    companion object {
        //近期页
        const val RECENT_APP = "0"

        const val FLOOR = "2"

        const val HONOR = "0"

        // 展开态
        const val EXPANDED_STATE = "2"

        // 折叠态
        const val FOLDED_STATE = "3"

        // 曝光
        const val EVENT_TYPE_EXPOSURE = "0"

        // 点击快应用图标事件ID
        const val FAST_APP_ICON_CLICK_EVENT_ID = "880501102"

        // 点击快应用运行
        const val FAST_APP_CLICK_EVENT_ID = "880501106"

        const val MIX_FAST_APP_EVENT_TIME_ID = "880503010031"

        // 未响应
        const val MIX_FAST_APP_NOT_RESPONSE_ID = "880503010032"

        const val MENU_FIX_BUTTON = "0"

        const val MENU_UNPIN_BUTTON = "1"

        const val MORE_APP = "1"

        const val RECALL_RESULT_CODE_SUCCESS = "0"
    }

    object InterfaceForTimeTrack{
        //协同
        const val REQ_CLOUD_COMBINE = "0"

        //hos商业化
        const val REQ_HOS_COMMERCIAL= "1"

        //yoyo快应用
        const val REQ_YOYO_NATIVE= "2"
    }

    object MixConsTime {
        //按钮点击到请求发出或转换跳转
        const val TIME_REQUEST_OR_COVERT = "t1"
        //基础过滤耗时
        const val TIME_BASE_FILTER = "t2"
        //反馈过滤耗时
        const val TIME_FEEDBACK_FILTER = "t3"
        //频控耗时
        const val TIME_FREQUENCY_FILTER = "t4"
        //处理数据的耗时
        const val TIME_FOR_DEAL_WITH_DATA = "t5"
        //更新UI耗时
        const val TIME_UPDATE_UI = "t6"
    }

    var tpId: String = "H00"

    var tpName: String = "main_page"
}
