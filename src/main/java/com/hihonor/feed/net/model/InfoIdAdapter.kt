/*
 * Moshi adapter that carries a flat JSON object as text inside InfoIdJson. Reading turns the
 * object into JSONObject text in which every value is a string, and writing parses that text back
 * and emits each entry as a string. Failures are logged and replaced by empty results instead of
 * being thrown.
 */
package com.hihonor.feed.net.model

import com.hihonor.servicecore.utils.Logger
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import org.json.JSONObject
import unnamed.InfoIdJson

class InfoIdAdapter : JsonAdapter<InfoIdJson>() {
    companion object Companion {
        @Suppress("UNUSED")
        val factory: JsonAdapter.Factory =
            JsonAdapter.Factory { type, _, _ ->
                when (type) {
                    InfoIdJson::class.java ->
                        InfoIdAdapter()
                    else -> null
                }
            }

        /**
         * Returns the parsed JSONObject, or an empty string when there is no text or parsing
         * fails, hence the return type Any.
         */
        fun toJsonObject(infoIdJson: InfoIdJson?): Any {
            return try {
                val json = infoIdJson?.json ?: return ""
                JSONObject(json)
            } catch (e: Exception) {
                ""
            }
        }

        fun toJsonString(infoIdJson: InfoIdJson?): String = toJsonObject(infoIdJson).toString()
    }

    @FromJson
    override fun fromJson(reader: JsonReader): InfoIdJson? {
        return try {
            val value = reader.readJsonValue()
            val json = if (value is Map<*, *>) {
                val obj = JSONObject()
                // Values are stored as their toString text, so a number written as 1 becomes "1.0"
                // because readJsonValue yields Double.
                value.forEach { (key, entryValue) -> entryValue.toString()?.let { entryValue.toString()?.let { entryText -> obj.put(key.toString(), entryText) } }}
                // An object with no entries gives an empty string, not "{}".
                if (obj.length() > 0) obj.toString() else ""
            } else {
                Logger.e("InfoIdAdapter", "fromJson not jsonObject")
                ""
            }
            InfoIdJson(json)
        } catch (e: Exception) {
            Logger.e("InfoIdAdapter", "fromJson exception")
            InfoIdJson("")
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: InfoIdJson?) {
        try {
            if (value != null) {
                writer.beginObject()
                val jsonObject = try {
                    JSONObject(value.json)
                } catch (e: Exception) {
                    Logger.e("InfoIdAdapter", "toJson not jsonObject")
                    JSONObject()
                }
                val keys = jsonObject.keys()
                keys.forEach {
                    writer.name(it)
                    writer.value(jsonObject.get(it).toString())
                }
                writer.endObject() ?: writer.nullValue()
            } else {
                writer.nullValue()
            }
        } catch (e: Exception) {
            Logger.e("InfoIdAdapter", "toJson exception")
        }
    }
}
