/*
 * Reads a response envelope with code, msg and data into a QuestionnaireResponseInfo. The data
 * object goes to a Gson set up by registerAdapters with this adapter's appId and appVer. Unlike
 * the questionnaire adapter, this one never returns null: a null reader or any exception yields an
 * object built from whatever fields were read so far.
 */
package com.hihonor.hm.cem_sdk.gson

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import unnamed.CemLogger
import unnamed.QuestionnaireInfo
import unnamed.QuestionnaireResponseInfo
import unnamed.readNullableString
import unnamed.registerAdapters

class QuestionnaireResponseInfoTypeAdapter(
    private val appId: String,
    private val appVer: String,
) : TypeAdapter<QuestionnaireResponseInfo>() {
    private val tag = "QuesResInfoTypeAdapter"

    override fun write(out: JsonWriter?, value: QuestionnaireResponseInfo?) {
        throw IllegalStateException("Use QuestionnaireResponseInfo.toJson() to generate Json String")
    }

    override fun read(reader: JsonReader?): QuestionnaireResponseInfo {
        // These start values double as the failure result: code "-1", with msg and data null.
        var code = "-1"
        var msg: String? = null
        var data: QuestionnaireInfo? = null
        try {
            if (reader == null) {
                return QuestionnaireResponseInfo(code, msg, data)
            }

            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                when (name) {
                    "code" -> {
                        code = reader.nextString()
                    }

                    "msg" -> {
                        msg = reader.readNullableString()
                    }

                    "data" -> {
                        // The data subtree is first read as a JsonElement, then converted by a new
                        // Gson created on each call.
                        data = Gson().registerAdapters(appId, appVer)
                            .fromJson<QuestionnaireInfo>(
                                JsonParser.parseReader(reader),
                                QuestionnaireInfo::class.java
                            )
                    }

                    else -> {
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            return QuestionnaireResponseInfo(code, msg, data)
        } catch (e: Exception) {
            CemLogger.debug(tag, "read: ${e.message}")
            // For example, if code "0" was read and a later value throws, the result carries code
            // "0", with msg and data holding whatever they had reached.
            return QuestionnaireResponseInfo(code, msg, data)
        }
    }
}
