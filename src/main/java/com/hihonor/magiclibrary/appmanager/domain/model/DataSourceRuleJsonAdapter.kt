/*
 * Reads and writes DataSourceRule as a flat JSON object with the keys recallChannel, beginIndex,
 * minPresentationNum and priority. One String adapter handles the channel, and a single Int
 * adapter from the same Moshi instance serves all three numeric fields. fromJson collects each key
 * into a nullable local and skips unknown keys. It builds the rule only after endObject, and it
 * throws if any key is absent or JSON null. toJson writes all four keys in declaration order.
 */
package com.hihonor.magiclibrary.appmanager.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DataSourceRuleJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DataSourceRule>() {
    /**
     * selectName returns the position in this list, so indices 0 to 3 in fromJson must stay
     * aligned with this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recallChannel", "beginIndex", "minPresentationNum", "priority")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "recallChannel")

    /**
     * One Int adapter serves beginIndex, minPresentationNum and priority alike.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "beginIndex")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(")
        append("DataSourceRule")
        append(')')
    }

    override fun fromJson(reader: JsonReader): DataSourceRule {
        var recallChannel: String? = null
        var beginIndex: Int? = null
        var minPresentationNum: Int? = null
        var priority: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> recallChannel = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("recallChannel", "recallChannel", reader)
                // A null result is rejected here instead of falling back to zero, so every numeric
                // field must carry a real number.
                1 -> beginIndex = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("beginIndex", "beginIndex", reader)
                2 -> minPresentationNum = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("minPresentationNum", "minPresentationNum", reader)
                3 -> priority = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("priority", "priority", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"recallChannel":"x","beginIndex":0,"priority":1} reaches this point with
        // minPresentationNum still null and throws a missing-property error.
        return DataSourceRule(
                recallChannel = recallChannel ?: throw Util.missingProperty("recallChannel",
                        "recallChannel", reader),
                beginIndex = beginIndex ?: throw Util.missingProperty("beginIndex", "beginIndex",
                        reader),
                minPresentationNum = minPresentationNum ?: throw
                    Util.missingProperty("minPresentationNum", "minPresentationNum", reader),
                priority = priority ?: throw Util.missingProperty("priority", "priority", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: DataSourceRule?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recallChannel")
        stringAdapter.toJson(writer, value.recallChannel)
        writer.name("beginIndex")
        intAdapter.toJson(writer, value.beginIndex)
        writer.name("minPresentationNum")
        intAdapter.toJson(writer, value.minPresentationNum)
        writer.name("priority")
        intAdapter.toJson(writer, value.priority)
        writer.endObject()
    }
}
