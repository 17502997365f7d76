/*
 * Converts Filter to and from a JSON object with the single key resourceTypes. That key is read
 * and written through a List<String> adapter taken from the supplied Moshi.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FilterJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Filter>() {
    private val options: JsonReader.Options = JsonReader.Options.of("resourceTypes")

    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "supResourceType")

    override fun toString(): String = "GeneratedJsonAdapter(Filter)"

    /**
     * Any other key is skipped. If resourceTypes is absent or null, supResourceType is null, and a
     * repeated key keeps the last value read.
     */
    override fun fromJson(reader: JsonReader): Filter {
        var resourceTypes: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> resourceTypes = listOfStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Filter(supResourceType = resourceTypes)
    }

    /**
     * Throws on a null Filter; otherwise the list is always written under resourceTypes, whether
     * it is null or not.
     */
    override fun toJson(writer: JsonWriter, value_: Filter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resourceTypes")
        listOfStringAdapter.toJson(writer, value_.supResourceType)
        writer.endObject()
    }
}
