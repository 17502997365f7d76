/*
 * Converts ReportHAOperateContent to and from a JSON object with a single algoInfo key, whose
 * value is handled as an untyped object. Reading matches each name against a fixed options table
 * and records in a bit mask which fields appeared. It then picks how to build the result: the
 * plain constructor when every field was read, or otherwise a cached reflective constructor that
 * fills in defaults. Writing always emits the algoInfo key.
 */
package com.hihonor.intelligent.feature.multi.scene.data.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReportHAOperateContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReportHAOperateContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("algoInfo")

    private val objectAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "algoInfo")

    @Volatile
    private var constructorRef: Constructor<ReportHAOperateContent>? = null

    override fun fromJson(reader: JsonReader): ReportHAOperateContent {
        reader.beginObject()
        var algoInfo: Any? = null
        // Starts with all bits set, and clearing bit 0 marks algoInfo as read, so reading it gives
        // -2.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    algoInfo = objectAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object leaves the mask at -1, so the defaulting constructor is used and
        // algoInfo keeps its default.
        if (mask0 == -2) {
            return ReportHAOperateContent(
                algoInfo
            )
        }
        val localConstructor =
            constructorRef
                ?: @Suppress("UNCHECKED_CAST")
                (ReportHAOperateContent::class.java.getDeclaredConstructor(Any::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it })
        return localConstructor.newInstance(algoInfo, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ReportHAOperateContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("algoInfo")
        objectAdapter.toJson(writer, value_.algoInfo)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(44) { append("GeneratedJsonAdapter(").append("ReportHAOperateContent").append(')') }
}
