/*
 * Stand-in for the ByteDance AppLog SDK's JSON helper extension (com.bytedance.applog.aggregation):
 * a string read as a JSON array, or null when it is not one.
 */
@file:JvmName("JsonExt")

package com.bytedance.applog.aggregation

import org.json.JSONArray
import org.json.JSONException

fun String?.toJSONArray(): JSONArray? {
    if (this.isNullOrEmpty()) {
        return null
    }
    return try {
        JSONArray(this)
    } catch (e: JSONException) {
        null
    }
}
