/*
 * Reads and writes ExtBizInfo as a JSON object with a single resourceSource key. fromJson records
 * in a bit mask whether that key appeared. If it did, fromJson calls the plain constructor;
 * otherwise it calls Kotlin's default-argument constructor, found once by reflection and cached,
 * so the declared default applies.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExtBizInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ExtBizInfo>() {
    private val options = JsonReader.Options.of("resourceSource")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "resourceSource")

    /**
     * Filled lazily; if two threads race, both find the same constructor, so either stored value
     * works.
     */
    @Volatile
    private var constructorRef: Constructor<ExtBizInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ExtBizInfo)"

    override fun fromJson(reader: JsonReader): ExtBizInfo {
        reader.beginObject()
        // Bit i is cleared once the i-th property has been read from the JSON
        var mask = -1
        var resourceSource: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    resourceSource = stringAdapter.fromJson(reader)
                    // Clearing bit 0 marks the key as present even when its value was JSON null.
                    mask = mask and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 0 cleared is -2, so this holds exactly when resourceSource was in the JSON.
        if (mask == -2) {
            return ExtBizInfo(resourceSource = resourceSource)
        }
        // Missing properties fall back to their defaults through the synthetic constructor
        val localConstructor: Constructor<ExtBizInfo> = this.constructorRef
            ?: ExtBizInfo::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Set bits in mask tell this constructor which parameters take their default; here the
        // mask is still -1, so resourceSource gets its default.
        return localConstructor.newInstance(resourceSource, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ExtBizInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("resourceSource")
        stringAdapter.toJson(writer, value.resourceSource)
        writer.endObject()
    }
}
