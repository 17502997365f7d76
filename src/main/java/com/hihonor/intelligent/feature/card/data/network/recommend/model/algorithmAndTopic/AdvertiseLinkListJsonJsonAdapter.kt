/*
 * Converts AdvertiseLinkListJson to and from JSON with Moshi, handing each nested link parameter
 * object and the link type string to its own nullable adapter. fromJson walks the object's keys,
 * stores each recognized value and clears a bit in a presence mask. It then builds the model
 * directly or through the Kotlin defaults constructor, depending on that mask. toJson always
 * writes the five keys in a fixed order, and the only mutable state is the lazily cached
 * reflective constructor.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

internal class AdvertiseLinkListJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvertiseLinkListJson>() {
    /**
     * The order of these names fixes the indices that selectName returns and that the when
     * branches in fromJson match on, so reordering one without the other would send values to the
     * wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("h5Param", "nativeParam",
        "quickAppParam", "sdkParam", "linkType")

    private val nullableAdvertiseLinkListH5ParamJsonAdapter:
            JsonAdapter<AdvertiseLinkListH5ParamJson?> =
        moshi.adapter(AdvertiseLinkListH5ParamJson::class.java, emptySet(), "h5Param")

    private val nullableAdvertiseLinkListNativeParamJsonAdapter:
            JsonAdapter<AdvertiseLinkListNativeParamJson?> =
        moshi.adapter(AdvertiseLinkListNativeParamJson::class.java, emptySet(), "nativeParam")

    private val nullableAdvertiseLinkListQuickAppParamJsonAdapter:
            JsonAdapter<AdvertiseLinkListQuickAppParamJson?> =
        moshi.adapter(AdvertiseLinkListQuickAppParamJson::class.java, emptySet(), "quickAppParam")

    private val nullableAdvertiseLinkListSdkParamJsonAdapter:
            JsonAdapter<AdvertiseLinkListSdkParamJson?> =
        moshi.adapter(AdvertiseLinkListSdkParamJson::class.java, emptySet(), "sdkParam")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "linkType")

    /**
     * Looked up the first time it is needed and then reused; volatile makes the stored reference
     * visible to other threads, and a race only means both threads look up the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertiseLinkListJson>? = null

    override fun fromJson(reader: JsonReader): AdvertiseLinkListJson {
        var h5Param: AdvertiseLinkListH5ParamJson? = null
        var nativeParam: AdvertiseLinkListNativeParamJson? = null
        var quickAppParam: AdvertiseLinkListQuickAppParamJson? = null
        var sdkParam: AdvertiseLinkListSdkParamJson? = null
        var linkType: String? = null
        // Starts with all 32 bits set; bits 0 to 4 stand for h5Param, nativeParam, quickAppParam,
        // sdkParam and linkType, and a bit is cleared once its key is read, even when the JSON
        // value is null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, so extra fields from the server
            // are skipped instead of failing the parse.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    h5Param = nullableAdvertiseLinkListH5ParamJsonAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }

                1 -> {
                    nativeParam = nullableAdvertiseLinkListNativeParamJsonAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }

                2 -> {
                    quickAppParam = nullableAdvertiseLinkListQuickAppParamJsonAdapter.fromJson(
                        reader)
                    mask = mask and (4.inv())
                }

                3 -> {
                    sdkParam = nullableAdvertiseLinkListSdkParamJsonAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }

                4 -> {
                    linkType = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x10.inv())
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with exactly the five low bits cleared, which happens only when every
        // key was present. For example, a body with only h5Param and linkType leaves the mask at
        // 0xffffffee, so control takes the reflective branch.
        if (mask == 0xffffffe0.toInt()) {
            // All parameters with defaults are present, invoke the constructor directly.
            @Suppress("UNCHECKED_CAST")
            return AdvertiseLinkListJson(
                h5Param,
                nativeParam,
                quickAppParam,
                sdkParam,
                linkType
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<AdvertiseLinkListJson> =
                this.constructorRef ?: AdvertiseLinkListJson::class.java.getDeclaredConstructor(
                    AdvertiseLinkListH5ParamJson::class.java, AdvertiseLinkListNativeParamJson::class.java, AdvertiseLinkListQuickAppParamJson::class.java, AdvertiseLinkListSdkParamJson::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Each set bit in mask tells the synthetic constructor to use that parameter's
            // declared default, and the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                h5Param,
                nativeParam,
                quickAppParam,
                sdkParam,
                linkType,
                mask,
                null
            )
        }
    }

    /**
     * A null value throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: AdvertiseLinkListJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null; whether the null appears in the output
        // depends on the writer's serializeNulls setting.
        writer.name("h5Param")
        nullableAdvertiseLinkListH5ParamJsonAdapter.toJson(writer, value.h5Param)
        writer.name("nativeParam")
        nullableAdvertiseLinkListNativeParamJsonAdapter.toJson(writer, value.nativeParam)
        writer.name("quickAppParam")
        nullableAdvertiseLinkListQuickAppParamJsonAdapter.toJson(writer, value.quickAppParam)
        writer.name("sdkParam")
        nullableAdvertiseLinkListSdkParamJsonAdapter.toJson(writer, value.sdkParam)
        writer.name("linkType")
        nullableStringAdapter.toJson(writer, value.linkType)
        writer.endObject()
    }

    /**
     * The capacity of 43 is the exact length: 21 characters for "GeneratedJsonAdapter(", 21 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AdvertiseLinkListJson").append(')')
    }
}
