/*
 * Converts AdWidgetStyleInfo to and from JSON by passing its download and liveliness objects to
 * the adapters Moshi returns for those types. Neither constructor parameter has a default, so
 * fromJson needs no mask or reflection; a missing key simply leaves null. toJson writes both names
 * every time and throws on a null value.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdWidgetStyleInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdWidgetStyleInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("download", "liveliness")

    private val downloadAdapter: JsonAdapter<AdDownloadStyleInfo?> =
            moshi.adapter(AdDownloadStyleInfo::class.java, emptySet(), "download")

    private val livelinessAdapter: JsonAdapter<AdLivelinessStyleInfo?> =
            moshi.adapter(AdLivelinessStyleInfo::class.java, emptySet(), "liveliness")

    /**
     * A repeated key overwrites the earlier value, and unknown keys are skipped together with
     * their values.
     */
    override fun fromJson(reader: JsonReader): AdWidgetStyleInfo {
        reader.beginObject()
        var download: AdDownloadStyleInfo? = null
        var liveliness: AdLivelinessStyleInfo? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> download = downloadAdapter.fromJson(reader)
                1 -> liveliness = livelinessAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdWidgetStyleInfo(
            download = download,
            liveliness = liveliness
        )
    }

    override fun toJson(writer: JsonWriter, info: AdWidgetStyleInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("download")
        downloadAdapter.toJson(writer, info.download)
        writer.name("liveliness")
        livelinessAdapter.toJson(writer, info.liveliness)
        writer.endObject()
    }

    /**
     * The capacity of 39 is 21 prefix characters, 17 for the class name and one bracket.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("AdWidgetStyleInfo").append(')') }
}
