/*
 * Turns a remote-config response into an ordered key-to-value map. parse builds a Gson instance
 * with ConfigValueDeserializer registered. It returns null when the JSON is malformed or when the
 * deserializer rejects the content. The deserializer accepts only a non-empty object whose code is
 * 0 and whose data is an array of key/value objects. For example,
 * {"code":0,"data":[{"key":"a","value":"1"}]} gives {a=1}.
 */
package com.hihonor.hm.remoteconfig.entity

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

class ConfigValues(
    val configs: Map<String, String>
) {
    companion object {
        fun parse(responseBody: String): ConfigValues? {
            var result: ConfigValues? = null

            // A new Gson instance with the custom deserializer is built on every call.
            val gson = Gson().newBuilder().registerTypeAdapter(
                ConfigValues::class.java,
                ConfigValueDeserializer()
            ).create()

            try {
                result = gson.fromJson<ConfigValues>(responseBody, ConfigValues::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
            return result
        }

        class ConfigValueDeserializer : JsonDeserializer<ConfigValues> {
            override fun deserialize(
                json: JsonElement?,
                typeOfT: Type?,
                context: JsonDeserializationContext?
            ): ConfigValues? {
                // A null value, a non-object or an empty object all produce null rather than an
                // empty ConfigValues.
                if (json == null || !json.isJsonObject || json.asJsonObject.isEmpty) {
                    return null
                }
                val jsonObj = json.asJsonObject
                val codeJe = jsonObj["code"]
                // The primitive's JSON text is compared, so a numeric 0 passes, while the string
                // "0" has the text "\"0\"" and is rejected.
                if (codeJe == null || !codeJe.isJsonPrimitive || codeJe.asJsonPrimitive.toString() != "0") {
                    return null
                }

                val dataJe = jsonObj["data"]
                if (dataJe == null || !dataJe.isJsonArray) {
                    return null
                }
                val dataJa = dataJe.asJsonArray

                // LinkedHashMap keeps the array order. If a key repeats, the later entry's value
                // overwrites the earlier one.
                val configs: MutableMap<String, String> =
                    LinkedHashMap()
                for (`object` in dataJa) {
                    // A missing key or value in any single entry makes the whole response yield
                    // null.
                    val key = `object`.asJsonObject["key"]?.asJsonPrimitive?.asString ?: return null
                    val value = `object`.asJsonObject["value"]?.asJsonPrimitive?.asString ?: return null
                    configs[key] = value
                }
                return ConfigValues(configs)
            }
        }
    }
}
