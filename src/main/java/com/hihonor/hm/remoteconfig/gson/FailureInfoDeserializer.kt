/*
 * Gson deserializer that maps a JSON object's "code" and "message" into a FailureInfo whose first
 * field is 0. Any parse failure gives a fixed -1, -1, "Network Error" result instead of throwing.
 */
package com.hihonor.hm.remoteconfig.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.hihonor.hm.remoteconfig.entity.FailureInfo
import java.lang.reflect.Type

internal class FailureInfoDeserializer : JsonDeserializer<FailureInfo> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): FailureInfo {
        return try {
            // A null or non-object input, or a missing key that fails on asInt or asString, throws
            // into the catch below.
            val fobject = json as JsonObject
            FailureInfo(
                0,
                fobject["code"].asInt,
                fobject["message"].asString,
                null
            )
        } catch (e: Exception) {
            // 解析失败时按网络错误处理
            FailureInfo(
                -1,
                -1,
                "Network Error",
                null
            )
        }
    }
}
