/*
 * Reads and writes Filter as a JSON object with serviceTypes and recallChannel, both decoded by
 * one shared List<String> adapter. fromJson clears one mask bit for each key it finds. When both
 * keys appeared it calls the plain constructor. Otherwise it uses Kotlin's default-argument
 * constructor, looked up by reflection on first need and cached, so missing properties take their
 * declared defaults.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FilterJsonAdapter(moshi: Moshi) : JsonAdapter<Filter>() {
    private val options = JsonReader.Options.of("serviceTypes", "recallChannel")

    private val stringListAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "serviceTypes"
    )

    @Volatile
    private var constructorRef: Constructor<Filter>? = null

    override fun fromJson(reader: JsonReader): Filter {
        reader.beginObject()
        // Bit i is cleared once the i-th property has been read from the JSON
        var mask = -1
        var serviceTypes: List<String>? = null
        var recallChannel: List<String>? = null
        // Bit 0 stands for serviceTypes and bit 1 for recallChannel; a bit is cleared even when
        // the value is JSON null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    serviceTypes = stringListAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    recallChannel = stringListAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 and 1 from -1 gives -4, so only a JSON with both keys takes this path;
        // with only serviceTypes present, the mask is -2.
        if (mask == -4) {
            return Filter(
                serviceTypes = serviceTypes,
                recallChannel = recallChannel
            )
        }
        // Missing properties fall back to their defaults through the synthetic constructor
        val localConstructor: Constructor<Filter> = this.constructorRef
            ?: Filter::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The argument order must match the constructor lookup above: both lists, then the mask,
        // then the marker passed as null.
        return localConstructor.newInstance(serviceTypes, recallChannel, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: Filter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceTypes")
        stringListAdapter.toJson(writer, value.serviceTypes)
        writer.name("recallChannel")
        stringListAdapter.toJson(writer, value.recallChannel)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Filter)"
}
