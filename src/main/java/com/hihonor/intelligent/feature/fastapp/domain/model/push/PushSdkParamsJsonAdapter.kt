/*
 * Converts PushSdkParams to and from a JSON object with the keys appId, type, key and path, and
 * one nullable String adapter handles all four. fromJson records in a bit mask which keys
 * appeared. From that mask it picks either the plain constructor or a cached reflective
 * constructor that applies defaults. toJson writes the four keys in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushSdkParamsJsonAdapter(moshi: Moshi) : JsonAdapter<PushSdkParams>() {
    /**
     * selectName returns a name's position in this list, so the when branches below depend on this
     * exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "type", "key",
        "path")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "appId")

    @Volatile
    private var constructorRef: Constructor<PushSdkParams>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("PushSdkParams").append(')')
    }

    override fun fromJson(reader: JsonReader): PushSdkParams {
        var appId: String? = null
        var type: String? = null
        var key: String? = null
        var path: String? = null
        // All bits start set, and each branch clears one bit (appId bit 0, type bit 1, key bit 2,
        // path bit 3), so a bit that is still set marks a missing key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    path = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Reading all four keys leaves exactly 0xfffffff0, so no default is needed and the direct
        // constructor is used.
        if (mask0 == 0xfffffff0.toInt()) {
            return PushSdkParams(
                appId = appId,
                type = type,
                key = key,
                path = path
            )
        } else {
            // Otherwise the synthetic constructor that takes the mask and a marker fills in
            // defaults for each set bit. For example, if only appId and path are present, the mask
            // is 0xfffffff6, so type and key get their defaults.
            val localConstructor: Constructor<PushSdkParams> = constructorRef ?:
                PushSdkParams::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                appId,
                type,
                key,
                path,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PushSdkParams?) {
        if (value_ == null) {
            // Nulls are rejected here; callers that need null handling wrap the adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appId")
        nullableStringAdapter.toJson(writer, value_.appId)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("path")
        nullableStringAdapter.toJson(writer, value_.path)
        writer.endObject()
    }
}
