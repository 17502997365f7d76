/*
 * Decodes and encodes AdvertiseBaseAdInfoJson, whose five properties are all nullable strings,
 * through one string adapter from the given Moshi instance. fromJson reads the object key by key,
 * stores each matched value and clears one mask bit per key. After endObject, the mask chooses
 * between the plain constructor, used when all five keys were seen, and the reflectively found
 * defaults constructor. That constructor is cached in constructorRef after its first lookup.
 * toJson writes all five keys in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AdvertiseBaseAdInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvertiseBaseAdInfoJson>() {
    /**
     * Index in this list is the number selectName returns, from adId at 0 through adUnitId at 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("adId", "adRequestId", "impId", "adp", "adUnitId")

    /**
     * One adapter serves all five fields because each is String?; it carries adId's name but is
     * reused for the other four keys.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "adId"
        )

    /**
     * Filled on the first read that misses any key, then reused by later reads.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertiseBaseAdInfoJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"AdvertiseBaseAdInfoJson"})"

    override fun fromJson(reader: JsonReader): AdvertiseBaseAdInfoJson {
        var adId: String? = null
        var adRequestId: String? = null
        var impId: String? = null
        var adp: String? = null
        var adUnitId: String? = null
        // Bit 0x1 stands for adId, 0x2 for adRequestId, 0x4 for impId, 0x8 for adp and 0x10 for
        // adUnitId; all start set, meaning not seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The name and its value are both skipped, so the loop resumes at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated key overwrites the earlier value; its bit is already clear, so
                    // the mask is unchanged.
                    adId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    adRequestId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    impId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    adp = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    adUnitId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared, so every key was seen. Example: only
        // adId and impId present gives 0xfffffffa, so the reflective path runs and set bits 0x2,
        // 0x8 and 0x10 make adRequestId, adp and adUnitId take their defaults.
        if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AdvertiseBaseAdInfoJson(
                adId = adId,
                adRequestId = adRequestId,
                impId = impId,
                adp = adp,
                adUnitId = adUnitId
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<AdvertiseBaseAdInfoJson> =
                this.constructorRef ?: AdvertiseBaseAdInfoJson::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the lookup types: five strings, the mask as a primitive int, then
            // null for the marker parameter.
            return localConstructor.newInstance(
                adId,
                adRequestId,
                impId,
                adp,
                adUnitId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseBaseAdInfoJson?) {
        if (value == null) {
            // A null object throws rather than being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values." )
        }
        writer.beginObject()
        // Names go out in declaration order on every call, including those whose value is null.
        writer.name("adId")
        stringAdapter.toJson(writer, value.adId)

        writer.name("adRequestId")
        stringAdapter.toJson(writer, value.adRequestId)

        writer.name("impId")
        stringAdapter.toJson(writer, value.impId)

        writer.name("adp")
        stringAdapter.toJson(writer, value.adp)

        writer.name("adUnitId")
        stringAdapter.toJson(writer, value.adUnitId)

        writer.endObject()
    }
}
