/*
 * Reads and writes RecallInfo, a JSON object whose only recognised key is recallList, and skips
 * every other key together with its value. The list itself is handled by a Moshi collection
 * adapter built for List<RecallBean>, which hands each element to the RecallBean adapter.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RecallInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RecallInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("recallList")

    /**
     * Types.newParameterizedType builds the generic List<RecallBean> type that Moshi needs to
     * choose a list adapter, since List::class.java alone carries no element type.
     */
    private val nullableListOfRecallBeanAdapter: JsonAdapter<List<RecallBean?>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RecallBean::class.java),
            emptySet(),
            "recallList"
        )

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("RecallInfo").append(')')
    }

    /**
     * An object without recallList, such as {}, yields a RecallInfo whose list is null rather than
     * empty.
     */
    override fun fromJson(reader: JsonReader): RecallInfo {
        var recallList: List<RecallBean?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> recallList = nullableListOfRecallBeanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RecallInfo(
            recallList = recallList
        )
    }

    override fun toJson(writer: JsonWriter, value_: RecallInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recallList")
        nullableListOfRecallBeanAdapter.toJson(writer, value_.recallList)
        writer.endObject()
    }
}
