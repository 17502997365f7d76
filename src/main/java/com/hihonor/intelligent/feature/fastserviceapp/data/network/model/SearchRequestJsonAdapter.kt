/*
 * Converts SearchRequest to and from a JSON object with one optional key, "deviceType", whose
 * value goes through a nullable String adapter. fromJson uses a one-bit mask to note whether the
 * key was read. When it was, the plain constructor is called; otherwise the cached reflective
 * defaults constructor fills in the declared default.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for the [SearchRequest]
 */
public class SearchRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("deviceType")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "deviceType")

    @Volatile
    private var constructorRef: Constructor<SearchRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SearchRequest)"

    override fun fromJson(reader: JsonReader): SearchRequest {
        var deviceType: String? = null
        // Bit 0 stays set while deviceType has not been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    deviceType = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for "deviceType":null, because an explicit null
                    // counts as supplied.
                    mask0 = mask0 and (1.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return SearchRequest(
                deviceType
            )
        }
        // The constructor is looked up on first need and stored in the volatile field; concurrent
        // first calls may each look it up, and either result is kept.
        val localConstructor: Constructor<SearchRequest> = this.constructorRef ?:
                SearchRequest::class.java.getDeclaredConstructor(String::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        return localConstructor.newInstance(
            deviceType,
            mask0,
            null
        )
    }

    /**
     * Always writes the deviceType name; whether a null value is emitted depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: SearchRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceType")
        nullableStringAdapter.toJson(writer, value.deviceType)
        writer.endObject()
    }
}
