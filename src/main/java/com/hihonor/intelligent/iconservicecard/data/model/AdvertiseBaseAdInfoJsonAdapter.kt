/*
 * Reads and writes AdvertiseBaseAdInfo as a JSON object with five optional string keys and ignores
 * unknown ones. fromJson tracks in a bitmask which keys appeared. When all five did, it calls the
 * constructor directly; otherwise it goes through a cached reflective constructor so that absent
 * properties take their declared defaults. toJson writes all five keys in a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdvertiseBaseAdInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AdvertiseBaseAdInfo>() {
    /**
     * Each name's position is its selectName index and selects the matching branch and bit in
     * fromJson, so the order here must stay aligned with both.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of(
            "adId",
            "adRequestId",
            "impId",
            "adp",
            "adUnitId",
        )

    /**
     * One String adapter, requested under the first property's name, is shared by all five
     * properties.
     */
    val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            kotlin.collections.emptySet<Annotation>(),
            "adId",
        )

    /**
     * Caches the reflective lookup; it is volatile so other threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertiseBaseAdInfo>? = null

    override fun fromJson(reader: JsonReader): AdvertiseBaseAdInfo {
        var adId: String? = null
        var adRequestId: String? = null
        var impId: String? = null
        var adp: String? = null
        var adUnitId: String? = null
        // One bit per property; a cleared bit means the value was read from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Branch n clears bit n (values 1, 2, 4, 8 and 0x10), so the bits still set after
                // the loop mark exactly the keys that never appeared.
                0 -> {
                    adId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    adRequestId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    impId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    adp = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    adUnitId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with its low five bits cleared, meaning every key was present. For JSON
        // holding only adId and adp, mask0 ends as -1 & ~1 & ~8 = -10, so the reflective path runs
        // and adRequestId, impId and adUnitId receive their defaults.
        return if (mask0 == -32) {
            AdvertiseBaseAdInfo(
                adId = adId,
                adRequestId = adRequestId,
                impId = impId,
                adp = adp,
                adUnitId = adUnitId,
            )
        } else {
            // Missing properties fall back to their defaults through the synthetic constructor
            val localConstructor: Constructor<AdvertiseBaseAdInfo> =
                this.constructorRef ?: AdvertiseBaseAdInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The arguments follow the declared parameter order, then come the mask and a null for
            // the default-constructor marker.
            localConstructor.newInstance(
                adId,
                adRequestId,
                impId,
                adp,
                adUnitId,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AdvertiseBaseAdInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adId")
        stringAdapter.toJson(writer, value_.adId)
        writer.name("adRequestId")
        stringAdapter.toJson(writer, value_.adRequestId)
        writer.name("impId")
        stringAdapter.toJson(writer, value_.impId)
        writer.name("adp")
        stringAdapter.toJson(writer, value_.adp)
        writer.name("adUnitId")
        stringAdapter.toJson(writer, value_.adUnitId)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AdvertiseBaseAdInfo").append(')')
    }
}
