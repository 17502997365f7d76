/*
 * Maps CardBaseInfo to and from a flat JSON object of eight string keys, all routed through one
 * shared String adapter. fromJson keeps one local per key, fills whichever keys appear in any
 * order, and calls the constructor once the object closes. toJson emits all eight names in
 * declaration order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CardBaseInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CardBaseInfo>() {

    /**
     * Indices 0 to 7 here must line up with the when branches in fromJson and with the argument
     * order of the constructor call at its end.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cardId", "cardSize",
        "cardUid", "pState", "serviceId", "previewType", "serviceUid", "oneTouchAddType"
    )

    /**
     * A single String adapter serves all eight fields because each one is a String?. The name
     * cardId is only the label passed to the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "cardId"
    )

    /**
     * Keys absent from the input stay null. An object or array under a known key is not skipped
     * and makes the String adapter throw.
     */
    override fun fromJson(reader: JsonReader): CardBaseInfo {
        reader.beginObject()
        var cardId: String? = null
        var cardSize: String? = null
        var cardUid: String? = null
        var pState: String? = null
        var serviceId: String? = null
        var previewType: String? = null
        var serviceUid: String? = null
        var oneTouchAddType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    cardId = stringAdapter.fromJson(reader)
                }

                1 -> {
                    cardSize = stringAdapter.fromJson(reader)
                }

                2 -> {
                    cardUid = stringAdapter.fromJson(reader)
                }

                3 -> {
                    pState = stringAdapter.fromJson(reader)
                }

                4 -> {
                    serviceId = stringAdapter.fromJson(reader)
                }

                5 -> {
                    previewType = stringAdapter.fromJson(reader)
                }

                6 -> {
                    serviceUid = stringAdapter.fromJson(reader)
                }

                7 -> {
                    oneTouchAddType = stringAdapter.fromJson(reader)
                }

                else -> {}
            }
        }
        reader.endObject()
        // The arguments are positional, so their order must match CardBaseInfo's parameters, with
        // cardId first and oneTouchAddType last.
        return CardBaseInfo(
            cardId,
            cardSize,
            cardUid,
            pState,
            serviceId,
            previewType,
            serviceUid,
            oneTouchAddType
        )
    }

    override fun toJson(writer: JsonWriter, value: CardBaseInfo?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                        "values."
            )
        }
        // Null fields still get their name written. Whether a name with a null value reaches the
        // output is decided by the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value.cardId)
        writer.name("cardSize")
        stringAdapter.toJson(writer, value.cardSize)
        writer.name("cardUid")
        stringAdapter.toJson(writer, value.cardUid)
        writer.name("pState")
        stringAdapter.toJson(writer, value.pState)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value.serviceId)
        writer.name("previewType")
        stringAdapter.toJson(writer, value.previewType)
        writer.name("serviceUid")
        stringAdapter.toJson(writer, value.serviceUid)
        writer.name("oneTouchAddType")
        stringAdapter.toJson(writer, value.oneTouchAddType)
        writer.endObject()
    }

    /**
     * The capacity 34 is 21 for "GeneratedJsonAdapter(", plus 12 for "CardBaseInfo", plus 1 for
     * the closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(34).append("GeneratedJsonAdapter(").append("CardBaseInfo")
            .append(')').toString()
    }
}
