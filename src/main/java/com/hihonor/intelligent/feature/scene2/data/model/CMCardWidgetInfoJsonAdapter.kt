/*
 * Converts CMCardWidgetInfo to and from JSON. Reading walks the object once, routes each of six
 * known keys through a single String adapter into a local, skips anything else, then calls the
 * constructor with all six values. Writing emits the six keys in the table's order. Absent keys
 * stay null, which equals each property's declared default, so no mask or reflective constructor
 * is needed.
 */
package com.hihonor.intelligent.feature.scene2.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

class CMCardWidgetInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CMCardWidgetInfo>() {
    /**
     * The index selectName returns for a key comes from its position here and selects the branch
     * in fromJson, so the two lists must be kept in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "versionCode", "minVersion", "minAndroidApiLevel",
        "contentProviderName", "showPackageName", "showClassName"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "versionCode"
    )

    /**
     * A key repeated in the input keeps its last value, and any error raised by the reader or the
     * String adapter ends the read.
     */
    override fun fromJson(reader: JsonReader): CMCardWidgetInfo {
        reader.beginObject()
        var versionCode: String? = null
        var minVersion: String? = null
        var minAndroidApiLevel: String? = null
        var contentProviderName: String? = null
        var showPackageName: String? = null
        var showClassName: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> versionCode = stringAdapter.fromJson(reader)
                1 -> minVersion = stringAdapter.fromJson(reader)
                2 -> minAndroidApiLevel = stringAdapter.fromJson(reader)
                3 -> contentProviderName = stringAdapter.fromJson(reader)
                4 -> showPackageName = stringAdapter.fromJson(reader)
                5 -> showClassName = stringAdapter.fromJson(reader)
                -1 -> {
                    // Both calls are needed: skipName consumes the unmatched key, and skipValue
                    // consumes its value, including nested arrays or objects.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CMCardWidgetInfo(
            versionCode = versionCode,
            minVersion = minVersion,
            minAndroidApiLevel = minAndroidApiLevel,
            contentProviderName = contentProviderName,
            showPackageName = showPackageName,
            showClassName = showClassName
        )
    }

    override fun toJson(writer: JsonWriter, value: CMCardWidgetInfo?) {
        // Fails fast on null with a NullPointerException rather than writing a JSON null.
        Objects.requireNonNull<CMCardWidgetInfo?>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("versionCode")
        stringAdapter.toJson(writer, value!!.versionCode)
        writer.name("minVersion")
        stringAdapter.toJson(writer, value.minVersion)
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, value.minAndroidApiLevel)
        writer.name("contentProviderName")
        stringAdapter.toJson(writer, value.contentProviderName)
        writer.name("showPackageName")
        stringAdapter.toJson(writer, value.showPackageName)
        writer.name("showClassName")
        stringAdapter.toJson(writer, value.showClassName)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(38).apply {
            append("GeneratedJsonAdapter(")
            append("CMCardWidgetInfo")
            append(')')
        }.toString()
    }
}
