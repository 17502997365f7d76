/*
 * Converts PushLinkListSdkParamJson to and from JSON with Moshi. fromJson hands the nested
 * parameters object to the adapter Moshi supplies for PushSdkParams and reads the two strings
 * through a shared String adapter. It tracks the fields it has seen in a bit mask. A complete
 * object goes straight to the constructor. A partial one goes through the cached default-argument
 * constructor, which takes the mask. toJson writes the three fields in option order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushLinkListSdkParamJsonJsonAdapter(moshi: Moshi) :
        JsonAdapter<PushLinkListSdkParamJson>() {
    /**
     * Index 0 is parameters, 1 is pkgName and 2 is minVersionCode, matching the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("parameters",
            "pkgName", "minVersionCode")

    private val nullablePushSdkParamsAdapter: JsonAdapter<PushSdkParams?> =
            moshi.adapter(PushSdkParams::class.java, emptySet(), "parameters")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "pkgName")

    @Volatile
    private var constructorRef: Constructor<PushLinkListSdkParamJson>? = null

    override fun toString(): String =
            "GeneratedJsonAdapter(${"PushLinkListSdkParamJson"})"

    override fun fromJson(reader: JsonReader): PushLinkListSdkParamJson {
        var parameters: PushSdkParams? = null
        var pkgName: String? = null
        var minVersionCode: String? = null
        // Bits 0 to 2 stand for the three fields. Each read clears its bit, which leaves
        // 0xfffffff8 once all three are present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    parameters = nullablePushSdkParamsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    pkgName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    minVersionCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If only parameters arrived, the mask is 0xfffffffe and fails this test, so pkgName and
        // minVersionCode keep their set bits and take their defaults in the reflective call.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set
            return PushLinkListSdkParamJson(
                    parameters = parameters,
                    pkgName = pkgName,
                    minVersionCode = minVersionCode
            )
        }

        // Reflection fallback with mask arguments
        val localConstructor: Constructor<PushLinkListSdkParamJson> = this.constructorRef ?:
                PushLinkListSdkParamJson::class.java.getDeclaredConstructor(PushSdkParams::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Stores the looked-up constructor so that later partial objects skip the reflective
            // lookup.
            this.constructorRef = it
        }
        return localConstructor.newInstance(
                parameters,
                pkgName,
                minVersionCode,
        mask0,
        null)
    }

    /**
     * Writes all three names in the same order as the options, passing each value, null included,
     * to its field adapter.
     */
    override fun toJson(writer: JsonWriter, value_: PushLinkListSdkParamJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parameters")
        nullablePushSdkParamsAdapter.toJson(writer, value_.parameters)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value_.pkgName)
        writer.name("minVersionCode")
        nullableStringAdapter.toJson(writer, value_.minVersionCode)
        writer.endObject()
    }
}
