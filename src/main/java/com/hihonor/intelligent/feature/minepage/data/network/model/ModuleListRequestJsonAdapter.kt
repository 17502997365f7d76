/*
 * Converts ModuleListRequest to and from a JSON object with the keys moduleCode, moduleStatus and
 * source. Each key has its own delegate adapter, which Moshi supplies once when this adapter is
 * constructed. fromJson collects the three values into nullable locals while it scans the object
 * and builds the request only after the object is closed. toJson writes the same three keys back
 * in a fixed order.
 */
package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ModuleListRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ModuleListRequest>() {
    /**
     * The index of each name is what selectName returns, so this order must match the when
     * branches below: 0 is moduleCode, 1 is moduleStatus and 2 is source.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("moduleCode", "moduleStatus", "source")

    private val moduleCodeAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "moduleCode")

    private val moduleStatusAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "moduleStatus")

    private val sourceAdapter: JsonAdapter<SourceRequest> =
        moshi.adapter(SourceRequest::class.java, emptySet(), "source")

    override fun fromJson(reader: JsonReader): ModuleListRequest {
        var moduleCode: String? = null
        var moduleStatus: Int? = null
        var source: SourceRequest? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null value fails here with unexpectedNull. A
                // repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> moduleCode = moduleCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "moduleCode",
                    "moduleCode",
                    reader
                )

                1 -> moduleStatus =
                    moduleStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "moduleStatus",
                        "moduleStatus",
                        reader
                    )

                2 -> source = sourceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "source",
                    "source",
                    reader
                )

                -1 -> {
                    // selectName leaves an unknown name unread, so skipName consumes it and
                    // skipValue then drops its value, however deeply nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that never appeared leaves its local null and fails with missingProperty. For
        // example, {"moduleCode":"a","moduleStatus":1} throws for source.
        return ModuleListRequest(
            moduleCode = moduleCode ?: throw Util.missingProperty("moduleCode", "moduleCode", reader),
            moduleStatus = moduleStatus ?: throw Util.missingProperty("moduleStatus", "moduleStatus", reader),
            source = source ?: throw Util.missingProperty("source", "source", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ModuleListRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("moduleCode")
        moduleCodeAdapter.toJson(writer, value.moduleCode)
        writer.name("moduleStatus")
        moduleStatusAdapter.toJson(writer, value.moduleStatus)
        writer.name("source")
        sourceAdapter.toJson(writer, value.source)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModuleListRequest)"
}
