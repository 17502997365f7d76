/*
 * Turns a JSON object with the keys showMaxCount and specType into a SpecInfo and back, passing
 * each value through a nested Moshi adapter. fromJson records in a bit mask which keys it met. If
 * both keys were met, it calls the primary constructor. Otherwise it calls the Kotlin defaults
 * constructor, which is looked up by reflection once and cached in constructorRef, so absent
 * fields take their declared defaults. toJson always writes both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpecInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SpecInfo>() {
    /**
     * Order matters: selectName returns 0 for showMaxCount and 1 for specType, which matches the
     * when branches below.
     */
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

    /**
     * This is filled on the first read that lacks a key. It is volatile so other threads see it,
     * and a race at worst looks the constructor up twice.
     */
    @Volatile
    private var constructorRef: Constructor<SpecInfo>? = null

    /**
     * The capacity of 30 is exactly the length of GeneratedJsonAdapter(SpecInfo), so the builder
     * never grows.
     */
    override fun toString(): String =
        buildString(30) {
            append("GeneratedJsonAdapter(").append("SpecInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): SpecInfo {
        var showMaxCount: Int? = null
        var specType: String? = null
        // All bits start set, which means use the default. Bit 0 is cleared when showMaxCount is
        // read and bit 1 when specType is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(
                options,
            )
            ) {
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
                    // Unknown keys, for which selectName gives -1, are dropped with their values,
                    // so extra fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields were present: the primary constructor can be used directly
        if (mask0 == -4) {
        return SpecInfo(
            showMaxCount,
            specType,
        )
    }
        // Example: if only specType is present, the mask is -1 and not 2 = -3. Bit 0 stays set, so
        // the defaults constructor fills showMaxCount with its default while specType keeps the
        // value that was read.
        val localConstructor = this.constructorRef
        val constructorToUse =
            localConstructor ?: SpecInfo::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        val showMaxCountArg = showMaxCount as Int?

        val specTypeArg = specType as String?

        val instance =
            constructorToUse.newInstance(   
                showMaxCountArg,
                specTypeArg,
                mask0,
                null,
            )
        return instance
    }

    override fun toJson(
        writer: JsonWriter,
        value: SpecInfo?,
    ) {
        if (value == null) {
                    throw NullPointerException(
                        "value_ was null! Wrap in .nullSafe() to write nullable values.",
                    )
                    
            
        }
        writer.beginObject()
        writer.name(
            "showMaxCount",
        )
        showMaxCountAdapter.toJson(
            writer,
            value.showMaxCount,
        )
        writer.name(
            "specType",
        )
        specTypeAdapter.toJson(
            writer,
            value.specType,
        )
        writer.endObject()
    }
}
