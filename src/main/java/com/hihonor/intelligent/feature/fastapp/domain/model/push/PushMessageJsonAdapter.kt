/*
 * Reads and writes PushMessage objects as JSON with Moshi, delegating each field to a nested
 * adapter obtained from the Moshi instance at construction. fromJson collects the fields into
 * local variables while scanning keys, then builds PushMessage in one call. toJson writes all nine
 * keys in a fixed order. The options table, the when branches in fromJson and the key names in
 * toJson must stay in step, because a key's position in the options list is what routes its value
 * to a variable.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class PushMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushMessage>() {
    /**
     * selectName returns a key's index in this list, or -1 for an unknown key, and fromJson
     * branches on that index. Inserting or reordering names here without changing the when
     * branches would store values in the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("messageSource",
            "honorboardFastServiceBigPicMessage", "honorboardFastServiceRightSmallPicMessage",
            "honorboardFastServicePureTextMessage", "batchId", "biTag", "reportInfo", "notifyStyles",
            "groupStrategy")

    /**
     * One String adapter is shared by messageSource, batchId, biTag and reportInfo, in both
     * fromJson and toJson.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "messageSource")

    private val nullableHonorboardFastServiceBigPicMessageAdapter:
            JsonAdapter<HonorboardFastServiceBigPicMessage?> =
            moshi.adapter(HonorboardFastServiceBigPicMessage::class.java, emptySet(),
            "honorboardFastServiceBigPicMessage")

    private val nullableHonorboardFastServiceRightSmallPicMessageAdapter:
            JsonAdapter<HonorboardFastServiceRightSmallPicMessage?> =
            moshi.adapter(HonorboardFastServiceRightSmallPicMessage::class.java, emptySet(),
            "honorboardFastServiceRightSmallPicMessage")

    private val nullableHonorboardFastServicePureTextMessageAdapter:
            JsonAdapter<HonorboardFastServicePureTextMessage?> =
            moshi.adapter(HonorboardFastServicePureTextMessage::class.java, emptySet(),
            "honorboardFastServicePureTextMessage")

    /**
     * The element type is given through Types.newParameterizedType, so Moshi builds an adapter for
     * a List of String rather than for a raw List.
     */
    private val nullableListOfNullableStringAdapter:
            JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "notifyStyles")

    private val nullableGroupStrategyAdapter: JsonAdapter<GroupStrategy?> =
        moshi.adapter(GroupStrategy::class.java, emptySet(), "groupStrategy")

    /**
     * The capacity 33 is the exact length of the result: 21 characters for the prefix, 11 for
     * PushMessage and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("PushMessage").append(')')
        }

    public override fun fromJson(reader: JsonReader): PushMessage {
        reader.beginObject()
        // Every local starts as null, so any key missing from the input reaches the constructor as
        // null. If a key appears twice, the later value overwrites the earlier one.
        var messageSource: String? = null
        var honorboardFastServiceBigPicMessage: HonorboardFastServiceBigPicMessage? =
            null
        var honorboardFastServiceRightSmallPicMessage:
                HonorboardFastServiceRightSmallPicMessage? = null
        var honorboardFastServicePureTextMessage:
                HonorboardFastServicePureTextMessage? = null
        var batchId: String? = null
        var biTag: String? = null
        var reportInfo: String? = null
        var notifyStyles: List<String>? = null
        var groupStrategy: GroupStrategy? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> messageSource = nullableStringAdapter.fromJson(reader)
                1 -> honorboardFastServiceBigPicMessage =
                    nullableHonorboardFastServiceBigPicMessageAdapter.fromJson(reader)
                2 -> honorboardFastServiceRightSmallPicMessage =
                    nullableHonorboardFastServiceRightSmallPicMessageAdapter.fromJson(reader)
                3 -> honorboardFastServicePureTextMessage =
                    nullableHonorboardFastServicePureTextMessageAdapter.fromJson(reader)
                4 -> batchId = nullableStringAdapter.fromJson(reader)
                5 -> biTag = nullableStringAdapter.fromJson(reader)
                6 -> reportInfo = nullableStringAdapter.fromJson(reader)
                7 -> notifyStyles = nullableListOfNullableStringAdapter.fromJson(reader)
                8 -> groupStrategy = nullableGroupStrategyAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and its value are skipped so the reader ends up at the next
                    // key. A nested object or array under an unknown key is skipped as a whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No presence mask is tracked, so every argument is passed explicitly. An absent key and
        // an explicit null give the same result.
        return PushMessage(
            messageSource = messageSource,
            honorboardFastServiceBigPicMessage = honorboardFastServiceBigPicMessage,
            honorboardFastServiceRightSmallPicMessage = honorboardFastServiceRightSmallPicMessage,
            honorboardFastServicePureTextMessage = honorboardFastServicePureTextMessage,
            batchId = batchId,
            biTag = biTag,
            reportInfo = reportInfo,
            notifyStyles = notifyStyles,
            groupStrategy = groupStrategy
        )
    }

    public override fun toJson(writer: JsonWriter, value: PushMessage?) {
        // A null top-level value is rejected instead of being written as JSON null. Callers that
        // need to write null must use the nullSafe wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine keys are written on every call, whether or not their values are null. Their
        // names match the options list, so the output reads back through fromJson.
        writer.beginObject()
        writer.name("messageSource")
        nullableStringAdapter.toJson(writer, value.messageSource)
        writer.name("honorboardFastServiceBigPicMessage")
        nullableHonorboardFastServiceBigPicMessageAdapter.toJson(writer,
                value.honorboardFastServiceBigPicMessage)
        writer.name("honorboardFastServiceRightSmallPicMessage")
        nullableHonorboardFastServiceRightSmallPicMessageAdapter.toJson(writer,
                value.honorboardFastServiceRightSmallPicMessage)
        writer.name("honorboardFastServicePureTextMessage")
        nullableHonorboardFastServicePureTextMessageAdapter.toJson(writer,
                value.honorboardFastServicePureTextMessage)
        writer.name("batchId")
        nullableStringAdapter.toJson(writer, value.batchId)
        writer.name("biTag")
        nullableStringAdapter.toJson(writer, value.biTag)
        writer.name("reportInfo")
        nullableStringAdapter.toJson(writer, value.reportInfo)
        writer.name("notifyStyles")
        nullableListOfNullableStringAdapter.toJson(writer, value.notifyStyles)
        writer.name("groupStrategy")
        nullableGroupStrategyAdapter.toJson(writer, value.groupStrategy)
        writer.endObject()
    }
}
