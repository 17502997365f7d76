/*
 * Converts NativeAppBean to and from JSON with Moshi for four string keys. fromJson collects
 * appName, minVersion, pkgName and url into locals in a single pass, skipping anything else. It
 * then creates the bean and assigns only the keys that were actually present. toJson always emits
 * all four keys through the same string adapter, so the two directions stay symmetric apart from
 * absent and null keys.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NativeAppBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NativeAppBean>() {

    /**
     * The index that selectName returns from this table picks the branch in fromJson, so the name
     * order and the branch numbers must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appName", "minVersion",
        "pkgName", "url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "appName")

    override fun toString(): String = "GeneratedJsonAdapter(NativeAppBean)"

    override fun fromJson(reader: JsonReader): NativeAppBean {
        reader.beginObject()
        var appName: String? = null
        var minVersion: String? = null
        var pkgName: String? = null
        var url: String? = null
        // An explicit "pkgName":null still sets its flag and clears the field, while a missing key
        // leaves the constructor default in place.
        var appName1Set = false
        var minVersionSet = false
        var pkgNameSet = false
        var urlSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    appName1Set = true
                }
                1 -> {
                    minVersion = nullableStringAdapter.fromJson(reader)
                    minVersionSet = true
                }
                2 -> {
                    pkgName = nullableStringAdapter.fromJson(reader)
                    pkgNameSet = true
                }
                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    urlSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value are consumed, including nested objects or
                    // arrays, so unknown keys cannot desynchronize the reader.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The bean is created only after the whole object has been read, so a parse failure
        // partway through never yields a half-filled instance.
        val result = NativeAppBean()
        if (appName1Set) {
            result.appName = appName
        }
        if (minVersionSet) {
            result.minVersion = minVersion
        }
        if (pkgNameSet) {
            result.pkgName = pkgName
        }
        if (urlSet) {
            result.url = url
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: NativeAppBean?) {
        // A null input is refused outright, and writing nullable beans needs the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("minVersion")
        nullableStringAdapter.toJson(writer, value.minVersion)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value.pkgName)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
