/*
 * Names the ten kinds of recommended resource as lowercase snake_case strings, from service and
 * push cards through banners, scene cards, ad, NPS and non-standard cards to a skeleton type.
 * Source retention means only lint checks these strings, so a runtime value outside this list is
 * not rejected by the annotation.
 */
package com.hihonor.intelligent.contract.recommend

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    RecommendResourceType.RECOMMEND_RESOURCE_TYPE_CARD_SERVICE,
    RecommendResourceType.RECOMMEND_RESOURCE_TYPE_PUSH_CARD,
    RecommendResourceType.RECOMMEND_RESOURCE_TYPE_BANNER,
    RecommendResourceType.RECOMMEND_RESOURCE_TYPE_SCENE_CARD,
    RecommendResourceType.RECOMMEND_RESOURCE_TYPE_SECOND_SCENE_CARD,
    RecommendResourceType.RECOMMEND_RESOURCE_TYPE_ORIGINAL,
    RecommendResourceType.RECOMMEND_RESOURCE_TYPE_AD_CARD,
    RecommendResourceType.RECOMMEND_RESOURCE_TYPE_NPS_CARD,
    RecommendResourceType.RECOMMEND_RESOURCE_TYPE_NON_STANDARD_CARD,
    RecommendResourceType.RECOMMEND_RESOURCE_TYPE_SKELETON
)
annotation class RecommendResourceType {
    companion object {
        const val RECOMMEND_RESOURCE_TYPE_CARD_SERVICE: String = "card_service"

        const val RECOMMEND_RESOURCE_TYPE_PUSH_CARD: String = "push_card"

        const val RECOMMEND_RESOURCE_TYPE_BANNER: String = "banner"

        const val RECOMMEND_RESOURCE_TYPE_SCENE_CARD: String = "scene_card"

        /**
         * This string ends with the scene-card string, so matching must compare the whole value
         * rather than use endsWith or contains.
         */
        const val RECOMMEND_RESOURCE_TYPE_SECOND_SCENE_CARD: String = "second_scene_card"

        const val RECOMMEND_RESOURCE_TYPE_ORIGINAL: String = "original"

        const val RECOMMEND_RESOURCE_TYPE_AD_CARD: String = "ad_card"

        const val RECOMMEND_RESOURCE_TYPE_NPS_CARD: String = "nps_card"

        const val RECOMMEND_RESOURCE_TYPE_NON_STANDARD_CARD: String = "non_standard_card"

        const val RECOMMEND_RESOURCE_TYPE_SKELETON: String = "skeleton"
    }
}
