/*
 * Converts MixFastAppResponseEntity to and from a JSON object with the keys algoId, algoTraceId,
 * mixStrategy and resources. Both string keys share one String adapter. The resources list goes
 * through an adapter built for the parameterized MutableList<FastAppResponse> type. fromJson
 * accepts missing or unknown keys and leaves absent properties null, and toJson writes every key
 * in options order.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Objects

class MixFastAppResponseEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MixFastAppResponseEntity>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "algoId",
            "algoTraceId",
            "mixStrategy",
            "resources",
        )

    /**
     * Used for both algoId and algoTraceId, since both keys hold plain strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "algoId",
        )

    /**
     * javaObjectType asks for the boxed Integer adapter rather than the primitive int one.
     */
    private val integerAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "mixStrategy",
        )

    /**
     * Types.newParameterizedType keeps the element type, so each list entry is decoded as a
     * FastAppResponse and not left untyped.
     */
    private val resourcesAdapter: JsonAdapter<MutableList<FastAppResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                FastAppResponse::class.java,
            ),
            emptySet(),
            "resources",
        )

    override fun fromJson(reader: JsonReader): MixFastAppResponseEntity {
        reader.beginObject()
        var algoId: String? = null
        var algoTraceId: String? = null
        var mixStrategy: Int? = null
        var resources: MutableList<FastAppResponse>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> algoId = stringAdapter.fromJson(reader)
                1 -> algoTraceId = stringAdapter.fromJson(reader)
                2 -> mixStrategy = integerAdapter.fromJson(reader)
                3 -> resources = resourcesAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MixFastAppResponseEntity(
            algoId = algoId,
            algoTraceId = algoTraceId,
            mixStrategy = mixStrategy,
            resources = resources,
        )
    }

    /**
     * Fails with NullPointerException on a null entity before any output, then writes the four
     * keys in options order.
     */
    override fun toJson(
        writer: JsonWriter,
        value: MixFastAppResponseEntity?
    ) = Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.").run {
        writer.beginObject()
        writer.name("algoId")
        stringAdapter.toJson(writer, value!!.algoId)
        writer.name("algoTraceId")
        stringAdapter.toJson(writer, value.algoTraceId)
        writer.name("mixStrategy")
        integerAdapter.toJson(writer, value.mixStrategy)
        writer.name("resources")
        resourcesAdapter.toJson(writer, value.resources)
        writer.endObject()
        return@run
    }

    /**
     * A capacity of 46 equals the length of GeneratedJsonAdapter(MixFastAppResponseEntity).
     */
    override fun toString(): String =
        buildString(46) {
            append("GeneratedJsonAdapter(").append("MixFastAppResponseEntity").append(')')
        }
}
