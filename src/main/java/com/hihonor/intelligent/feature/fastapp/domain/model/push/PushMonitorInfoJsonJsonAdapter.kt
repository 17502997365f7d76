/*
 * Converts PushMonitorInfoJson to and from JSON using two list adapters. fromJson records which
 * keys were present in a bit mask. When both keys appear, it calls the primary constructor.
 * Otherwise it calls Kotlin's default-argument constructor, found by reflection and cached in
 * constructorRef, so that missing keys take the data class defaults.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PushMonitorInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushMonitorInfoJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("trackList",
            "adCommonTracks")

    private val nullableListOfPushTrackListJsonAdapter:
            JsonAdapter<List<PushTrackListJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            PushTrackListJson::class.java), emptySet(), "trackList")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "adCommonTracks")

    @Volatile
    private var constructorRef: Constructor<PushMonitorInfoJson>? = null

    public override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("PushMonitorInfoJson").append(')')
        }

    public override fun fromJson(reader: JsonReader): PushMonitorInfoJson {
        reader.beginObject()
        var trackList: List<PushTrackListJson>? = null
        var adCommonTracks: List<String>? = null
        // The mask starts with all bits set, at -1. Reading key 0 clears bit 0 and reading key 1
        // clears bit 1. A bit that is still set means that parameter should take its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    trackList = nullableListOfPushTrackListJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    adCommonTracks = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The value 0xfffffffc means bits 0 and 1 are both cleared, so both keys were present and
        // no default is needed.
        if (mask0 == 0xfffffffc.toInt()) {
            return PushMonitorInfoJson(
                trackList = trackList,
                adCommonTracks = adCommonTracks
            )
        } else {
            val localConstructor: Constructor<PushMonitorInfoJson>? =
                this.constructorRef
            // The lookup signature is the two List parameters, an int mask and Moshi's constructor
            // marker. This matches the parameter shape of Kotlin's synthetic default-argument
            // constructor.
            val constructor = localConstructor ?:
                    PushMonitorInfoJson::class.java.getDeclaredConstructor(List::class.java,
                            List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Example: if only trackList is present, the mask is 0xfffffffe. Bit 1 is still set,
            // so adCommonTracks takes its declared default of null. The final null fills the
            // marker parameter.
            return constructor.newInstance(
                trackList,
                adCommonTracks,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: PushMonitorInfoJson?) {
        // A null value throws instead of writing JSON null. The nullSafe wrapper named in the
        // message handles nulls.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trackList")
        // Both keys are always written, in the same order as the options list.
        nullableListOfPushTrackListJsonAdapter.toJson(writer, value.trackList)
        writer.name("adCommonTracks")
        nullableListOfStringAdapter.toJson(writer, value.adCommonTracks)
        writer.endObject()
    }
}
