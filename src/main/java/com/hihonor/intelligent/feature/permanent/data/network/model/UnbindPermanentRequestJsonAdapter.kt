/*
 * Reads and writes UnbindPermanentRequest as a JSON object whose serviceId field is required and
 * non-null. fromJson skips unknown fields and reads serviceId through a Moshi string adapter. It
 * throws as soon as serviceId is an explicit null, and throws again after the object closes if the
 * field never appeared. toJson writes the field unconditionally and rejects a null request.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@OptIn(ExperimentalStdlibApi::class)
class UnbindPermanentRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UnbindPermanentRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "serviceId",
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "serviceId",
    )

    override fun fromJson(reader: JsonReader): UnbindPermanentRequest {
        var serviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here fails at once, naming serviceId as both property and JSON
                    // name, along with the reader's position.
                    serviceId =
                        stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                                "serviceId",
                                "serviceId",
                                reader,
                            )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching here without any serviceId, e.g. from {}, throws a missing-property error
        // instead of building the object.
        return UnbindPermanentRequest(
            serviceId = serviceId ?: throw missingProperty(
                "serviceId",
                "serviceId",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: UnbindPermanentRequest?,
    ) {
        checkNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(").append("UnbindPermanentRequest").append(')') }
}
