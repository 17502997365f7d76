/*
 * Converts a StayActionJson to and from a JSON object. The required longs eventTime and stayTime
 * are checked for null and for absence. The nullable fromInfoId and percent are taken as read, so
 * an absent key and an explicit null both give null. Unknown keys are skipped. Writing always
 * names all four keys.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import unnamed.InfoIdJson

class StayActionJsonJsonAdapter(moshi: Moshi) : JsonAdapter<StayActionJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("fromInfoId", "eventTime",
            "stayTime", "percent")

    /**
     * The adapter is typed as nullable, so a JSON null yields a null fromInfoId instead of an
     * error.
     */
    private val fromInfoIdAdapter: JsonAdapter<InfoIdJson?> = moshi.adapter(InfoIdJson::class.java,
        emptySet(), "fromInfoId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "eventTime")

    /**
     * javaObjectType requests the boxed Integer adapter, which can hold the null that a primitive
     * Int cannot.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "percent")

    override fun toString(): String = "GeneratedJsonAdapter(StayActionJson)"

    @Suppress("ReturnCount", "LongMethod", "UseIfInsteadOfWhen", "MaxLineLength")
    override fun fromJson(reader: JsonReader): StayActionJson {
        reader.beginObject()
        var fromInfoId: InfoIdJson? = null
        var eventTime: Long? = null
        var stayTime: Long? = null
        var percent: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // There is no null check here, because fromInfoId is allowed to be null.
                0 -> fromInfoId = fromInfoIdAdapter.fromJson(reader)
                1 -> {
                    // eventTime and stayTime share one Long adapter. A JSON null in either key
                    // throws unexpectedNull.
                    eventTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime", "eventTime", reader)
                }

                2 -> {
                    stayTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stayTime", "stayTime", reader)
                }

                3 -> percent = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // fromInfoId and percent pass through unchanged. If the keys never appeared, they are
        // still null from their initial values.
        return StayActionJson(
            fromInfoId = fromInfoId,
            eventTime = eventTime ?: throw Util.missingProperty("eventTime", "eventTime", reader),
            stayTime = stayTime ?: throw Util.missingProperty("stayTime", "stayTime", reader),
            percent = percent
        )
    }

    override fun toJson(writer: JsonWriter, value_: StayActionJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The name is written even when the value is null. With serializeNulls off, the JsonWriter
        // drops the name together with the null.
        writer.name("fromInfoId")
        fromInfoIdAdapter.toJson(writer, value_.fromInfoId)
        writer.name("eventTime")
        longAdapter.toJson(writer, value_.eventTime)
        writer.name("stayTime")
        longAdapter.toJson(writer, value_.stayTime)
        writer.name("percent")
        nullableIntAdapter.toJson(writer, value_.percent)
        writer.endObject()
    }
}
