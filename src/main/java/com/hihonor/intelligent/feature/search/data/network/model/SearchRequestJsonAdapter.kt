/*
 * Maps SearchRequest to and from a JSON object with one deviceType key and skips any other key on
 * read. A mask records whether deviceType appeared, so the data class default applies only when
 * the key was absent.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("deviceType")
    private val deviceTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "deviceType")
    @Volatile
    private var constructorRef: Constructor<SearchRequest>? = null

    override fun fromJson(reader: JsonReader): SearchRequest {
        var deviceType: String? = null
        // Bit 0x1 stands for deviceType, which is parameter 0. Reading the key clears it even when
        // the value is null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    deviceType = deviceTypeAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
            }
        }
        reader.endObject()
        // For example, {"deviceType":null} gives mask 0xfffffffe and calls SearchRequest(null)
        // directly. {} leaves the mask at -1, so the reflected constructor applies the default,
        // which is also null.
        return if (mask == 0xfffffffe.toInt()) {
            SearchRequest(deviceType)
        } else {
            // Looked up once by reflection and cached in constructorRef; the trailing marker
            // argument is passed as null.
            val constructor = this.constructorRef ?: SearchRequest::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            constructor.newInstance(deviceType, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceType")
        deviceTypeAdapter.toJson(writer, value_.deviceType)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("SearchRequest").append(')') }
}
