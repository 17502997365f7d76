/*
 * Converts SearchHotWordJson to and from a JSON object with the single key configSwitch, using
 * Moshi's string adapter. fromJson records in a bit mask whether that key was seen. It then builds
 * the object through the normal constructor, or through a reflective default-arguments constructor
 * cached in constructorRef when the key was absent.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SearchHotWordJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchHotWordJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("configSwitch")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "configSwitch")

    /**
     * Looked up on first use and shared across threads; a race only repeats the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SearchHotWordJson>? = null

    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("SearchHotWordJson")
            append(')')
        }

    override fun fromJson(reader: JsonReader): SearchHotWordJson {
        reader.beginObject()
        var configSwitch: String? = null
        // Bit 0 set means configSwitch was not read, so its default applies; clearing the bit
        // turns -1 into -2.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                 -1 -> {
                     // Unknown name, skip.
                     reader.skipName()
                     reader.skipValue()
                 }
                0 -> {
                    configSwitch = stringAdapter.fromJson(reader)
                    // Cleared even when the JSON value is null, so an explicit null replaces the
                    // default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        return if (mask0 == -2) {
            SearchHotWordJson(
                configSwitch = configSwitch
            )
        } else {
            // Reached only when the key is missing: mask0 stays -1, and the trailing null fills
            // the marker parameter.
            val localConstructor: Constructor<SearchHotWordJson> = this.constructorRef ?:
                SearchHotWordJson::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(
                configSwitch,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, `value`: SearchHotWordJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(("configSwitch"))
        this.stringAdapter.toJson(writer, value.configSwitch)
        writer.endObject()
    }
}
