/*
 * Maps AdvertiseMonitorInfoJson to and from a JSON object that holds two arrays: trackList, made
 * of AdvertiseTrackListJson items, and adCommonTracks, made of strings. Each list adapter is
 * requested from Moshi for a parameterized List type built with Types, so Moshi converts the
 * elements. Reading skips unknown keys and tracks which of the two keys appeared in a mask. It
 * calls the constructor directly when both appeared and the cached default-argument constructor
 * otherwise, while writing always emits both keys.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * 广告监测信息的适配器
 */
class AdvertiseMonitorInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseMonitorInfoJson>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("trackList", "adCommonTracks")

    /**
     * Types.newParameterizedType keeps the element type, which List::class.java alone would lose
     * to erasure, so Moshi can choose the element adapter.
     */
    private val trackListAdapter: JsonAdapter<List<AdvertiseTrackListJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AdvertiseTrackListJson::class.java),
            emptySet(),
            "trackList"
        )

    private val adCommonTracksAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "adCommonTracks"
        )

    @Volatile
    private var constructorRef: Constructor<AdvertiseMonitorInfoJson>? = null

    override fun toString(): String =
        buildString(46) { append("GeneratedJsonAdapter(").append("AdvertiseMonitorInfoJson").append(')') }

    override fun fromJson(reader: JsonReader): AdvertiseMonitorInfoJson {
        // Bit 0 tracks trackList and bit 1 tracks adCommonTracks. An empty JSON object leaves the
        // mask at -1, so both properties fall back to null.
        var bits = -1
        var trackList: List<AdvertiseTrackListJson>? = null
        var adCommonTracks: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { trackList = trackListAdapter.fromJson(reader); bits = bits and 0xfffffffe.toInt() }
                1 -> { adCommonTracks = adCommonTracksAdapter.fromJson(reader); bits = bits and 0xfffffffd.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // 0xfffffffc has only the two low bits clear. For example, {"trackList":[]} leaves
        // 0xfffffffd, so adCommonTracks gets its null default through the reflective constructor.
        if (bits == 0xfffffffc.toInt()) {
            return AdvertiseMonitorInfoJson(trackList, adCommonTracks)
        } else {
            // The lookup names the raw List class twice because the JVM signature erases element
            // types. It runs once, and later calls reuse constructorRef.
            @Suppress("UNCHECKED_CAST")
            val ctor = constructorRef ?: AdvertiseMonitorInfoJson::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                Integer.TYPE,
                DefaultConstructorMarker::class.java
            ).also { constructorRef = it }
            return ctor.newInstance(trackList, adCommonTracks, bits, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseMonitorInfoJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trackList")
        trackListAdapter.toJson(writer, value.trackList)
        writer.name("adCommonTracks")
        adCommonTracksAdapter.toJson(writer, value.adCommonTracks)
        writer.endObject()
    }
}
