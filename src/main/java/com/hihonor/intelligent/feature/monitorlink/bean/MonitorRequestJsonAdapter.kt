/*
 * Converts MonitorRequest to and from a JSON object with the single key "serviceIds". The list
 * itself is handled by a List<String> adapter that Moshi provides. Reading makes one pass over the
 * object's keys, and writing always emits the key.
 */
package com.hihonor.intelligent.feature.monitorlink.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Objects

class MonitorRequestJsonAdapter(moshi: Moshi) : JsonAdapter<MonitorRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("serviceIds")

    private val serviceIdsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet<Annotation>(),
            "serviceIds"
        )

    override fun fromJson(reader: JsonReader): MonitorRequest {
        reader.beginObject()

        var serviceIds: List<String>? = null

        while (reader.hasNext()) {
            // selectName returns 0 for "serviceIds" and -1 for any other key. If the key repeats,
            // the later value overwrites the earlier one. If the key is absent, the list stays
            // null.
            when (reader.selectName(options)) {
                0 -> serviceIds = serviceIdsAdapter.fromJson(reader)
                -1 -> {
                    // 未识别的字段：按照“宽松读取”处理（自动跳过）
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return MonitorRequest(serviceIds = serviceIds)
    }

    override fun toJson(writer: JsonWriter, value: MonitorRequest?) {
        // A null value throws here instead of being written as JSON null, so callers that need
        // null support must wrap the adapter.
        Objects.requireNonNull<MonitorRequest?>(
            value,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )

        writer.beginObject()
        writer.name("serviceIds")
        serviceIdsAdapter.toJson(writer, value!!.serviceIds)
        writer.endObject()
    }

    /**
     * The capacity 36 is the exact length of "GeneratedJsonAdapter(MonitorRequest)": 21 + 14 + 1.
     */
    override fun toString(): String = buildString(36) {
        this.append("GeneratedJsonAdapter(").append("MonitorRequest").append(')')
    }
}
