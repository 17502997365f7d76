/*
 * Serializes a RequestParam to JSON through the shared Moshi instance. Any exception is logged and
 * turned into an empty string, so callers never see a throw.
 */
package com.hihonor.servicecore.recommendcard.presentation.util

import android.util.Log

import com.hihonor.assistant.cardmgrsdk.model.recommend.RequestParam
import com.hihonor.servicecore.utils.MoshiUtils

object RecommendCardJsonUtils {
    /**
     * 请求参数转json
     */
    fun objToJson(request: RequestParam): String {
        var jsonString: String
        try {
            val moshi = MoshiUtils.moshiBuild
            val jsonAdapter = moshi.adapter(RequestParam::class.java)
            // A null result from the adapter also becomes an empty string.
            jsonString = jsonAdapter.toJson(request) ?: ""
        } catch (e: Exception) {
            jsonString = ""
            Log.e("log_recommend_card", "YOYO Interface -> request:$request, e:$e")
        }
        return jsonString
    }
}
