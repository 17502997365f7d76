/*
 * Defines the string result codes for filtering a recommended permanent card. "0" means the card
 * passed, and each other code names one reason it was rejected. The codes are not contiguous: they
 * jump from single digits to "20006" and then to "440024" through "440026". Nothing may assume a
 * range or order, and the codes must be compared as whole strings.
 */
package com.hihonor.intelligent.contract.recommend

import androidx.annotation.StringDef

/**
 * Lint uses this list to reject other literals, so a constant added below must also be added here.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    RecommendFilterResult.RECOMMEND_FILTER_RESULT_SUCCESS,
    RecommendFilterResult.RECOMMEND_FILTER_RESULT_FAIL_OUT_TRIGGER,
    RecommendFilterResult.RECOMMEND_FILTER_RESULT_FAIL_DEEP_LINK_UNREACHABLE,
    RecommendFilterResult.RECOMMEND_FILTER_RESULT_NOT_SUPPORT_RECALL,
    RecommendFilterResult.RECOMMEND_FILTER_RESULT_FAIL_CARD_SIZE,
    RecommendFilterResult.RECOMMEND_FILTER_RESULT_FAIL_INVALID,
    RecommendFilterResult.RECOMMEND_FILTER_RESULT_FAIL_SERVICE_BOOTH_EXIST,
    RecommendFilterResult.RECOMMEND_FILTER_RESULT_FAIL_SERVICE_PERMANENT_EXIST
)
annotation class RecommendFilterResult {
    companion object {
        /** 推荐常驻卡片筛选结果:筛选成功  */
        const val RECOMMEND_FILTER_RESULT_SUCCESS: String = "0"

        /** 推荐常驻卡片筛选结果:失败-超过触发次数  */
        const val RECOMMEND_FILTER_RESULT_FAIL_OUT_TRIGGER: String = "4"

        /** 推荐常驻卡片筛选结果:失败:deep link不可达  */
        const val RECOMMEND_FILTER_RESULT_FAIL_DEEP_LINK_UNREACHABLE: String = "5"

        /** 推荐常驻卡片筛选结果:失败:不支持召回  */
        const val RECOMMEND_FILTER_RESULT_NOT_SUPPORT_RECALL: String = "8"

        /** 推荐常驻卡片筛选结果:失败:卡片大小不满足  */
        const val RECOMMEND_FILTER_RESULT_FAIL_CARD_SIZE: String = "20006"

        /** 推荐常驻卡片筛选结果:失败:筛选无效  */
        const val RECOMMEND_FILTER_RESULT_FAIL_INVALID: String = "440024"

        /** 推荐常驻卡片筛选结果:失败:服务展位已存在  */
        const val RECOMMEND_FILTER_RESULT_FAIL_SERVICE_BOOTH_EXIST: String = "440025"

        /** 推荐常驻卡片筛选结果:失败:常驻服务已存在  */
        const val RECOMMEND_FILTER_RESULT_FAIL_SERVICE_PERMANENT_EXIST: String = "440026"
    }
}
