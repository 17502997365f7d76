/*
 * Converts CardSubscribeRequestBean to and from a JSON object through Moshi's streaming API.
 * fromJson collects the three keys into nullable locals and rejects an explicit null for subType
 * or serviceCardVos as soon as it is read. After the object closes, it rejects either of those two
 * if the key never appeared, so only cardIndex may be missing or null. toJson writes the keys in
 * declaration order and hands the list to a parameterized adapter, which uses Moshi's adapter for
 * CardSubscribeServiceCardBean for each element.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CardSubscribeRequestBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CardSubscribeRequestBean>() {
    /**
     * The positions 0, 1 and 2 here match the branches of the when in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of(
                    "subType",
                    "serviceCardVos",
                    "cardIndex"
            )

    /**
     * A JSON null still comes back from this adapter as null, which is why the branch below checks
     * for null itself.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "subType")

    /**
     * Built for List<CardSubscribeServiceCardBean> so that each element is decoded by that element
     * type's adapter.
     */
    private val serviceCardVosAdapter: JsonAdapter<List<CardSubscribeServiceCardBean>> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java,
                            CardSubscribeServiceCardBean::class.java),
                    emptySet(),
                    "serviceCardVos"
            )

    /**
     * javaObjectType gives the boxed Integer, so a JSON null maps to a null cardIndex instead of
     * failing as a primitive int would.
     */
    private val cardIndexAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "cardIndex")

    override fun fromJson(reader: JsonReader): CardSubscribeRequestBean {
        var subType: String? = null
        var serviceCardVos: List<CardSubscribeServiceCardBean>? = null
        var cardIndex: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"subType":null} throws here as an unexpected null, while leaving
                // subType out entirely throws missingProperty after the loop.
                0 -> subType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                                "subType",
                                "subType",
                                reader
                        )

                1 -> serviceCardVos = serviceCardVosAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                            "serviceCardVos",
                            "serviceCardVos",
                            reader
                    )

                // A null value and an absent key both leave cardIndex null, and neither case
                // throws.
                2 -> cardIndex = cardIndexAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks catch keys that never appeared, while the loop above catches only explicit
        // nulls.
        return CardSubscribeRequestBean(
                subType = subType ?: throw Util.missingProperty("subType", "subType", reader),
                serviceCardVos = serviceCardVos ?: throw Util.missingProperty(
                        "serviceCardVos",
                        "serviceCardVos",
                        reader
                ),
                cardIndex = cardIndex
        )
    }

    override fun toJson(writer: JsonWriter, value_: CardSubscribeRequestBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subType")
        stringAdapter.toJson(writer, value_.subType)
        writer.name("serviceCardVos")
        serviceCardVosAdapter.toJson(writer, value_.serviceCardVos)
        // A null cardIndex keeps its key only when the writer serializes nulls.
        writer.name("cardIndex")
        cardIndexAdapter.toJson(writer, value_.cardIndex)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CardSubscribeRequestBean)"
}
