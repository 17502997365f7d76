/*
 * Converts AdvertiseBaseAdInfoJson to and from JSON objects with Moshi. fromJson matches each name
 * in the object against the options table, reads each known value through the one shared string
 * adapter, and records in a bit mask which fields appeared. That mask then decides between the
 * plain constructor and a cached reflective one that fills in defaults. toJson writes all five
 * names in a fixed order.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdvertiseBaseAdInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseBaseAdInfoJson>() {
    /**
     * selectName returns the index of a matched name in this list, so the order here must match
     * the when branches in fromJson: adId is 0 and adUnitId is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adId",
            "adRequestId", "impId", "adp", "adUnitId")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "adId")

    /**
     * Reflective defaults constructor, looked up the first time it is needed and then reused;
     * concurrent first calls may each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertiseBaseAdInfoJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"AdvertiseBaseAdInfoJson"})"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): AdvertiseBaseAdInfoJson = reader.run {
        var adId: String? = null
        var adRequestId: String? = null
        var impId: String? = null
        var adp: String? = null
        var adUnitId: String? = null
        // Starts with all bits set, and each field read clears its own bit, so a set bit among the
        // low five means that name never appeared. A field whose JSON value is null still clears
        // its bit.
        var mask0 = -1
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
                0 -> {
                    adId = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (0x00000001.inv())
                }
                1 -> {
                    adRequestId = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (0x00000002.inv())
                }
                2 -> {
                    impId = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (0x00000004.inv())
                }
                3 -> {
                    adp = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (0x00000008.inv())
                }
                4 -> {
                    adUnitId = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and (0x00000010.inv())
                }
            }
        }
        endObject()
        // 0xffffffe0 is -1 with only the low five bits cleared, meaning every field was seen. For
        // example, with only adId and impId present, mask0 ends as 0xfffffffa and the reflective
        // path below runs.
        if (mask0 == 0xffffffe0.toInt()) {
            // All parameters were present in the JSON, so we can delegate to the
        // constructor directly and skip reflection
        return@run AdvertiseBaseAdInfoJson(
                adId = adId,
                adRequestId = adRequestId,
                impId = impId,
                adp = adp,
                adUnitId = adUnitId
            )
        }

        // Some parameters were absent from the JSON, so use the synthetic constructor
        // which applies the Kotlin defaults for them
        val localConstructor: Constructor<AdvertiseBaseAdInfoJson> =
                this@AdvertiseBaseAdInfoJsonJsonAdapter.constructorRef ?:
                AdvertiseBaseAdInfoJson::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this@AdvertiseBaseAdInfoJsonJsonAdapter.constructorRef = it
            }
        // The trailing mask tells the Kotlin defaults constructor which parameters to replace with
        // their declared defaults, and the final null fills its marker parameter.
        return@run localConstructor.newInstance(
            adId,
            adRequestId,
            impId,
            adp,
            adUnitId,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseBaseAdInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.run {
            // Every property name is emitted, and null values are passed to the string adapter as
            // well, in the same order as options.
            beginObject()
            name("adId")
            nullableStringAdapter.toJson(writer, value.adId)
            name("adRequestId")
            nullableStringAdapter.toJson(writer, value.adRequestId)
            name("impId")
            nullableStringAdapter.toJson(writer, value.impId)
            name("adp")
            nullableStringAdapter.toJson(writer, value.adp)
            name("adUnitId")
            nullableStringAdapter.toJson(writer, value.adUnitId)
            endObject()
        }
    }
}
