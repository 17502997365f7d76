/*
 * Converts SpaceExtraConfigJson to and from JSON, with one string adapter shared by both fields.
 * fromJson clears bit 0 when it reads configKey and bit 1 when it reads configValue. When both
 * appeared it uses the direct constructor. Otherwise it uses a cached reflective defaults
 * constructor, so absent fields keep their null default.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

/**
 * Generated JsonAdapter for [SpaceExtraConfigJson]
 */
class SpaceExtraConfigJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SpaceExtraConfigJson>() {

    private val options = JsonReader.Options.of("configKey", "configValue")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "configKey")

    override fun fromJson(reader: JsonReader): SpaceExtraConfigJson {
        // A set bit tells the defaults constructor to use the declared default for that parameter.
        var mask = -1
        var configKey: String? = null
        var configValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // configKey
                    configKey = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    // configValue
                    configValue = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFFC is the mask with bits 0 and 1 cleared. An object holding only configKey
        // leaves 0xFFFFFFFE, so it takes the reflective path.
        return if (mask == 0xFFFFFFFC.toInt()) {
            // Every defaulted property was read
            SpaceExtraConfigJson(
                configKey,
                configValue
            )
        } else {
            // Construct via reflection so that missing properties keep their default values
            val constructor = DEFAULT_CONSTRUCTOR ?: SpaceExtraConfigJson::class.java.getDeclaredConstructor(
                String::class.java, String::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            ).also { DEFAULT_CONSTRUCTOR = it }

            // The mask fills the int parameter, and null fills the DefaultConstructorMarker
            // parameter that the lookup above requires.
            constructor.newInstance(
                configKey,
                configValue,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SpaceExtraConfigJson?) {
        // The object itself must not be null. The fields are written in the same order as the
        // options table.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("configKey")
        stringAdapter.toJson(writer, value.configKey)
        writer.name("configValue")
        stringAdapter.toJson(writer, value.configValue)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
        append("SpaceExtraConfigJson")
        append(')')
    }

    @Volatile
    private var DEFAULT_CONSTRUCTOR: Constructor<SpaceExtraConfigJson>? = null
}
