/*
 * Moshi qualifier and adapter pair that carry a JSON value as its raw JSON text in a Kotlin String
 * rather than as a parsed structure.
 */
package com.hihonor.batterycore.services.utils

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Token.NULL
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.FUNCTION
import kotlin.annotation.AnnotationTarget.TYPE
import kotlin.annotation.AnnotationTarget.VALUE_PARAMETER

@Retention(RUNTIME)
@JsonQualifier
@Target(FUNCTION, VALUE_PARAMETER, TYPE)
annotation class CardJsonString {
    object Factory {
        private const val TAG = "CardJsonString"
        @CardJsonString
        @FromJson
        fun fromJson(reader: JsonReader): String? {
            try {
                // A JSON null maps to a Kotlin null instead of the text "null".
                if (reader.peek() == NULL) {
                    return reader.nextNull()
                }
                try {
                    L.d("$TAG->CardJsonString fromJson start")
                    // nextSource streams the whole next value, object or array included, so a
                    // field holding {"a":1} comes back as the string {"a":1}.
                    return reader.nextSource().use { it.readUtf8() }
                } catch (e: Exception) {
                    L.e("$TAG->CardJsonString fromJson exception=${e.message}")
                    throw e
                }
            } catch (e: Exception) {
                L.e("$TAG->CardJsonString fromJson Exception:${e.message}")
                throw e
            }
        }

        @ToJson
        fun toJson(writer: JsonWriter, @CardJsonString value: String) {
            try {
                // Writes value verbatim into the output, so it must already be valid JSON text.
                writer.valueSink().use { it.writeUtf8(value) }
            } catch (e: Exception) {
                L.e("$TAG->CardJsonString toJson Exception:${e.message}")
            }
        }
    }
}
