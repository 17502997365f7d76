/*
 * Reads and writes BannerExtInfo as a JSON object holding two nested objects, each delegated to
 * its own adapter obtained from Moshi. fromJson clears one mask bit per known name and uses the
 * direct constructor only when both names appeared. Otherwise a cached reflected constructor fills
 * in the null defaults. toJson always writes both names, in the same order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BannerExtInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BannerExtInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "dpRelativeCardInfo",
        "adExtInfo",
    )

    /**
     * Both nested adapters are resolved once, when this adapter is built, and reused for every
     * read and write.
     */
    private val dpRelativeCardInfoAdapter: JsonAdapter<DpRelativeCardInfo?> = moshi.adapter(
        DpRelativeCardInfo::class.java,
        emptySet(),
        "dpRelativeCardInfo",
    )

    private val adExtInfoAdapter: JsonAdapter<AdExtInfo?> = moshi.adapter(
        AdExtInfo::class.java,
        emptySet(),
        "adExtInfo",
    )

    @Volatile
    private var constructorRef: Constructor<BannerExtInfo>? = null

    override fun fromJson(reader: JsonReader): BannerExtInfo {
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
        var dpRelativeCardInfo: DpRelativeCardInfo? = null
        var adExtInfo: AdExtInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each nested object is parsed entirely by its own adapter before the loop moves on.
            // Unknown names fall to -1 and are skipped.
            when (reader.selectName(options)) {
                0 -> {
                    dpRelativeCardInfo = dpRelativeCardInfoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    adExtInfo = adExtInfoAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means bits 0 and 1 are both cleared. If only adExtInfo is present the mask is -1 & ~2
        // = -3, so the synthetic constructor sets dpRelativeCardInfo to its null default.
        if (mask0 == -4) {
            return BannerExtInfo(
                dpRelativeCardInfo,
                adExtInfo,
            )
        }
        // Missing fields fall back to the class defaults through the synthetic constructor
        val localConstructor: Constructor<BannerExtInfo> = this.constructorRef
            ?: BannerExtInfo::class.java.getDeclaredConstructor(
                DpRelativeCardInfo::class.java,
                AdExtInfo::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            dpRelativeCardInfo,
            adExtInfo,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: BannerExtInfo?) {
        // A null input throws; wrap the adapter with nullSafe() to write JSON null instead.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("dpRelativeCardInfo")
        dpRelativeCardInfoAdapter.toJson(writer, value.dpRelativeCardInfo)
        writer.name("adExtInfo")
        adExtInfoAdapter.toJson(writer, value.adExtInfo)
        writer.endObject()
    }

    /**
     * The capacity of 35 is 21 for the prefix, 13 for "BannerExtInfo" and 1 for ")".
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("BannerExtInfo")
        append(')')
    }
}
