/*
 * Converts MonitorInfo to and from JSON with Moshi. fromJson stores each of the four known keys in
 * a local and clears one mask bit per key read. When all four arrived it calls the constructor
 * directly; otherwise it calls the cached defaults constructor with the mask, so absent fields
 * take their declared defaults. toJson writes all four keys in order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MonitorInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MonitorInfo>() {

    private val options = JsonReader.Options.of(
        "trackList", "adCommonTracks", "jsEngineEvents", "trackData"
    )

    /**
     * The parameterized List<TrackList> type lets Moshi build a list adapter that hands each
     * element to the TrackList adapter.
     */
    private val trackListAdapter = moshi.adapter<List<TrackList>>(
        Types.newParameterizedType(List::class.java, TrackList::class.java),
        emptySet(),
        "trackList"
    )
    /**
     * Reads arbitrary JSON into Moshi's generic values such as maps, lists, strings, numbers and
     * booleans; it is shared by adCommonTracks and jsEngineEvents.
     */
    private val objectAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "adCommonTracks")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "trackData")

    override fun fromJson(reader: JsonReader): MonitorInfo {
        reader.beginObject()
        var trackList: List<TrackList>? = null
        var adCommonTracks: Any? = null
        var jsEngineEvents: Any? = null
        var trackData: String? = null
        // Bit i is cleared when key i is read; the bits still set tell the defaults constructor
        // which parameters to default.
        var mask = 0xFFFFFFFF.toInt()

        while (reader.hasNext()) {
            val index = reader.selectName(options)
            if (index != -1) {
                when (index) {
                    0 -> {
                        trackList = trackListAdapter.fromJson(reader)
                        mask = mask and 0xFFFFFFFE.toInt()
                    }
                    1 -> {
                        adCommonTracks = objectAdapter.fromJson(reader)
                        mask = mask and 0xFFFFFFFD.toInt()
                    }
                    2 -> {
                        jsEngineEvents = objectAdapter.fromJson(reader)
                        mask = mask and 0xFFFFFFFB.toInt()
                    }
                    3 -> {
                        trackData = stringAdapter.fromJson(reader)
                        mask = mask and 0xFFFFFFF7.toInt()
                    }
                    else -> {
                    }
                }
            } else {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()

        // 0xFFFFFFF0 means bits 0 to 3 were all cleared. Example: input with only trackData gives
        // 0xFFFFFFF7, so bits 0 to 2 stay set and the first three fields fall back to their null
        // defaults.
        if (mask == 0xFFFFFFF0.toInt()) { // All fields present
             return MonitorInfo(trackList,adCommonTracks,jsEngineEvents,trackData)
        }

        val constructor = constructorRef ?: run {
            // The parameters are the four fields, the primitive int mask and a marker type; the
            // trailing null in newInstance fills the marker slot.
            MonitorInfo::class.java.getDeclaredConstructor(List::class.java, Any::class.java, Any::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        }
        return constructor.newInstance(trackList, adCommonTracks, jsEngineEvents, trackData, mask, null)
    }

    override fun toJson(writer: JsonWriter, structure: MonitorInfo?) {
        if (structure == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trackList")
        trackListAdapter.toJson(writer, structure.trackList)
        writer.name("adCommonTracks")
        objectAdapter.toJson(writer, structure.adCommonTracks)
        writer.name("jsEngineEvents")
        objectAdapter.toJson(writer, structure.jsEngineEvents)
        writer.name("trackData")
        stringAdapter.toJson(writer, structure.trackData)
        writer.endObject()
    }

    /**
     * Volatile so the cached constructor is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<MonitorInfo>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("MonitorInfo").append(')')
    }
}
