/*
 * Reads and writes HapSdkParamsJson from two optional string keys. fromJson records which keys
 * appeared in a bit mask. When both keys appeared, it calls the normal constructor. Otherwise it
 * looks up the Kotlin defaults constructor by reflection once, caches it in constructorRef, and
 * passes it the mask so that absent fields take their declared defaults.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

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

    /**
     * One nullable string adapter serves both keys, because both properties are String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "mediaId")

    /**
     * Volatile so that a constructor cached by one thread is visible to others; a concurrent first
     * call only repeats the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HapSdkParamsJson>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("HapSdkParamsJson").append(')')
    }

    override fun fromJson(reader: JsonReader): HapSdkParamsJson {
        var mediaId: String? = null
        var adUnitId: String? = null
        // All bits set means every parameter is absent; bit 0 stands for mediaId and bit 1 for
        // adUnitId.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mediaId = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, because the key itself
                    // was present.
                    mask = mask and 1.inv()
                }

                1 -> {
                    adUnitId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1 and clearing bits 0 and 1 gives -4, which means both keys were seen.
        if (mask == -4) {
            return HapSdkParamsJson(
                mediaId = mediaId,
                adUnitId = adUnitId
            )
        }
        val localConstructor: Constructor<HapSdkParamsJson> = constructorRef 
            ?: HapSdkParamsJson::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // For {"mediaId":"m"} the mask is -2, so bit 1 tells the constructor to use adUnitId's
        // default; the trailing null fills the marker parameter.
        return localConstructor.newInstance(mediaId, adUnitId, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: HapSdkParamsJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mediaId")
        nullableStringAdapter.toJson(writer, value.mediaId)
        writer.name("adUnitId")
        nullableStringAdapter.toJson(writer, value.adUnitId)
        writer.endObject()
    }
}
