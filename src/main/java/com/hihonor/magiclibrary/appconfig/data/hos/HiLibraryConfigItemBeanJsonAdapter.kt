/*
 * Maps HiLibraryConfigItemBean to and from a JSON object with keys "key", "value" and "version".
 * Both string fields share one nullable String adapter, and version uses a nullable boxed Int
 * adapter. fromJson accepts keys in any order, ignores unknown ones and leaves missing ones null.
 * toJson writes all three keys in order and throws on a null bean.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HiLibraryConfigItemBeanJsonAdapter(moshi: Moshi) : JsonAdapter<HiLibraryConfigItemBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value", "version")

    /**
     * Requested under the name "key" but reused for the value field too, since both fields are
     * nullable strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "key")

    private val versionAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "version")

    override fun toString(): String = "GeneratedJsonAdapter(HiLibraryConfigItemBean)"

    override fun fromJson(reader: JsonReader): HiLibraryConfigItemBean {
        var key: String? = null
        var value: String? = null
        var version: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> key = stringAdapter.fromJson(reader)
                1 -> value = stringAdapter.fromJson(reader)
                // Example: {"version":3,"extra":[1],"key":"a"} yields key "a", value null and
                // version 3, with extra skipped.
                2 -> version = versionAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HiLibraryConfigItemBean(
            key = key,
            value = value,
            version = version
        )
    }

    override fun toJson(writer: JsonWriter, value_: HiLibraryConfigItemBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("version")
        versionAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}
