/*
 * Converts MineRequestParam to and from a JSON object with the required keys strategy and
 * requestPipeline. It uses a String adapter and a List<RequestPipelineData> adapter taken from
 * Moshi at construction. No defaults exist to fill, so fromJson calls the constructor directly and
 * fails on either key being absent or null.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MineRequestParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MineRequestParam>() {

    private val options: JsonReader.Options = JsonReader.Options.of("strategy", "requestPipeline")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "strategy")

    /**
     * MutableList::class.java is java.util.List, the same raw class that Kotlin's List maps to, so
     * the parameterized type matches the declared property.
     */
    private val requestPipelineAdapter: JsonAdapter<List<RequestPipelineData>> =
        moshi.adapter<List<RequestPipelineData>>(Types.newParameterizedType(MutableList::class.java,
            RequestPipelineData::class.java), emptySet(), "requestPipeline")

    override fun fromJson(reader: JsonReader): MineRequestParam {
        reader.beginObject()
        var strategy: String? = null
        var requestPipeline: List<RequestPipelineData>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once through unexpectedNull, and a repeated key
                // overwrites the earlier value.
                0 -> strategy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strategy", "strategy",
                    reader)

                1 -> requestPipeline = requestPipelineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestPipeline",
                    "requestPipeline", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its variable null, which throws through missingProperty only
        // after the whole object has been consumed.
        return MineRequestParam(
            strategy = strategy ?: throw Util.missingProperty("strategy", "strategy", reader),
            requestPipeline = requestPipeline ?: throw Util.missingProperty("requestPipeline", "requestPipeline", reader)
        )
    }

    /**
     * Both keys are always written, in this order.
     */
    override fun toJson(writer: JsonWriter, value: MineRequestParam?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("strategy")
        stringAdapter.toJson(writer, value.strategy)
        writer.name("requestPipeline")
        requestPipelineAdapter.toJson(writer, value.requestPipeline)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("MineRequestParam").append(')')
        }
    }
}
