/*
 * Moshi adapter that converts InfoIdJson to and from a JSON object with the keys groupId and
 * itemId, passing each value through one shared string adapter.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [InfoIdJson]
 */
class InfoIdJsonJsonAdapter(moshi: Moshi) : JsonAdapter<InfoIdJson>() {
    /**
     * Key order matters: selectName returns 0 for groupId and 1 for itemId, matching the branches
     * of the when below.
     */
    val options: JsonReader.Options = JsonReader.Options.of("groupId", "itemId")
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "groupId")

    /**
     * Invokes the constructor [InfoIdJson].
     */
    override fun fromJson(reader: JsonReader): InfoIdJson {
        reader.beginObject()
        var groupIdValue: String? = null
        var itemIdValue: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys, for which selectName returns -1, are skipped together with
                    // their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> groupIdValue = stringAdapter.fromJson(reader)

                1 -> itemIdValue = stringAdapter.fromJson(reader)

                else -> {}
            }
        }
        reader.endObject()
        // A key absent from the input leaves its value null, so {"itemId":"a"} yields groupId null
        // and itemId "a".
        return InfoIdJson(groupIdValue, itemIdValue)
    }

    override fun toJson(writer: JsonWriter, value: InfoIdJson?) {
        // A null value is rejected rather than written; callers must wrap the adapter in
        // nullSafe() for nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groupId")
        stringAdapter.toJson(writer, value.groupId)
        writer.name("itemId")
        stringAdapter.toJson(writer, value.itemId)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("InfoIdJson").append(')')
            .toString()
    }
}
