/*
 * Converts LinkListSdkParam to and from JSON. It reads parameters with Moshi's SdkParams adapter,
 * and pkgName and minVersionCode with a string adapter. fromJson clears one mask bit per key seen.
 * If all three were seen it calls the plain constructor; otherwise it uses the Kotlin
 * default-argument constructor, found by reflection and cached. All defaults in LinkListSdkParam
 * are null, so missing keys end up null either way, and toJson writes all three keys in a fixed
 * order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LinkListSdkParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LinkListSdkParam>() {

    /**
     * The option index order must match the when branches and the mask bits 1, 2 and 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "parameters",
        "pkgName",
        "minVersionCode",
    )

    /**
     * Parsing of the nested parameters object is handed to whatever adapter Moshi supplies for
     * SdkParams.
     */
    private val sdkParamsAdapter = moshi.adapter<SdkParams>(
        SdkParams::class.java,
        emptySet(),
        "parameters",
    )

    /**
     * This adapter is shared by pkgName and minVersionCode.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "pkgName",
    )

    /**
     * Looked up on the first call that is missing a key, then reused.
     */
    @Volatile
    private var cachedConstructor: Constructor<LinkListSdkParam>? = null

    override fun fromJson(reader: JsonReader): LinkListSdkParam {
        var parameters: SdkParams? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    parameters = sdkParamsAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    pkgName = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    minVersionCode = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -8, with the low three bits clear. For example, reading only pkgName gives
        // -1 & ~2 = 0xfffffffd, so parameters and minVersionCode take their defaults.
        if (mask == 0xfffffff8.toInt()) {
            return LinkListSdkParam(
                parameters,
                pkgName,
                minVersionCode,
            )
        }
        val localConstructor = cachedConstructor
        @Suppress("UNCHECKED_CAST")
        val localConstructor_fallback = localConstructor
            ?: LinkListSdkParam::class.java.getDeclaredConstructor(
                SdkParams::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { cachedConstructor = it }
        // The arguments follow the constructor signature above: the three values, then the mask,
        // then null for the marker.
        return localConstructor_fallback.newInstance(
            parameters,
            pkgName,
            minVersionCode,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: LinkListSdkParam?) {
        // Null input throws instead of producing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parameters")
        sdkParamsAdapter.toJson(writer, value_.parameters)
        writer.name("pkgName")
        stringAdapter.toJson(writer, value_.pkgName)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value_.minVersionCode)
        writer.endObject()
    }

    /**
     * 38 is 21 for the prefix, 16 for the name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("LinkListSdkParam").append(')')
    }
}
