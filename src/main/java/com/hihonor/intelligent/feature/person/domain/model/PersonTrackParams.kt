/*
 * Holds the tracking point ids, names and event ids used by the person center, and defaults an
 * instance to the personal center point. Ids and names form pairs, such as SETTING_TP_ID with
 * SETTING_TP_NAME, and are meant to be set together.
 */
package com.hihonor.intelligent.feature.person.domain.model

import com.hihonor.intelligent.contract.tracker.bean.BaseTrackParams

class PersonTrackParams : BaseTrackParams {

    /**
     * Values repeat across groups: FLOOR, PERSON_ICON and CHANGE_SERVICE_SWITCH all equal "0", and
     * RELATIVE_SEARCH and CHANGE_PERSONALIZED_RECOMMENDATION both equal "1", so a logged value is
     * only meaningful together with its event. These are compile-time constants, so callers get
     * the value inlined.
     */
    companion object {
        /**个性化中心短点位 */
        const val PERSONAL_SP_ID = "H10"

        /**设置短点位 */
        const val SETTING_TP_ID = "H20"

        /**关于短点位 */
        const val ABOUT_TP_ID = "H30"

        /**信息流开关短点位 */
        const val INFO_FLOW_TP_ID = "H70"

        /**信息流开关短点位名称 */
        const val INFO_FLOW_TP_NAME: String = "info_flow_switch"

        /**个人中心短点位 */
        const val PERSON_FLOOR_TP_ID: String = "H00"

        /**个人中心短点位名称 */
        const val PERSON_FLOOR_TP_NAME: String = "main_pager"

        /**个人中心楼层点击唯一码 */
        const val PERSON_FLOOR_CLICK_EVENT_ID: String = "880501105"

        /**埋点曝光唯一码 */
        const val EXPOSURE_EVENT_ID: String = "880501101"

        /**埋点开关唯一码 */
        const val SWITCH_EVENT_ID: String = "880502100"

        /**个性化中心短点位名称 */
        const val PERSONAL_SP_NAME: String = "personal_center"

        /**设置短点位名称 */
        const val SETTING_TP_NAME: String = "settings"

        /**关于短点位名称 */
        const val ABOUT_TP_NAME: String = "about"

        /**个人中心楼层 */
        const val FLOOR = "0"

        /**个人中心Icon */
        const val PERSON_ICON = "0"

        /**扫一扫 */
        const val IC_SCAN = "2"

        /**加背景 */
        const val IC_ADDBG = "3"

        /** 扩展点信息流开关*/
        const val CHANGE_SERVICE_SWITCH = "0"

        /**扩展点个性化推荐*/
        const val CHANGE_PERSONALIZED_RECOMMENDATION = "1"

        /**扩展点服务提升计划*/
        const val CHANGE_IMPROVEMENT_PLAN = "2"

        /**扩展点相关搜索*/
        const val RELATIVE_SEARCH = "1"

        /**扩展点智慧建议开关*/
        const val CHANGE_RECOMMEND_CARD_SWITCH = "5"
    }

    /**
     * Both fields are var, so a caller switching points should set tpName and tpId together, for
     * example SETTING_TP_NAME with SETTING_TP_ID, to keep them matched.
     */
    override var tpName: String = PERSONAL_SP_NAME
    override var tpId: String = PERSONAL_SP_ID
}
