/*
 * Converts AreaListInfo to and from a JSON object with the keys "areaList" and "presetSpaceInfos".
 * Each value is handed to a list adapter built from the Moshi instance passed in. While reading, a
 * bit mask records which keys were seen. That mask decides between the plain constructor and a
 * cached reflective default-argument constructor. Writing always emits both keys in a fixed order.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AreaListInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AreaListInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("areaList", "presetSpaceInfos")

    private val areaListAdapter: JsonAdapter<List<AreaInfo>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        AreaInfo::class.java), emptySet(), "areaList")

    private val presetSpaceInfosAdapter: JsonAdapter<List<PresetSpaceInfo>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        PresetSpaceInfo::class.java), emptySet(), "presetSpaceInfos")

    @Volatile
    private var constructorRef: Constructor<AreaListInfo>? = null

    override fun fromJson(reader: JsonReader): AreaListInfo {
        var areaList: List<AreaInfo>? = null
        var presetSpaceInfos: List<PresetSpaceInfo>? = null
        // Every bit starts set. Reading "areaList" clears bit 0 and reading "presetSpaceInfos"
        // clears bit 1. If a key repeats, only its last value is kept.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are consumed together with their values so the loop stays
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    areaList = areaListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    presetSpaceInfos = presetSpaceInfosAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits were cleared, so both keys appeared. Example: a body with
        // only "areaList" leaves 0xfffffffe. The else branch then passes that mask, and Kotlin's
        // default-argument constructor fills presetSpaceInfos from its declared default.
        return if (mask0 == 0xfffffffc.toInt()) {
            AreaListInfo(
                areaList = areaList,
                presetSpaceInfos = presetSpaceInfos
            )
        } else {
            // The constructor lookup is cached in the volatile field. If two threads miss it at
            // once, each just performs the lookup itself.
            val localConstructor: Constructor<AreaListInfo> = this.constructorRef ?:
            AreaListInfo::class.java.getDeclaredConstructor(List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                areaList,
                presetSpaceInfos,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AreaListInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("areaList")
        areaListAdapter.toJson(writer, value_.areaList)
        writer.name("presetSpaceInfos")
        presetSpaceInfosAdapter.toJson(writer, value_.presetSpaceInfos)
        writer.endObject()
    }

    /**
     * Capacity 34 is the exact length of "GeneratedJsonAdapter(AreaListInfo)": 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AreaListInfo").append(')')
    }
}
