/*
 * Converts CardListItemJson to and from a JSON object with the keys total and packageInfoList,
 * both required and non-null. fromJson walks the object once and sends each key, by its index in
 * options, to the String adapter or the list adapter taken from the Moshi instance, then builds
 * the item. toJson writes the two keys in a fixed order through the same adapters.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CardListItemJsonJsonAdapter(moshi: Moshi) : JsonAdapter<CardListItemJson>() {
    /**
     * Index order here must match the when branches in fromJson: 0 is total, 1 is packageInfoList.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("total", "packageInfoList")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "total")
    private val listOfCardListBeanItemAdapter: JsonAdapter<List<CardListBeanItem>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            CardListBeanItem::class.java), emptySet(), "packageInfoList")

    /**
     * Capacity 38 is the exact length of GeneratedJsonAdapter(CardListItemJson): 21 + 16 + 1.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("CardListItemJson").append(')') }

    override fun fromJson(reader: JsonReader): CardListItemJson {
        var total: String? = null
        var packageInfoList: List<CardListBeanItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here at once with JsonDataException, while an absent
                // key fails only later, at construction.
                0 -> total = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("total", "total", reader)
                1 -> packageInfoList = listOfCardListBeanItemAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("packageInfoList", "packageInfoList",
                        reader)
                else -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CardListItemJson(
                total = total ?: throw Util.missingProperty("total", "total", reader),
                packageInfoList = packageInfoList ?: throw Util.missingProperty("packageInfoList",
                        "packageInfoList", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CardListItemJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total")
        stringAdapter.toJson(writer, value_.total)
        writer.name("packageInfoList")
        listOfCardListBeanItemAdapter.toJson(writer, value_.packageInfoList)
        writer.endObject()
    }
}
