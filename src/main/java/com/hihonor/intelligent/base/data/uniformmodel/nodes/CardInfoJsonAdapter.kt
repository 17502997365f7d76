/*
 * Reads and writes CardInfo as a JSON object of five nested sections. Each section goes to the
 * adapter Moshi supplies for that section's type, fetched once at construction. fromJson walks the
 * keys in any order, passes each matched value to its section adapter, and builds CardInfo after
 * the closing brace. toJson emits the five sections in a fixed order through the same adapters.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CardInfo>() {

    /**
     * The index order here drives the when in fromJson: cardBaseInfo is 0 and cardMenuInfo is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cardBaseInfo", "belongAppInfo",
        "cardParam", "presentInfo", "cardMenuInfo"
    )

    /**
     * 可为空的 adapter
     */
    private val cardBaseInfoAdapter: JsonAdapter<CardBaseInfo?> = moshi.adapter(
        CardBaseInfo::class.java, emptySet(),
        "cardBaseInfo"
    )

    /**
     * 可为空的 adapter
     */
    private val belongAppInfoAdapter: JsonAdapter<BelongAppInfo?> = moshi.adapter(
        BelongAppInfo::class.java,
        emptySet(), "belongAppInfo"
    )

    /**
     * 可为空的 adapter
     */
    private val cardParamAdapter: JsonAdapter<CardParam?> = moshi.adapter(
        CardParam::class.java, emptySet(),
        "cardParam"
    )

    /**
     * 可为空的 adapter
     */
    private val presentInfoAdapter: JsonAdapter<PresentInfo?> = moshi.adapter(
        PresentInfo::class.java, emptySet(),
        "presentInfo"
    )

    /**
     * 可为空的 adapter
     */
    private val cardMenuInfoAdapter: JsonAdapter<CardMenuInfo?> = moshi.adapter(
        CardMenuInfo::class.java, emptySet(),
        "cardMenuInfo"
    )

    /**
     * Each section adapter consumes its whole value, nested object and all, so the loop resumes at
     * the next key. A key given twice keeps the later section.
     */
    override fun fromJson(reader: JsonReader): CardInfo {
        reader.beginObject()
        var cardBaseInfo: CardBaseInfo? = null
        var belongAppInfo: BelongAppInfo? = null
        var cardParam: CardParam? = null
        var presentInfo: PresentInfo? = null
        var cardMenuInfo: CardMenuInfo? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown sections are dropped whole, so extra keys in the input do not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    cardBaseInfo = cardBaseInfoAdapter.fromJson(reader)
                }

                1 -> {
                    belongAppInfo = belongAppInfoAdapter.fromJson(reader)
                }

                2 -> {
                    cardParam = cardParamAdapter.fromJson(reader)
                }

                3 -> {
                    presentInfo = presentInfoAdapter.fromJson(reader)
                }

                4 -> {
                    cardMenuInfo = cardMenuInfoAdapter.fromJson(reader)
                }

                else -> {}
            }
        }
        reader.endObject()
        // This is a positional call, so the argument order must match CardInfo's constructor.
        return CardInfo(cardBaseInfo, belongAppInfo, cardParam, presentInfo, cardMenuInfo)
    }

    /**
     * A null CardInfo throws here instead of being written as null. Callers who want null output
     * need the nullSafe wrapper that the message names.
     */
    override fun toJson(writer: JsonWriter, value: CardInfo?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                        "values."
            )
        }
        writer.beginObject()
        writer.name("cardBaseInfo")
        // The cardBaseInfo section is written by the adapter Moshi resolves for CardBaseInfo
        // through @JsonClass, so its eight string keys nest under this name.
        cardBaseInfoAdapter.toJson(writer, value.cardBaseInfo)
        writer.name("belongAppInfo")
        belongAppInfoAdapter.toJson(writer, value.belongAppInfo)
        writer.name("cardParam")
        cardParamAdapter.toJson(writer, value.cardParam)
        writer.name("presentInfo")
        presentInfoAdapter.toJson(writer, value.presentInfo)
        writer.name("cardMenuInfo")
        cardMenuInfoAdapter.toJson(writer, value.cardMenuInfo)
        writer.endObject()
    }

    /**
     * The capacity 30 is 21 for "GeneratedJsonAdapter(", plus 8 for "CardInfo", plus 1 for the
     * closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(30).append("GeneratedJsonAdapter(").append("CardInfo").append(')')
            .toString()
    }
}
