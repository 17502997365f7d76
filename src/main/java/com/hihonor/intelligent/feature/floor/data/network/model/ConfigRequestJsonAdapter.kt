/*
 * Converts ConfigRequest to and from JSON with Moshi, passing the single list member to a
 * List<String> adapter. Parsing skips unknown keys and uses a one-bit mask to record whether types
 * appeared. It then builds the object directly or through the cached synthetic defaults
 * constructor.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import java.lang.reflect.Constructor
import java.util.Objects
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Moshi

internal class ConfigRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("types")

    private val typesAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "types",
    )

    @Volatile
    private var constructorRef: Constructor<ConfigRequest>? = null

    override fun fromJson(reader: JsonReader): ConfigRequest? {
        reader.beginObject()
        var types: List<String>? = null
        // Bit 0 stands for types and is cleared once the key is read, which leaves 0xfffffffe.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    types = typesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }

        reader.endObject()
        // An empty object {} leaves mask0 at -1, so the reflective path runs and types takes its
        // default of null.
        return if (mask0 == 0xfffffffe.toInt()) {
            ConfigRequest(
                types = types,
            )
        } else {
            // Looked up once and cached. The parameters are the list, the int mask and the marker
            // type, matching the synthetic constructor.
            val localConstructor = constructorRef ?: ConfigRequest::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            localConstructor.newInstance(
                types,
                mask0,
                null,
            )
        }
    }

    /**
     * A null value is rejected before writing. The types name is always written, and its null
     * handling is left to the writer's settings.
     */
    override fun toJson(writer: JsonWriter, value: ConfigRequest?): Unit = Objects.requireNonNull<ConfigRequest>(
        value,
        "value_ was null! Wrap in .nullSafe() to write nullable values.",
    ).let { ConfigRequest ->
        writer.beginObject()
        writer.name("types")
        typesAdapter.toJson(writer, ConfigRequest.types)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ConfigRequest").append(')')
    }
}
