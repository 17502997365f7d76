/*
 * Reads and writes an AdvertiseResourceJson as a JSON object with eight nested objects, each
 * decoded and encoded by its own Moshi adapter fetched once from the Moshi instance given to the
 * constructor. fromJson walks the object's keys, keeps each value in a local variable and records
 * in a bit mask which keys it saw. If every key was seen it calls the normal constructor.
 * Otherwise it calls, through reflection, the constructor that also takes that mask, so that the
 * missing fields get their declared defaults; that Constructor is looked up once and cached.
 * toJson writes all eight keys in a fixed order, whatever their values.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

class AdvertiseResourceJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvertiseResourceJson>() {
    /**
     * Key table for selectName: the position of a name here is both the index matched in
     * fromJson's when branches and the bit it clears in mask0 (index i clears 1 shl i), so
     * reordering or inserting names means changing both places.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "baseInfo",
            "linkInfo",
            "bannerInfo",
            "cardInfo",
            "recallInfo",
            "businessInfo",
            "monitorInfo",
            "launchInfo",
        )

    /**
     * Each nested adapter is looked up once, when this adapter is built, with no qualifier
     * annotations and the JSON key passed as the field name, and is then reused for every read and
     * write.
     */
    private val baseInfoAdapter: JsonAdapter<AdvertiseBaseInfoJson> =
        moshi.adapter(
            AdvertiseBaseInfoJson::class.java,
            emptySet(),
            "baseInfo",
        )

    private val linkInfoAdapter: JsonAdapter<AdvertiseLinkInfoJson> =
        moshi.adapter(
            AdvertiseLinkInfoJson::class.java,
            emptySet(),
            "linkInfo",
        )

    private val bannerInfoAdapter: JsonAdapter<AdvertiseBannerInfoJson> =
        moshi.adapter(
            AdvertiseBannerInfoJson::class.java,
            emptySet(),
            "bannerInfo",
        )

    private val cardInfoAdapter: JsonAdapter<AdvertiseCardInfoJson> =
        moshi.adapter(
            AdvertiseCardInfoJson::class.java,
            emptySet(),
            "cardInfo",
        )

    private val recallInfoAdapter: JsonAdapter<AdvertiseRecallInfoJson> =
        moshi.adapter(
            AdvertiseRecallInfoJson::class.java,
            emptySet(),
            "recallInfo",
        )

    private val businessInfoAdapter: JsonAdapter<AdvertiseBusinessInfoJson> =
        moshi.adapter(
            AdvertiseBusinessInfoJson::class.java,
            emptySet(),
            "businessInfo",
        )

    private val monitorInfoAdapter: JsonAdapter<AdvertiseMonitorInfoJson> =
        moshi.adapter(
            AdvertiseMonitorInfoJson::class.java,
            emptySet(),
            "monitorInfo",
        )

    private val launchInfoAdapter: JsonAdapter<AdvertiseLaunchInfoJson> =
        moshi.adapter(
            AdvertiseLaunchInfoJson::class.java,
            emptySet(),
            "launchInfo",
        )

    @Volatile
    private var constructorRef: Constructor<AdvertiseResourceJson>? = null

    override fun fromJson(reader: JsonReader): AdvertiseResourceJson {
        // Starts with all 32 bits set; each key read clears its own bit. For example, an object
        // holding only baseInfo and cardInfo ends with -1 and not 0x1 and not 0x8, which is
        // 0xfffffff6, so bits 1, 2 and 4 to 7 stay set for the six absent fields.
        var mask0 = -1
        var baseInfo: AdvertiseBaseInfoJson? = null
        var linkInfo: AdvertiseLinkInfoJson? = null
        var bannerInfo: AdvertiseBannerInfoJson? = null
        var cardInfo: AdvertiseCardInfoJson? = null
        var recallInfo: AdvertiseRecallInfoJson? = null
        var businessInfo: AdvertiseBusinessInfoJson? = null
        var monitorInfo: AdvertiseMonitorInfoJson? = null
        var launchInfo: AdvertiseLaunchInfoJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not in the table, in
            // which case the name is left unread.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped name first, then value (including any nested object
                    // or array), so extra server fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    baseInfo = baseInfoAdapter.fromJson(reader)
                    // The bit is cleared whenever the key is present, even if its value is JSON
                    // null, so an explicit null counts as supplied and does not fall back to the
                    // default. A key that appears twice keeps its last value.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    linkInfo = linkInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    bannerInfo = bannerInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    cardInfo = cardInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    recallInfo = recallInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    businessInfo = businessInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    monitorInfo = monitorInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    launchInfo = launchInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // Only the low eight bits can ever be cleared, so 0xffffff00 (-256 as Int) means all eight
        // keys were present, and the plain constructor can be used with no defaults needed.
        if (mask0 == 0xffffff00.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return AdvertiseResourceJson(
                baseInfo = baseInfo,
                linkInfo = linkInfo,
                bannerInfo = bannerInfo,
                cardInfo = cardInfo,
                recallInfo = recallInfo,
                businessInfo = businessInfo,
                monitorInfo = monitorInfo,
                launchInfo = launchInfo,
            )
        } else {
            // The reflective constructor takes the eight fields, then mask0, whose set bits mark
            // the parameters that should take their defaults, then a DefaultConstructorMarker, for
            // which null is passed.
            @Suppress("UNCHECKED_CAST")
            var constructor = constructorRef
            if (constructor == null) {
                // This code is only executed the first time we deserialize class.
                @Suppress("UNCHECKED_CAST")
                constructor = AdvertiseResourceJson::class.java.getDeclaredConstructor(
                    AdvertiseBaseInfoJson::class.java,
                    AdvertiseLinkInfoJson::class.java,
                    AdvertiseBannerInfoJson::class.java,
                    AdvertiseCardInfoJson::class.java,
                    AdvertiseRecallInfoJson::class.java,
                    AdvertiseBusinessInfoJson::class.java,
                    AdvertiseMonitorInfoJson::class.java,
                    AdvertiseLaunchInfoJson::class.java,
                    Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java,
                )
                this.constructorRef = constructor
            }
            // Call the constructor with provided arguments
            return constructor.newInstance(
                baseInfo, linkInfo, bannerInfo, cardInfo, recallInfo, businessInfo, monitorInfo,
                launchInfo, mask0,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        json: AdvertiseResourceJson?,
    ) {
        // A null value is rejected here rather than written as JSON null; callers that may hold
        // null must wrap this adapter with nullSafe().
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All eight keys are written every time, with null fields still passed to their adapters,
        // so the output never leaves a key out.
        writer.beginObject()
        writer.name("baseInfo")
        baseInfoAdapter.toJson(writer, json.baseInfo)

        writer.name("linkInfo")
        linkInfoAdapter.toJson(writer, json.linkInfo)

        writer.name("bannerInfo")
        bannerInfoAdapter.toJson(writer, json.bannerInfo)

        writer.name("cardInfo")
        cardInfoAdapter.toJson(writer, json.cardInfo)

        writer.name("recallInfo")
        recallInfoAdapter.toJson(writer, json.recallInfo)

        writer.name("businessInfo")
        businessInfoAdapter.toJson(writer, json.businessInfo)

        writer.name("monitorInfo")
        monitorInfoAdapter.toJson(writer, json.monitorInfo)

        writer.name("launchInfo")
        launchInfoAdapter.toJson(writer, json.launchInfo)

        writer.endObject()
    }

    /**
     * Capacity 43 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 21
     * for "AdvertiseResourceJson" and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(
            capacity = 43,
        ) {
            append("GeneratedJsonAdapter(").append("AdvertiseResourceJson").append(')')
        }
}
