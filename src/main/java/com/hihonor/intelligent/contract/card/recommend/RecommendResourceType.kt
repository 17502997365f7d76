/*
 * Declares a source-only String annotation that names the ten resource types a recommended card
 * may carry. Lint uses it to check that a String carrying the annotation holds one of these
 * constants; nothing of it remains at runtime.
 */
package com.hihonor.intelligent.contract.card.recommend

import androidx.annotation.StringDef

/**
 * RecommendResourceType
 *@description RecommendResourceType
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(
    RecommendResourceType.Companion.RECOMMEND_RESOURCE_TYPE_SCENE_CARD,
    RecommendResourceType.Companion.RECOMMEND_RESOURCE_TYPE_PUSH_CARD,
    RecommendResourceType.Companion.RECOMMEND_RESOURCE_TYPE_SKELETON,
    RecommendResourceType.Companion.RECOMMEND_RESOURCE_TYPE_ORIGINAL,
    RecommendResourceType.Companion.RECOMMEND_RESOURCE_TYPE_SECOND_SCENE_CARD,
    RecommendResourceType.Companion.RECOMMEND_RESOURCE_TYPE_BANNER,
    RecommendResourceType.Companion.RECOMMEND_RESOURCE_TYPE_AD_CARD,
    RecommendResourceType.Companion.RECOMMEND_RESOURCE_TYPE_CARD_SERVICE,
    RecommendResourceType.Companion.RECOMMEND_RESOURCE_TYPE_NPS_CARD,
    RecommendResourceType.Companion.RECOMMEND_RESOURCE_TYPE_NON_STANDARD_CARD,
)
/**
 * The StringDef list is in a different order from the companion's constants. Lint only checks that
 * a value is in the list, so the order has no meaning.
 */
annotation class RecommendResourceType {

    /**
     * The values are lower-case snake_case strings and are matched by exact text. A new type needs
     * a const here and an entry in the StringDef list.
     */
    companion object {
        /**
         * 常规卡
         */
        const val RECOMMEND_RESOURCE_TYPE_SCENE_CARD = "scene_card"

        /**
         * 服务号推荐返回的通知卡
         */
        const val RECOMMEND_RESOURCE_TYPE_PUSH_CARD = "push_card"

        /**
         * 骨架卡
         */
        const val RECOMMEND_RESOURCE_TYPE_SKELETON = "skeleton"

        /**
         * 原品
         */
        const val RECOMMEND_RESOURCE_TYPE_ORIGINAL = "original"

        /**
         * 二屏推荐
         */
        const val RECOMMEND_RESOURCE_TYPE_SECOND_SCENE_CARD = "second_scene_card"

        /**
         * 轮播卡片
         */
        const val RECOMMEND_RESOURCE_TYPE_BANNER = "banner"

        /**
         * 广告卡片
         */
        const val RECOMMEND_RESOURCE_TYPE_AD_CARD = "ad_card"

        /**
         * 服务卡片
         */
        const val RECOMMEND_RESOURCE_TYPE_CARD_SERVICE = "card_service"

        /**
         * 非标准卡片
         */
        const val RECOMMEND_RESOURCE_TYPE_NON_STANDARD_CARD = "non_standard_card"

        /**
         * NPS广告卡
         */
        const val RECOMMEND_RESOURCE_TYPE_NPS_CARD = "nps_card"
    }
}
