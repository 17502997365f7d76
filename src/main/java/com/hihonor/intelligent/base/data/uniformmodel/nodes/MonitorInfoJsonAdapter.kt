/*
 * Converts MonitorInfo to and from a JSON object, handing each list to a Moshi list adapter
 * resolved once when the adapter is built. fromJson matches keys through the options table, whose
 * index order must match the when branches, and toJson writes both keys in the same fixed order.
 * Both properties are nullable, so absent keys just leave null and no presence check is needed.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MonitorInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MonitorInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "trackList",
        "adCommonTracks",
    )

    /**
     * MutableList and List are both java.util.List at runtime, so this asks Moshi for its
     * List<Track> collection adapter; the last argument names the field for that lookup.
     */
    private val trackListAdapter: JsonAdapter<List<Track>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Track::class.java,
            ),
            emptySet(),
            "trackList",
        )

    private val adCommonTracksAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java,
            ),
            emptySet(),
            "adCommonTracks",
        )

    override fun fromJson(reader: JsonReader): MonitorInfo {
        var trackList: List<Track>? = null
        var adCommonTracks: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their values; a repeated key overwrites
            // the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                0 -> trackList = trackListAdapter.fromJson(reader)
                1 -> adCommonTracks = adCommonTracksAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MonitorInfo(
            trackList,
            adCommonTracks,
        )
    }

    override fun toJson(writer: JsonWriter, value_: MonitorInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trackList")
        trackListAdapter.toJson(writer, value_.trackList)
        writer.name("adCommonTracks")
        adCommonTracksAdapter.toJson(writer, value_.adCommonTracks)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(MonitorInfo)"
}
