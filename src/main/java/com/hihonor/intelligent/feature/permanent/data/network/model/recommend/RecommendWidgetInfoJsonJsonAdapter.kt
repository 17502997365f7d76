/*
 * Reads and writes RecommendWidgetInfoJson, whose six fields are all nullable strings handled by
 * one shared string adapter. fromJson tracks the keys present in a six-bit mask. It then picks
 * either the plain constructor or a cached defaults constructor found by reflection. toJson writes
 * all six keys in a fixed order.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecommendWidgetInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecommendWidgetInfoJson>() {
    /**
     * Position n in this list clears bit 1 shl n in fromJson; for example, contentProviderName at
     * index 5 clears 0x20.
     */
    private val options: Options = Options.of(
        "minAndroidApiLevel",
        "minVersion",
        "versionCode",
        "showClassName",
        "showPackageName",
        "contentProviderName"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "minAndroidApiLevel"
    )

    /**
     * Filled on the first object that lacks a key and reused afterwards; volatile so other threads
     * see the cached value.
     */
    @Volatile
    private var constructorRef: Constructor<RecommendWidgetInfoJson>? = null

    override fun fromJson(reader: JsonReader): RecommendWidgetInfoJson {
        var result0: String? = null
        var result1: String? = null
        var result2: String? = null
        var result3: String? = null
        var result4: String? = null
        var result5: String? = null
        // Every field defaults to null in the data class, so a missing key and a JSON null both
        // end up as null, whichever constructor is chosen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    result1 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    result2 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    result3 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    result4 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    result5 = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with bits 0 to 5 cleared, meaning all six keys were seen. Example: an object
        // with only versionCode leaves -1 and not 0x4, which is -5, so the defaults path runs.
        return if (mask0 == -64) {
            RecommendWidgetInfoJson(
                result0,
                result1,
                result2,
                result3,
                result4,
                result5
            )
        } else {
            // Set bits in the mask tell this constructor which parameters to fill with their null
            // defaults; the trailing marker argument is passed as null.
            val localConstructor: Constructor<RecommendWidgetInfoJson> =
                this.constructorRef ?: RecommendWidgetInfoJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                result0,
                result1,
                result2,
                result3,
                result4,
                result5,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RecommendWidgetInfoJson?) {
        // Rejects a null root with IllegalArgumentException before any output is written.
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, value_.minAndroidApiLevel)
        writer.name("minVersion")
        stringAdapter.toJson(writer, value_.minVersion)
        writer.name("versionCode")
        stringAdapter.toJson(writer, value_.versionCode)
        writer.name("showClassName")
        stringAdapter.toJson(writer, value_.showClassName)
        writer.name("showPackageName")
        stringAdapter.toJson(writer, value_.showPackageName)
        writer.name("contentProviderName")
        stringAdapter.toJson(writer, value_.contentProviderName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RecommendWidgetInfoJson)"
}
