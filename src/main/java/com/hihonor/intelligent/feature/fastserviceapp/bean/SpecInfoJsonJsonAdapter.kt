/*
 * Maps between JSON objects keyed showMaxCount and specType and SpecInfoJson instances, handing
 * each value to a Moshi adapter for a nullable Integer or String. Reading tracks the keys it has
 * seen in mask0. If both keys appeared, it uses the primary constructor. Otherwise it uses the
 * reflected Kotlin defaults constructor, cached in constructorRef after the first lookup, so
 * absent properties take their defaults. Writing emits both keys every time, in the same order as
 * options.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpecInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SpecInfoJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "showMaxCount",
            "specType",
        )
    private val showMaxCountAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "showMaxCount",
        )

    private val specTypeAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "specType",
        )

    @Volatile
    private var constructorRef: Constructor<SpecInfoJson>? = null

    override fun fromJson(reader: JsonReader): SpecInfoJson {
        var showMaxCount: Int? = null
        var specType: String? = null
        // The value -1 sets all bits, so every property starts as use-default. Bit 0 is cleared
        // for showMaxCount and bit 1 for specType.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    showMaxCount =
                        showMaxCountAdapter.fromJson(
                            reader,
                        )
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    specType =
                        specTypeAdapter.fromJson(
                            reader,
                        )
                    mask0 = mask0 and 2.inv()
                }

                -1 -> {
                    // Names outside options yield -1 and are skipped together with their value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields were present: the primary constructor can be used directly
        if (mask0 == -4) {
            return SpecInfoJson(
                showMaxCount,
                specType,
            )
        }
        val localConstructor =
            this.constructorRef
        // The reflected signature is the two properties, the int mask and the marker type Kotlin
        // adds to defaults constructors. Null is passed for the marker below.
        val constructorToUse =
            localConstructor ?:
            SpecInfoJson::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }

        // Example: JSON with only showMaxCount leaves mask0 = -1 and not 1 = -2. Bit 1 is still
        // set, so specType falls back to its default.
        val localInstance =
            constructorToUse.newInstance(
                showMaxCount,
                specType,
                mask0,
                null,
            )
        return localInstance
    }

    override fun toJson(
        writer: JsonWriter,
        json: SpecInfoJson?,
    ) {
        val value =
            json ?: throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        writer.beginObject()
        writer.name(
            "showMaxCount",
        )
        this.showMaxCountAdapter.toJson(
            writer,
            value.showMaxCount,
        )
        writer.name(
            "specType",
        )
        this.specTypeAdapter.toJson(
            writer,
            value.specType,
        )
        writer.endObject()
    }

    /**
     * The capacity of 34 is exactly the length of GeneratedJsonAdapter(SpecInfoJson), so the
     * builder never grows.
     */
    override fun toString(): String =
        buildString(34) {
            append(
                "GeneratedJsonAdapter(",
            ).append(
                "SpecInfoJson",
            ).append(
                ')',
            )
        }
}
