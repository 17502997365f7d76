/*
 * Maps RefreshDataRequest to a JSON object whose only recognised key, moduleList, holds an array.
 * A List<ModuleListRequest> adapter, resolved once from Moshi, reads and writes the whole list.
 * Element parsing and per-element validation therefore happen in whatever adapter Moshi uses for
 * ModuleListRequest, not in this class.
 */
package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RefreshDataRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RefreshDataRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("moduleList")

    /**
     * The parameterized type makes Moshi build a collection adapter that passes each array element
     * to the ModuleListRequest adapter. An empty array gives an empty list, which is accepted.
     */
    private val moduleListAdapter: JsonAdapter<List<ModuleListRequest>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ModuleListRequest::class.java),
            emptySet(),
            "moduleList"
        )

    override fun fromJson(reader: JsonReader): RefreshDataRequest {
        var moduleList: List<ModuleListRequest>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only a moduleList given as JSON null is refused here. An absent key is caught
                // after endObject by missingProperty.
                0 -> moduleList = moduleListAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("moduleList", "moduleList", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the required-field check, so any error from the check is
        // raised after the reader has moved past the whole object.
        reader.endObject()

        return RefreshDataRequest(
            moduleList = moduleList ?: throw Util.missingProperty("moduleList", "moduleList", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RefreshDataRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("moduleList")
        moduleListAdapter.toJson(writer, value.moduleList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RefreshDataRequest)"
}
