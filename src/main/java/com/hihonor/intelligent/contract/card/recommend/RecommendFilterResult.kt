/*
 * Declares a source-only String annotation whose allowed values are the result codes held in its
 * companion object. Lint uses it to check that a String carrying the annotation holds one of these
 * eight codes.
 */
package com.hihonor.intelligent.contract.card.recommend

import androidx.annotation.StringDef

/**
 * 服务号推荐，推荐结果状态
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    RecommendFilterResult.Companion.RECOMMEND_FILTER_RESULT_SUCCESS,
    RecommendFilterResult.Companion.RECOMMEND_FILTER_RESULT_FAIL_OUT_TRIGGER,
    RecommendFilterResult.Companion.RECOMMEND_FILTER_RESULT_FAIL_CARD_SIZE,
    RecommendFilterResult.Companion.RECOMMEND_FILTER_RESULT_FAIL_INVALID,
    RecommendFilterResult.Companion.RECOMMEND_FILTER_RESULT_FAIL_SERVICE_BOOTH_EXIST,
    RecommendFilterResult.Companion.RECOMMEND_FILTER_RESULT_FAIL_SERVICE_PERMANENT_EXIST,
    RecommendFilterResult.Companion.RECOMMEND_FILTER_RESULT_NOT_SUPPORT_RECALL,
    RecommendFilterResult.Companion.RECOMMEND_FILTER_RESULT_FAIL_DEEP_LINK_UNREACHABLE,
)
/**
 * With SOURCE retention the annotation is not kept at runtime. The codes are text, so they must be
 * compared as strings, and "0" is not equal to the number 0.
 */
annotation class RecommendFilterResult {

    /**
     * A new code needs both a const here and an entry in the StringDef list above. Without the
     * entry, lint flags its use.
     */
    companion object {
        /**
         * 推荐过滤建议 SUCCESS
         */
        const val RECOMMEND_FILTER_RESULT_SUCCESS = "0"

        /**
         * 推荐过滤建议 PARAMS  未命中推荐策略
         */
        const val RECOMMEND_FILTER_RESULT_FAIL_OUT_TRIGGER = "4"

        /**
         * 推荐过滤建议 REPEAT_CARD_TEMPLATE 卡片模板重复
         */
        const val RECOMMEND_FILTER_RESULT_FAIL_CARD_SIZE = "20006"

        /**
         * 推荐过滤建议 INVALID  签名无效
         */
        const val RECOMMEND_FILTER_RESULT_FAIL_INVALID = "440024"

        /**
         * 推荐过滤建议 SERVICE_BOOTH_EXIST  卡片已存在负一屏
         */
        const val RECOMMEND_FILTER_RESULT_FAIL_SERVICE_BOOTH_EXIST = "440025"

        /**
         * 推荐过滤建议 SERVICE_PERMANENT_EXIST  卡片已存在负一屏+桌面
         */
        const val RECOMMEND_FILTER_RESULT_FAIL_SERVICE_PERMANENT_EXIST = "440026"

        /**
         * 推荐过滤建议 NOT_SUPPORT_RECALL  不允许召回
         */
        const val RECOMMEND_FILTER_RESULT_NOT_SUPPORT_RECALL = "8"

        /**
         * 推荐过滤建议 DEEP_LINK_UNREACHABLE  链路不可达
         */
        const val RECOMMEND_FILTER_RESULT_FAIL_DEEP_LINK_UNREACHABLE = "5"
    }
}
