/*
 * Converts AppsToUpdate to and from JSON objects with the keys "totalCount" and "updateList".
 * Reading matches each name by index through the options table, sends the value to the Int or List
 * delegate, skips unknown keys and builds the model after the object closes. Writing always emits
 * both keys in order. The list delegate is built from a parameterized type, so each element goes
 * through the adapter Moshi resolves for Update.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AppsToUpdateJsonAdapter(moshi: Moshi) : JsonAdapter<AppsToUpdate>() {
    /**
     * The index order is totalCount 0 and updateList 1; any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalCount", "updateList")

    /**
     * The boxed Integer adapter lets a JSON null become a null count.
     */
    private val totalCountAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, setOf(), "totalCount"
    )

    /**
     * The parameterized List<Update> type makes each element parse as an Update rather than a
     * generic map.
     */
    private val updateListAdapter: JsonAdapter<List<Update>?> = moshi.adapter(Types.
    newParameterizedType(List::class.java, Update::class.java), setOf(), "updateList")

    override fun fromJson(reader: JsonReader): AppsToUpdate {
        var totalCount: Int? = null
        var updateList: List<Update>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> totalCount = this.totalCountAdapter.fromJson(reader)
                1 -> updateList = this.updateListAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys missing from the input leave their fields null, so {} parses to AppsToUpdate(null,
        // null).
        return AppsToUpdate(
            totalCount = totalCount,
            updateList = updateList
        )
    }

    override fun toJson(writer: JsonWriter, value: AppsToUpdate?) {
        // A null object is refused here, and nullSafe() is the way to write JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalCount")
        this.totalCountAdapter.toJson(writer, value.totalCount)

        writer.name("updateList")
        this.updateListAdapter.toJson(writer, value.updateList)

        writer.endObject()
    }

    /**
     * 34 is the exact length: 21 for the prefix, 12 for "AppsToUpdate" and 1 for ')'.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AppsToUpdate").append(')')
    }
}
