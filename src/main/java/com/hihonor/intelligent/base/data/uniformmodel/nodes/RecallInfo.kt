/*
 * Wraps one nullable list of possibly null RecallBean entries under the JSON key recallList, and
 * is serialised through RecallInfoJsonAdapter.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 召回信息
 */
@JsonClass(generateAdapter = true)
data class RecallInfo(
    /**
     * 召回信息
     */
    @Json(name = "recallList")
    val recallList: List<RecallBean?>?
) {
    override fun toString(): String {
        return "RecallInfo(recallList=$recallList)"
    }
}
