/*
 * Reads and writes CommonConfigInfo as a JSON object. The subMethod field goes through a String
 * adapter and data through an Any adapter, both taken from the given Moshi instance. fromJson
 * accepts the keys in any order and skips unknown ones. It throws if either field is null or
 * absent. toJson writes both keys in a fixed order.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommonConfigInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommonConfigInfo>() {
    /**
     * selectName returns a key's position in this list (0 for subMethod, 1 for data), so the order
     * here must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subMethod", "data")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "subMethod")

    private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(${"CommonConfigInfo"})"

    override fun fromJson(reader: JsonReader): CommonConfigInfo {
        var subMethod: String? = null
        var data: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the name is not in options; the name and its whole value are
            // skipped, so extra keys are ignored. If a key repeats, its last value wins.
            when (reader.selectName(options)) {
                0 -> subMethod = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("subMethod", "subMethod", reader)
                // The Any adapter gives back plain structures, such as a Map for an object, a List
                // for an array and a Double for a number, so callers must cast data themselves.
                1 -> data = anyAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after the whole object has been consumed, so a missing
        // key throws at the end, with the reader's path.
        return CommonConfigInfo(
            subMethod = subMethod ?: throw Util.missingProperty("subMethod", "subMethod", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * A null value throws here; callers that need to write nulls must wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: CommonConfigInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subMethod")
        stringAdapter.toJson(writer, value.subMethod)
        writer.name("data")
        anyAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
