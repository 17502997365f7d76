/*
 * Maps HapSdkParams to and from JSON objects with mediaId and adUnitId keys for Moshi. These keys
 * are the plain property names, since that class has no @Json annotations. Both values go through
 * one nullable String adapter. fromJson tracks in mask0 which keys appeared and calls either the
 * primary constructor or a reflectively found defaults constructor cached in constructorRef, while
 * toJson writes both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HapSdkParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HapSdkParams>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mediaId", "adUnitId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "mediaId")

    /**
     * Volatile, so a constructor stored by one thread is visible to others. Concurrent first calls
     * may each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HapSdkParams>? = null

    override fun fromJson(reader: JsonReader): HapSdkParams {
        var mediaId: String? = null
        var adUnitId: String? = null
        // Bit 0 stands for mediaId and bit 1 for adUnitId, and clearing both yields 0xfffffffc.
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
            return HapSdkParams(
                mediaId,
                adUnitId
            )
        } else {
            // If only mediaId was present, mask0 is 0xfffffffd, and bit 1 tells the synthetic
            // constructor to use the default for adUnitId.
            @Suppress("DEPRECATION")
            var localConstructor: Constructor<HapSdkParams>? = constructorRef
            if (localConstructor == null) {
                localConstructor = HapSdkParams::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                mediaId,
                adUnitId,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, params: HapSdkParams?) {
        // A null object is rejected here instead of being written as JSON null.
        if (params == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mediaId")
        nullableStringAdapter.toJson(writer, params.mediaId)
        writer.name("adUnitId")
        nullableStringAdapter.toJson(writer, params.adUnitId)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("HapSdkParams").append(')') }
}
