/*
 * Maps MultiDataSource to and from a JSON object with six keys. Three keys are renamed to
 * differently named properties when reading and renamed back when writing. The four string keys
 * share one String adapter, and the long and int fields use boxed adapters to match the nullable
 * Long and Int properties. Every property is optional: missing keys leave null, unknown keys are
 * skipped, and a null entity cannot be written.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

class MultiDataSourceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MultiDataSource>() {
    /**
     * Indices 0 to 5 are the branch values in fromJson, and the names are JSON keys, not property
     * names.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "resourceType",
            "sourceType",
            "dataId",
            "adid",
            "eventTimeMs",
            "eventLocation",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "resourceType",
        )

    /**
     * The name passed here is the property name evTimeStamp, while the JSON key this adapter reads
     * is eventTimeMs.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "evTimeStamp",
        )

    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "eventLocation",
        )

    /**
     * The locals are named after JSON keys and renamed when the entity is built. For example,
     * {"sourceType":"a","adid":"b"} yields dataChannelType "a" and adId "b", with the other four
     * properties null.
     */
    override fun fromJson(reader: JsonReader): MultiDataSource {
        reader.beginObject()
        var resourceType: String? = null
        var sourceType: String? = null
        var dataId: String? = null
        var adid: String? = null
        var eventTimeMs: Long? = null
        var eventLocation: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> resourceType = stringAdapter.fromJson(reader)
                1 -> sourceType = stringAdapter.fromJson(reader)
                2 -> dataId = stringAdapter.fromJson(reader)
                3 -> adid = stringAdapter.fromJson(reader)
                4 -> eventTimeMs = longAdapter.fromJson(reader)
                5 -> eventLocation = integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MultiDataSource(
            resourceType = resourceType,
            dataChannelType = sourceType,
            dataId = dataId,
            adId = adid,
            evTimeStamp = eventTimeMs,
            eventLocation = eventLocation,
        )
    }

    /**
     * Writes the JSON key names rather than the property names, so fromJson can read this output
     * back.
     */
    override fun toJson(
        writer: JsonWriter,
        value: MultiDataSource?
    ) = Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.").run {
        writer.beginObject()
        writer.name("resourceType")
        stringAdapter.toJson(writer, value!!.resourceType)
        writer.name("sourceType")
        stringAdapter.toJson(writer, value.dataChannelType)
        writer.name("dataId")
        stringAdapter.toJson(writer, value.dataId)
        writer.name("adid")
        stringAdapter.toJson(writer, value.adId)
        writer.name("eventTimeMs")
        longAdapter.toJson(writer, value.evTimeStamp)
        writer.name("eventLocation")
        integerAdapter.toJson(writer, value.eventLocation)
        writer.endObject()
        return@run
    }

    /**
     * A capacity of 37 is the length of GeneratedJsonAdapter(MultiDataSource).
     */
    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("MultiDataSource").append(')')
        }
}
