/*
 * Maps JSON objects to and from MediumIconBean using Moshi, for five string keys. fromJson reads
 * the object once, matches each key against a fixed name table, and holds the values in locals
 * along with a flag for each key that appeared. Only after the closing brace does it build the
 * bean and copy in the keys that were seen. toJson writes the same five keys in the same order,
 * and every value goes through one shared nullable string adapter.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MediumIconBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediumIconBean>() {

    /**
     * selectName returns a key's position in this list, so branches 0 to 4 in fromJson depend on
     * this exact order. Adding or reordering a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cpBrand", "heightPixels",
        "integritySign", "url", "widthPixels")

    /**
     * One adapter handles every string key. The trailing name is only the label Moshi attaches to
     * lookup errors, so the other string fields also rely on it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "cpBrand")

    override fun toString(): String = "GeneratedJsonAdapter(MediumIconBean)"

    override fun fromJson(reader: JsonReader): MediumIconBean {
        reader.beginObject()
        var cpBrand: String? = null
        var heightPixels: String? = null
        var integritySign: String? = null
        var url: String? = null
        var widthPixels: String? = null
        // The flags tell a key sent as JSON null apart from an absent key. For example,
        // {"url":null} sets urlSet and overwrites result.url with null, while a body without "url"
        // leaves whatever the no-arg constructor assigned.
        var cpBrand1Set = false
        var heightPixelsSet = false
        var integritySignSet = false
        var urlSet = false
        var widthPixelsSet = false
        // A key that appears twice is read again and overwrites its local, so the last occurrence
        // wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cpBrand = nullableStringAdapter.fromJson(reader)
                    cpBrand1Set = true
                }
                1 -> {
                    heightPixels = nullableStringAdapter.fromJson(reader)
                    heightPixelsSet = true
                }
                2 -> {
                    integritySign = nullableStringAdapter.fromJson(reader)
                    integritySignSet = true
                }
                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    urlSet = true
                }
                4 -> {
                    widthPixels = nullableStringAdapter.fromJson(reader)
                    widthPixelsSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consuming the closing brace here leaves the reader positioned after this object, which
        // an enclosing list or object adapter needs before it reads its next element.
        reader.endObject()
        val result = MediumIconBean()
        if (cpBrand1Set) {
            result.cpBrand = cpBrand
        }
        if (heightPixelsSet) {
            result.heightPixels = heightPixels
        }
        if (integritySignSet) {
            result.integritySign = integritySign
        }
        if (urlSet) {
            result.url = url
        }
        if (widthPixelsSet) {
            result.widthPixels = widthPixels
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: MediumIconBean?) {
        // A null bean is rejected instead of being written as JSON null, so callers that may pass
        // null have to wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("cpBrand")
        // A null field is handed to the string adapter, which emits JSON null, or drops the key
        // when the writer is not set to serialize nulls.
        nullableStringAdapter.toJson(writer, value.cpBrand)
        writer.name("heightPixels")
        nullableStringAdapter.toJson(writer, value.heightPixels)
        writer.name("integritySign")
        nullableStringAdapter.toJson(writer, value.integritySign)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("widthPixels")
        nullableStringAdapter.toJson(writer, value.widthPixels)
        writer.endObject()
    }
}
