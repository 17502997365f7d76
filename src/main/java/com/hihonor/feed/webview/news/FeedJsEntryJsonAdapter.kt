/*
 * Moshi adapter for FeedJsEntry<T> that hands the payload to an adapter for the one concrete type
 * argument it is built with. Reading and writing both go through the single key data.
 */
package com.hihonor.feed.webview.news

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Type

class FeedJsEntryJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<FeedJsEntry<T>>() {
    init {
        // An adapter for FeedJsEntry<Screen> is built with the types [Screen]; any other count of
        // types fails here.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received " +
                    types.size
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val dataAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

    override fun fromJson(reader: JsonReader): FeedJsEntry<T> {
        var data_: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for data and -1 for any other key, which is skipped together with
            // its value; a repeated data key overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> data_ = dataAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A JSON null for data fails at the read above, and a missing data key fails here.
        return FeedJsEntry(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: FeedJsEntry<T>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 33 is the exact length of the result: 21 characters for the opening part, 11
        // for FeedJsEntry and 1 for the closing parenthesis.
        return StringBuilder(33)
            .append("GeneratedJsonAdapter(")
            .append("FeedJsEntry")
            .append(')')
            .toString()
    }
}
