/*
 * Reads and writes BusinessInfo as a JSON object with four keys. Each key is handled by its own
 * adapter, looked up from the Moshi instance when this adapter is built. fromJson gathers values
 * into locals by option index and constructs the object after the closing brace. toJson writes the
 * keys back in a fixed order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BusinessInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BusinessInfo>() {

    /**
     * The position of each name is the index selectName returns, so reordering these names shifts
     * every branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "adInfo", "algoInfo",
        "promoteTarget", "deliverType"
    )

    /**
     * 可为空的 adapter
     */
    private val adInfoAdapter: JsonAdapter<AdInfo?> = moshi.adapter(AdInfo::class.java, emptySet(), "adInfo")

    /**
     * 可为空的 adapter
     */
    private val algoInfoAdapter: JsonAdapter<AlgoInfo?> = moshi.adapter(AlgoInfo::class.java, emptySet(), "algoInfo")

    /**
     * A missing key leaves its field null, so an empty object {} yields a BusinessInfo with all
     * four fields null. A key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): BusinessInfo {
        reader.beginObject()
        var adInfo: AdInfo? = null
        var algoInfo: AlgoInfo? = null
        var promoteTarget: Int? = null
        var deliverType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    adInfo = adInfoAdapter.fromJson(reader)
                }

                1 -> {
                    algoInfo = algoInfoAdapter.fromJson(reader)
                }

                2 -> {
                    // promoteTargetAdapter is looked up for the boxed Integer type, so it can hand
                    // back null. It is declared further down but is set during construction,
                    // before any call can reach this line.
                    promoteTarget = promoteTargetAdapter.fromJson(reader)
                }

                3 -> {
                    deliverType = deliverTypeAdapter.fromJson(reader)
                }

                else -> {}
            }
        }
        reader.endObject()
        return BusinessInfo(adInfo, algoInfo, promoteTarget, deliverType)
    }

    override fun toJson(writer: JsonWriter, value: BusinessInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adInfo")
        adInfoAdapter.toJson(writer, value.adInfo)
        writer.name("algoInfo")
        algoInfoAdapter.toJson(writer, value.algoInfo)
        writer.name("promoteTarget")
        promoteTargetAdapter.toJson(writer, value.promoteTarget)
        writer.name("deliverType")
        deliverTypeAdapter.toJson(writer, value.deliverType)
        writer.endObject()
    }

    /**
     * 可为空的 adapter
     */
    private val promoteTargetAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "promoteTarget"
    )

    /**
     * 可为空的 adapter
     */
    private val deliverTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "deliverType")

    /**
     * The capacity 34 is the exact length: 21 for "GeneratedJsonAdapter(", 12 for "BusinessInfo"
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(34).append("GeneratedJsonAdapter(").append("BusinessInfo")
            .append(')').toString()
    }
}
