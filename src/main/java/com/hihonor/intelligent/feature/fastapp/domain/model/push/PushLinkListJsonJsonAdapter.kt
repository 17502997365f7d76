/*
 * Converts between JSON objects and PushLinkListJson with Moshi. Each of the five nested parameter
 * objects goes to its own child adapter obtained from the Moshi instance, and linkType is read as
 * a string. fromJson records in a bitmask which of the six keys appeared. When all six appear it
 * calls the primary constructor; otherwise it calls the defaults-aware constructor, found by
 * reflection and cached in constructorRef. toJson writes all six keys in a fixed order, using the
 * same key names that options recognizes.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * class PushLinkListJsonJsonAdapter : JsonAdapter<PushLinkListJson>()
 */
class PushLinkListJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PushLinkListJson>() {
    /**
     * Holds the defaults-aware constructor after the first fromJson call that finds a key missing.
     * It is volatile so a reference stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<PushLinkListJson>? = null

    /**
     * The order here fixes the indexes selectName returns: 0 is h5Param through 5 is linkType. The
     * JSON key "appPkgParam" at index 4 fills the pkgParam property.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "h5Param",
            "nativeParam",
            "quickAppParam",
            "sdkParam",
            "appPkgParam",
            "linkType",
        )

    private val nullablePushLinkListH5ParamJsonAdapter: JsonAdapter<PushLinkListH5ParamJson?> =
        moshi.adapter(
            PushLinkListH5ParamJson::class.java,
            emptySet(),
            "h5Param",
        )

    private val nullablePushLinkListNativeParamJsonAdapter: JsonAdapter<PushLinkListNativeParamJson?> =
        moshi.adapter(
            PushLinkListNativeParamJson::class.java,
            emptySet(),
            "nativeParam",
        )

    private val nullablePushLinkListQuickAppParamJsonAdapter: JsonAdapter<PushLinkListQuickAppParamJson?> =
        moshi.adapter(
            PushLinkListQuickAppParamJson::class.java,
            emptySet(),
            "quickAppParam",
        )

    private val nullablePushLinkListSdkParamJsonAdapter: JsonAdapter<PushLinkListSdkParamJson?> =
        moshi.adapter(
            PushLinkListSdkParamJson::class.java,
            emptySet(),
            "sdkParam",
        )

    private val nullablePushLinkListPkgParamJsonAdapter: JsonAdapter<PushLinkListPkgParamJson?> =
        moshi.adapter(
            PushLinkListPkgParamJson::class.java,
            emptySet(),
            "pkgParam",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "linkType",
        )

    override fun toString(): String {
        // Capacity 38 is the exact result length: 21 characters of "GeneratedJsonAdapter(", 16 of
        // "PushLinkListJson" and 1 for the closing parenthesis.
        val stringBuilder = StringBuilder(38)
        stringBuilder.append("GeneratedJsonAdapter(").append("PushLinkListJson").append(')')
        return stringBuilder.toString()
    }

    override fun fromJson(reader: JsonReader): PushLinkListJson {
        reader.beginObject()
        // Each bit still set marks a field missing from the JSON, which then takes its default value.
        var mask = -1
        var h5Param: PushLinkListH5ParamJson? = null
        var nativeParam: PushLinkListNativeParamJson? = null
        var quickAppParam: PushLinkListQuickAppParamJson? = null
        var sdkParam: PushLinkListSdkParamJson? = null
        var pkgParam: PushLinkListPkgParamJson? = null
        var linkType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside options are skipped together with their values, whatever their
                    // shape, so unknown fields do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    h5Param = nullablePushLinkListH5ParamJsonAdapter.fromJson(reader)
                    // Clearing a bit means the key was present even if its value was JSON null, so
                    // an explicit null is passed on as null instead of being replaced by the
                    // default. A repeated key keeps the last value read.
                    mask = mask and 1.inv()
                }

                1 -> {
                    nativeParam = nullablePushLinkListNativeParamJsonAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    quickAppParam = nullablePushLinkListQuickAppParamJsonAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    sdkParam = nullablePushLinkListSdkParamJsonAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    pkgParam = nullablePushLinkListPkgParamJsonAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    linkType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // All six fields were present.
        if (mask == -64) {
            // Clearing bits 0x01 through 0x20 from -1 leaves -64, so any key that was absent keeps
            // its bit set and makes the mask differ from -64.
            return PushLinkListJson(
                h5Param = h5Param,
                nativeParam = nativeParam,
                quickAppParam = quickAppParam,
                sdkParam = sdkParam,
                pkgParam = pkgParam,
                linkType = linkType,
            )
        }
        // The extra Int parameter receives the mask, and the DEFAULT_CONSTRUCTOR_MARKER type
        // selects the synthetic defaults constructor. Example: with only linkType absent the mask
        // is -32 (bit 0x20 still set), so linkType takes its declared default and the other five
        // arguments are used as read.
        val localConstructor: Constructor<PushLinkListJson> = this.constructorRef
            ?: PushLinkListJson::class.java.getDeclaredConstructor(
                PushLinkListH5ParamJson::class.java,
                PushLinkListNativeParamJson::class.java,
                PushLinkListQuickAppParamJson::class.java,
                PushLinkListSdkParamJson::class.java,
                PushLinkListPkgParamJson::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Null is passed for the marker argument; only the mask bits decide which parameters fall
        // back to defaults.
        return localConstructor.newInstance(
            h5Param,
            nativeParam,
            quickAppParam,
            sdkParam,
            pkgParam,
            linkType,
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        json: PushLinkListJson?,
    ) {
        // Only the object as a whole must be non-null; its individual properties may be null and
        // are handed to the nullable child adapters.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("h5Param")
        nullablePushLinkListH5ParamJsonAdapter.toJson(writer, json.h5Param)
        writer.name("nativeParam")
        nullablePushLinkListNativeParamJsonAdapter.toJson(writer, json.nativeParam)
        writer.name("quickAppParam")
        nullablePushLinkListQuickAppParamJsonAdapter.toJson(writer, json.quickAppParam)
        writer.name("sdkParam")
        nullablePushLinkListSdkParamJsonAdapter.toJson(writer, json.sdkParam)
        // pkgParam is written under "appPkgParam", the same key fromJson reads it from, so output
        // fed back into this adapter lands in the same property.
        writer.name("appPkgParam")
        nullablePushLinkListPkgParamJsonAdapter.toJson(writer, json.pkgParam)

        writer.name("linkType")
        nullableStringAdapter.toJson(writer, json.linkType)
        writer.endObject()
    }
}
