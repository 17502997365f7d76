/*
 * Converts HapSdkParamsJson to and from JSON objects with the keys mediaId and adUnitId, reading
 * and writing both through one nullable String adapter. fromJson skips unknown keys and records
 * present keys in mask0. When both keys were present it builds the result directly, and when
 * either was missing it uses Kotlin's synthetic defaults constructor, which is found once by
 * reflection and then cached. toJson writes both keys in declaration order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HapSdkParamsJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HapSdkParamsJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mediaId", "adUnitId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "mediaId")

    @Volatile
    private var constructorRef: Constructor<HapSdkParamsJson>? = null

    /**
     * Capacity 38 fits exactly: 21 for the prefix, 16 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("HapSdkParamsJson").append(')') }

    override fun fromJson(reader: JsonReader): HapSdkParamsJson {
        var mediaId: String? = null
        var adUnitId: String? = null
        // Starting at -1 marks both properties as defaulted until their keys are read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mediaId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    adUnitId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        if (mask0 == 0xfffffffc.toInt()) {
            return HapSdkParamsJson(
                mediaId,
                adUnitId
            )
        } else {
            @Suppress("DEPRECATION")
            var localConstructor: Constructor<HapSdkParamsJson>? = constructorRef
            if (localConstructor == null) {
                localConstructor = HapSdkParamsJson::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // The trailing null fills the marker parameter, and mask0 is passed as is, with its
            // high bits still set.
            return localConstructor.newInstance(
                mediaId,
                adUnitId,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: HapSdkParamsJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mediaId")
        nullableStringAdapter.toJson(writer, value_.mediaId)
        writer.name("adUnitId")
        nullableStringAdapter.toJson(writer, value_.adUnitId)
        writer.endObject()
    }
}
