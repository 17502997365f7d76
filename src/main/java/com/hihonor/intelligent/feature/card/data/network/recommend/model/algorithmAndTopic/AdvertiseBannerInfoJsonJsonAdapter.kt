/*
 * Decodes and encodes AdvertiseBannerInfoJson with Moshi, handing each of the two nested objects
 * to an adapter taken from the Moshi instance passed to the constructor. fromJson walks the object
 * once and records which of the two keys it saw in a bit mask. After the object ends, the mask
 * picks the constructor: the plain one when both keys were seen, otherwise the synthetic defaults
 * constructor, found by reflection and cached in constructorRef. toJson writes both keys in a
 * fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AdvertiseBannerInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvertiseBannerInfoJson>() {
    /**
     * Position in this list fixes what selectName returns: 0 for bannerBaseInfo, 1 for
     * bannerExtInfo, and -1 for any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("bannerBaseInfo", "bannerExtInfo")

    private val bannerBaseInfoAdapter: JsonAdapter<AdvertiseBannerBaseInfoJson?> =
        moshi.adapter(
            AdvertiseBannerBaseInfoJson::class.java,
            emptySet(),
            "bannerBaseInfo"
        )

    private val bannerExtInfoAdapter: JsonAdapter<AdvertiseExtInfoJson?> =
        moshi.adapter(
            AdvertiseExtInfoJson::class.java,
            emptySet(),
            "bannerExtInfo"
        )

    /**
     * Stays null until a fromJson call misses a key, then is reused; volatile so a constructor
     * stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertiseBannerInfoJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"AdvertiseBannerInfoJson"})"

    override fun fromJson(reader: JsonReader): AdvertiseBannerInfoJson {
        var bannerBaseInfo: AdvertiseBannerBaseInfoJson? = null
        var bannerExtInfo: AdvertiseExtInfoJson? = null
        // Starts with every bit set, and each key seen clears its own bit; a bit still set later
        // tells the defaults constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, so extra fields do
                    // not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    bannerBaseInfo = bannerBaseInfoAdapter.fromJson(reader)
                    // A repeated key overwrites the earlier value; its bit is already clear, so
                    // the mask does not change.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    bannerExtInfo = bannerExtInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives 0xfffffffc. Example: only bannerExtInfo present gives
        // 0xfffffffd, so the reflective path runs and bit 0x1 makes bannerBaseInfo take its
        // default.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AdvertiseBannerInfoJson(
                bannerBaseInfo = bannerBaseInfo,
                bannerExtInfo = bannerExtInfo
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<AdvertiseBannerInfoJson> =
                this.constructorRef ?: AdvertiseBannerInfoJson::class.java.getDeclaredConstructor(
                    AdvertiseBannerBaseInfoJson::class.java, AdvertiseExtInfoJson::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the lookup types: the two fields, the mask as a primitive int, then
            // null for the marker parameter.
            return localConstructor.newInstance(
               bannerBaseInfo,
                bannerExtInfo,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseBannerInfoJson?) {
        if (value == null) {
            // A null object throws rather than being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values." )
        }
        writer.beginObject()
        // Both names are written on every call in this order, whatever the field values are.
        writer.name("bannerBaseInfo")
        bannerBaseInfoAdapter.toJson(writer, value.bannerBaseInfo)

        writer.name("bannerExtInfo")
        bannerExtInfoAdapter.toJson(writer, value.bannerExtInfo)

        writer.endObject()
    }
}
