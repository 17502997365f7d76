/*
 * Converts PushMessage to and from JSON through Moshi, using one adapter per property type that is
 * obtained from the Moshi instance at construction time. Reading makes one pass over the object's
 * keys, matches each key by position in the options table and stores the values in local
 * variables. It then passes them all, by position, to the PushMessage constructor. Every field is
 * optional, so no key is required and unknown keys are skipped. Writing emits all ten keys in the
 * same fixed order, and each nested value is delegated to its own adapter.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Objects

class PushMessageJsonAdapter(moshi: Moshi) : JsonAdapter<PushMessage>() {
    /**
     * The index of each name must line up with the numbered branches in fromJson; any key not in
     * this list comes back as -1.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "configPushMessage",
        "messageSource",
        "honorboardFastServiceBigPicMessage",
        "honorboardFastServiceRightSmallPicMessage",
        "honorboardFastServicePureTextMessage",
        "batchId",
        "biTag",
        "reportInfo",
        "notifyStyles",
        "groupStrategy",
    )
    /**
     * Nested objects are decoded by whatever adapter Moshi supplies for these types, so their
     * rules live with those adapters.
     */
    private val nullableConfigPushMessageAdapter: JsonAdapter<ConfigPushMessage?> =
        moshi.adapter<ConfigPushMessage?>(ConfigPushMessage::class.java, emptySet(), "configPushMessage")
    /**
     * A single String adapter handles messageSource, batchId, biTag and reportInfo.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "messageSource")
    private val nullableHonorboardFastServiceBigPicMessageAdapter: JsonAdapter<HonorboardFastServiceBigPicMessage?> =
        moshi.adapter<HonorboardFastServiceBigPicMessage?>(HonorboardFastServiceBigPicMessage::class.java, emptySet(), "honorboardFastServiceBigPicMessage")
    private val nullableHonorboardFastServiceRightSmallPicMessageAdapter: JsonAdapter<HonorboardFastServiceRightSmallPicMessage?> =
        moshi.adapter<HonorboardFastServiceRightSmallPicMessage?>(HonorboardFastServiceRightSmallPicMessage::class.java, emptySet(), "honorboardFastServiceRightSmallPicMessage")
    private val nullableHonorboardFastServicePureTextMessageAdapter: JsonAdapter<HonorboardFastServicePureTextMessage?> =
        moshi.adapter<HonorboardFastServicePureTextMessage?>(HonorboardFastServicePureTextMessage::class.java, emptySet(), "honorboardFastServicePureTextMessage")
    /**
     * The parameterized List<String> type makes Moshi choose a collection adapter that reads a
     * JSON array of strings into a List.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "notifyStyles")
    private val nullableGroupStrategyAdapter: JsonAdapter<GroupStrategy?> =
        moshi.adapter<GroupStrategy?>(GroupStrategy::class.java, emptySet(), "groupStrategy")
    /**
     * Because nothing here is required, an empty object {} produces a PushMessage with all ten
     * properties null, and no missing-property error is possible. When a key repeats, its last
     * value wins.
     */
    override fun fromJson(reader: JsonReader): PushMessage {
        var configPushMessage: ConfigPushMessage? = null
        var messageSource: String? = null
        var honorboardFastServiceBigPicMessage: HonorboardFastServiceBigPicMessage? = null
        var honorboardFastServiceRightSmallPicMessage: HonorboardFastServiceRightSmallPicMessage? = null
        var honorboardFastServicePureTextMessage: HonorboardFastServicePureTextMessage? = null
        var batchId: String? = null
        var biTag: String? = null
        var reportInfo: String? = null
        var notifyStyles: List<String>? = null
        var groupStrategy: GroupStrategy? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> configPushMessage = nullableConfigPushMessageAdapter.fromJson(reader)
                1 -> messageSource = nullableStringAdapter.fromJson(reader)
                2 -> honorboardFastServiceBigPicMessage = nullableHonorboardFastServiceBigPicMessageAdapter.fromJson(reader)
                3 -> honorboardFastServiceRightSmallPicMessage = nullableHonorboardFastServiceRightSmallPicMessageAdapter.fromJson(reader)
                4 -> honorboardFastServicePureTextMessage = nullableHonorboardFastServicePureTextMessageAdapter.fromJson(reader)
                5 -> batchId = nullableStringAdapter.fromJson(reader)
                6 -> biTag = nullableStringAdapter.fromJson(reader)
                7 -> reportInfo = nullableStringAdapter.fromJson(reader)
                8 -> notifyStyles = nullableListOfStringAdapter.fromJson(reader)
                9 -> groupStrategy = nullableGroupStrategyAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are positional and must stay in PushMessage's constructor order; for example,
        // batchId and biTag have the same type, so swapping them would still compile.
        return PushMessage(configPushMessage, messageSource, honorboardFastServiceBigPicMessage, honorboardFastServiceRightSmallPicMessage, honorboardFastServicePureTextMessage, batchId, biTag, reportInfo, notifyStyles, groupStrategy)
    }

    /**
     * A null value throws NullPointerException here; nullable output needs the adapter wrapped
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PushMessage?): Unit = Objects.requireNonNull<PushMessage>(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.").let{ writer.beginObject()
        writer.name("configPushMessage")
        nullableConfigPushMessageAdapter.toJson(writer, it.configPushMessage)
        writer.name("messageSource")
        nullableStringAdapter.toJson(writer, it.messageSource)
        writer.name("honorboardFastServiceBigPicMessage")
        nullableHonorboardFastServiceBigPicMessageAdapter.toJson(writer, it.honorboardFastServiceBigPicMessage)
        writer.name("honorboardFastServiceRightSmallPicMessage")
        nullableHonorboardFastServiceRightSmallPicMessageAdapter.toJson(writer, it.honorboardFastServiceRightSmallPicMessage)
        writer.name("honorboardFastServicePureTextMessage")
        nullableHonorboardFastServicePureTextMessageAdapter.toJson(writer, it.honorboardFastServicePureTextMessage)
        writer.name("batchId")
        nullableStringAdapter.toJson(writer, it.batchId)
        writer.name("biTag")
        nullableStringAdapter.toJson(writer, it.biTag)
        writer.name("reportInfo")
        nullableStringAdapter.toJson(writer, it.reportInfo)
        writer.name("notifyStyles")
        nullableListOfStringAdapter.toJson(writer, it.notifyStyles)
        writer.name("groupStrategy")
        nullableGroupStrategyAdapter.toJson(writer, it.groupStrategy)
        writer.endObject()}

    /**
     * 33 is the exact length of "GeneratedJsonAdapter(PushMessage)": 21 characters for the prefix
     * and parenthesis, 11 for the name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PushMessage").append(')')
    }
}
