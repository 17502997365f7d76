/*
 * Reads and writes WebBean as a JSON object with two nullable strings, appName and url, through
 * Moshi. Reading matches each key against a fixed option table, skips unknown keys and assigns
 * only the fields that actually appeared, so missing keys keep WebBean's own defaults. Writing
 * always emits both keys and rejects a null bean.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Objects

/**
 * Json适配类
 */
class WebBeanJsonAdapter(moshi: Moshi) : JsonAdapter<WebBean>() {
    /**
     * selectName returns the position in this list, so 0 means appName and 1 means url in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appName", "url")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "appName")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("WebBean").append(')')
    }

    override fun fromJson(reader: JsonReader): WebBean {
        var appName: String? = null
        var url: String? = null
        // These flags tell a key sent as null apart from an absent key: {"url":null} sets url to
        // null, while {} leaves it untouched.
        var appNameSet = false
        var urlSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    appNameSet = true
                }
                1 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    urlSet = true
                }
                -1 -> {
                    // -1 means no option matched, so both the unknown name and its whole value are
                    // consumed.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WebBean().apply {
            if (appNameSet) this.appName = appName
            if (urlSet) this.url = url
        }
    }

    override fun toJson(writer: JsonWriter, value_: WebBean?) {
        // A null bean throws here; nullable values need the adapter's nullSafe() wrapper.
        Objects.requireNonNull(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value_!!.appName)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
