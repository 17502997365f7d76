/*
 * Gson deserializer that builds a ConfigResponseBody from a response object with code, msg, an
 * optional version and data. Fields are read in order into local defaults. Any exception is logged
 * and stops parsing, so the body keeps the values read before the failure and defaults for the
 * rest, and it never throws.
 */
package com.hihonor.hm.remoteconfig.gson

import android.util.Log
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.hihonor.hm.remoteconfig.entity.ConfigItem
import com.hihonor.hm.remoteconfig.entity.ConfigResponseBody
import java.lang.reflect.Type

internal class ResponseBodyDeserializer : JsonDeserializer<ConfigResponseBody> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): ConfigResponseBody {
        // These defaults survive for every field after the point of failure. For example, if msg
        // is missing, code keeps its parsed value but version stays -1 and the list stays empty.
        var code = -1
        var msg = ""
        var version = -1
        var list: List<ConfigItem> = emptyList()

        try {
            val fobject = json as JsonObject
            // 先设置 code和 msg
            code = fobject["code"].asInt
            msg = fobject["msg"].asString

            val versionObject: JsonElement? = fobject["version"]

            // A missing key gives 0 while an explicit JSON null gives -1, so the two cases stay
            // distinguishable.
            version = when {
                versionObject == null -> 0
                versionObject.isJsonNull -> -1
                else -> versionObject.asInt
            }

            // 只有 data 为数组时才解析配置项
            val dataObject = fobject["data"]
            // A missing data key yields a null element, so isJsonNull throws and the list stays
            // empty while code, msg and version keep their parsed values.
            list = when {
                dataObject.isJsonNull -> emptyList()
                dataObject.isJsonObject -> emptyList()
                dataObject.isJsonArray -> {
                    // Each item is re-serialized and passed to ConfigItem.parse. If any item
                    // throws, list is never assigned and the whole list stays empty.
                    dataObject.asJsonArray.map { item -> ConfigItem.parse(item.toString()) }
                }
                else -> mutableListOf()
            }

        } catch (e: Exception) {
            Log.e(TAG, "deserialize parse error", e)
        }
        return ConfigResponseBody(
                statusCode = code,
                statusMessage = msg,
                configVersion = version,
                configItems = list
        )
    }

    companion object {
        private const val TAG = "ResponseBodyDeserialize"
    }
}
