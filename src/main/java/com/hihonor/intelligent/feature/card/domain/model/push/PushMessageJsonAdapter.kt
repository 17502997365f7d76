/*
 * Converts between JSON and PushMessage with Moshi. fromJson walks one JSON object, matches each
 * key against a fixed name table and hands the value to a nested adapter taken from the Moshi
 * instance, then builds PushMessage from whatever was found. toJson writes the same eleven keys
 * back in the same order. The CardTouchMessage and BottomBoothPushMessage adapters each serve
 * three keys, and the string adapter serves four.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PushMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushMessage>() {
    /**
     * The position of a key in this list is the index selectName returns, so the when branches in
     * fromJson depend on this exact order. Inserting a key shifts every later index and misroutes
     * those values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("messageSource",
            "cardTouchMessage", "honorboardCardServiceBigPicMessage",
            "honorboardCardServiceRightSmallPicMessage", "bottomBoothPushMessage",
            "honorboardBottomOperaBigPicMessage",
            "honorboardBottomOperaRightSmallPicMessage", "batchId", "reportInfo", "biTag",
            "message")

    /**
     * One String adapter serves messageSource, batchId, reportInfo and biTag, since all four are
     * nullable strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "messageSource")

    /**
     * Reused for cardTouchMessage and both honorboardCardService keys, because all three hold a
     * CardTouchMessage.
     */
    private val cardTouchMessageAdapter: JsonAdapter<CardTouchMessage?> =
            moshi.adapter(CardTouchMessage::class.java, emptySet(), "cardTouchMessage")

    /**
     * Reused for the three bottom keys, which share the BottomBoothPushMessage shape.
     */
    private val bottomBoothPushMessageAdapter: JsonAdapter<BottomBoothPushMessage?> =
            moshi.adapter(BottomBoothPushMessage::class.java, emptySet(),
            "bottomBoothPushMessage")

    /**
     * Reads and writes the object stored under the JSON key "message", not under a key named
     * cardSetPushMessage.
     */
    private val cardSetPushMessageAdapter: JsonAdapter<CardSetPushMessage?> =
            moshi.adapter(CardSetPushMessage::class.java, emptySet(), "cardSetPushMessage")

    override fun fromJson(reader: JsonReader): PushMessage {
        // Each local starts null and stays null if its key is absent from the object.
        var messageSource: String? = null
        var cardTouchMessage: CardTouchMessage? = null
        var cardBigPicMessage: CardTouchMessage? = null
        var cardRightPicMessage: CardTouchMessage? = null
        var bottomBoothPushMessage: BottomBoothPushMessage? = null
        var bottomBigPicPushMessage: BottomBoothPushMessage? = null
        var bottomRightPicPushMessage: BottomBoothPushMessage? = null
        var batchId: String? = null
        var reportInfo: String? = null
        var biTag: String? = null
        var cardSetPushMessage: CardSetPushMessage? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value, because each branch just overwrites the
            // local.
            when (reader.selectName(options)) {
                0 -> messageSource = stringAdapter.fromJson(reader)
                1 -> cardTouchMessage = cardTouchMessageAdapter.fromJson(reader)
                2 -> cardBigPicMessage = cardTouchMessageAdapter.fromJson(reader)
                3 -> cardRightPicMessage = cardTouchMessageAdapter.fromJson(reader)
                4 -> bottomBoothPushMessage = bottomBoothPushMessageAdapter.fromJson(reader)
                5 -> bottomBigPicPushMessage = bottomBoothPushMessageAdapter.fromJson(reader)
                6 -> bottomRightPicPushMessage = bottomBoothPushMessageAdapter.fromJson(reader)
                7 -> batchId = stringAdapter.fromJson(reader)
                8 -> reportInfo = stringAdapter.fromJson(reader)
                9 -> biTag = stringAdapter.fromJson(reader)
                10 -> cardSetPushMessage = cardSetPushMessageAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys come back as -1. Both the name and its whole value, nested
                    // objects included, must be consumed, or the next hasNext or selectName would
                    // read the wrong token.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No field is checked for presence, so an empty object {} yields a PushMessage with every
        // property null.
        return PushMessage(
            messageSource = messageSource,
            cardTouchMessage = cardTouchMessage,
            cardBigPicMessage = cardBigPicMessage,
            cardRightPicMessage = cardRightPicMessage,
            bottomBoothPushMessage = bottomBoothPushMessage,
            bottomBigPicPushMessage = bottomBigPicPushMessage,
            bottomRightPicPushMessage = bottomRightPicPushMessage,
            batchId = batchId,
            reportInfo = reportInfo,
            biTag = biTag,
            cardSetPushMessage = cardSetPushMessage
        )
    }

    override fun toJson(writer: JsonWriter, message: PushMessage?) {
        // A null PushMessage is refused here. Wrapping the adapter in Moshi's nullSafe() handles a
        // top-level null before this code runs.
        if (message == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, so reading this output back
        // hits indices 0 through 10 in turn.
        writer.beginObject()
        writer.name("messageSource")
        stringAdapter.toJson(writer, message.messageSource)
        writer.name("cardTouchMessage")
        cardTouchMessageAdapter.toJson(writer, message.cardTouchMessage)
        writer.name("honorboardCardServiceBigPicMessage")
        cardTouchMessageAdapter.toJson(writer, message.cardBigPicMessage)
        writer.name("honorboardCardServiceRightSmallPicMessage")
        cardTouchMessageAdapter.toJson(writer, message.cardRightPicMessage)
        writer.name("bottomBoothPushMessage")
        bottomBoothPushMessageAdapter.toJson(writer, message.bottomBoothPushMessage)
        writer.name("honorboardBottomOperaBigPicMessage")
        bottomBoothPushMessageAdapter.toJson(writer, message.bottomBigPicPushMessage)
        writer.name("honorboardBottomOperaRightSmallPicMessage")
        bottomBoothPushMessageAdapter.toJson(writer, message.bottomRightPicPushMessage)
        writer.name("batchId")
        stringAdapter.toJson(writer, message.batchId)
        writer.name("reportInfo")
        stringAdapter.toJson(writer, message.reportInfo)
        writer.name("biTag")
        stringAdapter.toJson(writer, message.biTag)
        // cardSetPushMessage goes out under "message", matching index 10 in fromJson, so a round
        // trip keeps it.
        writer.name("message")
        cardSetPushMessageAdapter.toJson(writer, message.cardSetPushMessage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PushMessage)"
}
