/*
 * Groups six nullable parts for fast-app data, namely space info, switches, base info, data
 * sources, negative feedback and a filter, as one Moshi-serialized object. Here the property
 * negFeedbacks maps to the JSON key negativeFeedbacks.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ParamInfoFastApp
 * request param info
 */
@JsonClass(generateAdapter = true)
data class ParamInfoFastApp(@Json(name = "spaceInfo")
                                     val spaceInfo: List<SpaceInfoFastApp>?,
                                     @Json(name = "switches")
                                     val switches: List<SwitchesInfo>?,
                                     @Json(name = "baseInfo")
                                     val baseInfo: BaseInfoFastApp?,
                                     @Json(name = "multiDataSource")
                                     val multiDataSource: List<MultiDataSource>?,
                                     @Json(name = "negativeFeedbacks")
                                     val negFeedbacks: List<NegFeedInfo>?,
                                     @Json(name = "filter")
                                     val filter: Filter?) {

    /**
     * The log text shows negFeedbacks under the label neFeedbacks, and nested lists and objects
     * print through their own toString output.
     */
    override fun toString(): String {
        return "ParamInfoFastApp(spaceInfo=$spaceInfo, " +
                "switches=$switches, " +
                "baseInfo=$baseInfo, " +
                "multiDataSource=$multiDataSource, " +
                "neFeedbacks=$negFeedbacks, " +
                "filter=$filter)"
    }
}
