/*
 * Serializes RequestPipelineData, whose body parameter has a default, so reading must record
 * whether body appeared in the JSON. fromJson tracks this in a bit mask. If body was read, the
 * constructor is called directly. Otherwise Kotlin's defaults-aware constructor is called through
 * reflection, so the class applies its own default for body. apiCode is required on both paths,
 * while body may be any JSON value, null included.
 */
package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RequestPipelineDataJsonAdapter(moshi: Moshi) : JsonAdapter<RequestPipelineData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("apiCode", "body")

    private val apiCodeAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "apiCode")

    private val bodyAdapter: JsonAdapter<Any> =
        moshi.adapter(Any::class.java, emptySet(), "body")

    @Volatile
    private var constructorRef: Constructor<RequestPipelineData>? = null

    override fun fromJson(reader: JsonReader): RequestPipelineData {
        // All bits set means every defaulted parameter keeps its default. Bit 1 (value 2) stands
        // for body, the second constructor parameter.
        var mask = -1
        var apiCode: String? = null
        var body: Any? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> apiCode = apiCodeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("apiCode", "apiCode", reader)
                1 -> {
                    // A body given as JSON null is stored as null and still counts as supplied.
                    body = bodyAdapter.fromJson(reader)
                    mask = mask and 2.inv()   // body was read, so its default is not used
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (mask == -3) {   // every defaulted parameter was read -> bit-mask = 0xFFFFFFFD
            return RequestPipelineData(
                apiCode = apiCode ?: throw Util.missingProperty("apiCode", "apiCode", reader),
                body = body
            )
        }

        // The parameter list is the two properties, then the Int mask, then the marker type that
        // Kotlin appends to constructors with default arguments.
        val cc = constructorRef ?: RequestPipelineData::class.java
            .getDeclaredConstructor(
                String::class.java,
                Any::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // For {"apiCode":"x"} the mask stays -1, so bit 1 tells the constructor to substitute
        // body's default. The trailing null fills the marker slot.
        return cc.newInstance(
            apiCode ?: throw Util.missingProperty("apiCode", "apiCode", reader),
            body,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: RequestPipelineData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("apiCode")
        apiCodeAdapter.toJson(writer, value.apiCode)
        writer.name("body")
        bodyAdapter.toJson(writer, value.body)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RequestPipelineData)"
}
