/*
 * Reads and writes PermanentSetTrackParam with Moshi, mapping each of its nine String properties
 * to its JSON key. fromJson walks the object once and matches each name against options by index.
 * It stores matches in local nullable variables and builds the data class only after endObject,
 * when every variable must be set. toJson writes the same nine keys in the same order. One shared
 * stringAdapter handles every value in both directions, and the adapter keeps no other state
 * between calls.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PermanentSetTrackParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermanentSetTrackParam>() {

    /**
     * This single adapter is used for every property. Its type is non-null String, so a JSON null
     * read through it comes back as null and is rejected below; the last argument only names a
     * property for error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "cardSetId")

    /**
     * selectName returns the position of the matched name in this list, so this order must stay in
     * step with branches 0 to 8 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "card_set_id",
        "card_set_type",
        "position",
        "click_count",
        "card_set_number",
        "card_set_list",
        "card_set_status",
        "is_anchor_card",
        "is_operation_card"
    )

    override fun fromJson(reader: JsonReader): PermanentSetTrackParam {
        reader.beginObject()
        var cardSetId: String? = null
        var cardSetType: String? = null
        var cardFramePosition: String? = null
        var cardClickCount: String? = null
        var cardSetNum: String? = null
        var cardSetList: String? = null
        var cardSetStatus: String? = null
        var isAnchorCard: String? = null
        var isOperateCard: String? = null
        // Duplicate keys overwrite: for {"card_set_id":"a","card_set_id":"b"} cardSetId ends as b.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Every branch turns an explicit JSON null into an unexpectedNull exception at
                // once, before the missing-property checks ever run.
                0 ->
                    cardSetId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cardSetId", "card_set_id", reader)

                1 ->
                    cardSetType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cardSetType", "card_set_type", reader)

                2 ->
                    cardFramePosition = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cardFramePosition", "position", reader)

                3 ->
                    cardClickCount = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cardClickCount", "click_count", reader)

                4 ->
                    cardSetNum = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cardSetNum", "card_set_number", reader)

                5 ->
                    cardSetList = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cardSetList", "card_set_list", reader)

                6 ->
                    cardSetStatus = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cardSetStatus", "card_set_status", reader)

                7 ->
                    isAnchorCard = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isAnchorCard", "is_anchor_card", reader)

                8 ->
                    isOperateCard = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isOperateCard", "is_operation_card", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects included, so the loop
                    // resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each absent key throws missingProperty naming both the Kotlin property and the JSON key;
        // for an object lacking "position" the error names cardFramePosition and position. Checks
        // run in argument order, so only the first absent key is reported.
        return PermanentSetTrackParam(
            cardSetId
                ?: throw Util.missingProperty("cardSetId", "card_set_id", reader),
            cardSetType
                ?: throw Util.missingProperty("cardSetType", "card_set_type", reader),
            cardFramePosition
                ?: throw Util.missingProperty("cardFramePosition", "position", reader),
            cardClickCount
                ?: throw Util.missingProperty("cardClickCount", "click_count", reader),
            cardSetNum
                ?: throw Util.missingProperty("cardSetNum", "card_set_number", reader),
            cardSetList
                ?: throw Util.missingProperty("cardSetList", "card_set_list", reader),
            cardSetStatus
                ?: throw Util.missingProperty("cardSetStatus", "card_set_status", reader),
            isAnchorCard
                ?: throw Util.missingProperty("isAnchorCard", "is_anchor_card", reader),
            isOperateCard
                ?: throw Util.missingProperty("isOperateCard", "is_operation_card", reader)
        )
    }

    /**
     * Only non-null values can be written; a null value throws here, and the message points
     * callers to nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: PermanentSetTrackParam?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, all nine every time.
        writer.beginObject()
        writer.name("card_set_id")
        stringAdapter.toJson(writer, value.cardSetId)
        writer.name("card_set_type")
        stringAdapter.toJson(writer, value.cardSetType)
        writer.name("position")
        stringAdapter.toJson(writer, value.cardFramePosition)
        writer.name("click_count")
        stringAdapter.toJson(writer, value.cardClickCount)
        writer.name("card_set_number")
        stringAdapter.toJson(writer, value.cardSetNum)
        writer.name("card_set_list")
        stringAdapter.toJson(writer, value.cardSetList)
        writer.name("card_set_status")
        stringAdapter.toJson(writer, value.cardSetStatus)
        writer.name("is_anchor_card")
        stringAdapter.toJson(writer, value.isAnchorCard)
        writer.name("is_operation_card")
        stringAdapter.toJson(writer, value.isOperateCard)
        writer.endObject()
    }

    /**
     * Names this adapter when it is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(PermanentSetTrackParam)"
    }
}
