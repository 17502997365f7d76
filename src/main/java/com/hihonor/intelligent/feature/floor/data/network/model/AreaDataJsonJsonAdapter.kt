/*
 * Reads and writes AreaDataJson for Moshi. fromJson matches keys against the options table and
 * hands each list to a child adapter obtained from the Moshi instance. While reading, it records
 * in a bitmask which keys appeared. The mask decides whether the plain constructor or the Kotlin
 * default-argument constructor builds the result. toJson always emits both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AreaDataJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AreaDataJson>() {
    /**
     * The order here is the index selectName returns: 0 for areaList, 1 for presetSpaceInfos.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("areaList", "presetSpaceInfos")

    private val nullableListOfAreaListJsonAdapter: JsonAdapter<List<AreaListJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AreaListJson::class.java),
            emptySet(),
            "areaList",
        )

    private val nullableListOfPresetSpaceInfoListJsonAdapter: JsonAdapter<List<PresetSpaceInfoListJson>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PresetSpaceInfoListJson::class.java,
            ),
            emptySet(),
            "presetSpaceInfos",
        )

    /**
     * Default-argument constructor, found by reflection on first need and reused by later calls.
     */
    @Volatile
    private var constructorRef: Constructor<AreaDataJson>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(")
        append("AreaDataJson")
        append(')')
    }

    override fun fromJson(reader: JsonReader): AreaDataJson {
        var areaList: List<AreaListJson>? = null
        var presetSpaceInfos: List<PresetSpaceInfoListJson>? = null
        // All bits start set and each key read clears its bit, so a bit still set means the field
        // was absent and should take its default. A key present with a JSON null still clears its
        // bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    areaList = nullableListOfAreaListJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    presetSpaceInfos =
                        nullableListOfPresetSpaceInfoListJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    // Keys outside the options table are dropped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits are cleared, so both keys were seen. With only areaList
        // present the mask is 0xfffffffe, so the reflective path runs and presetSpaceInfos takes
        // its default of null.
        return if (mask0 == 0xfffffffc.toInt()) {
            AreaDataJson(
                areaList = areaList,
                presetSpaceInfos = presetSpaceInfos,
            )
        } else {
            val localConstructor: Constructor<AreaDataJson> =
                this.constructorRef ?: AreaDataJson::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                areaList,
                presetSpaceInfos,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AreaDataJson?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("areaList")
        nullableListOfAreaListJsonAdapter.toJson(writer, value_.areaList)
        writer.name("presetSpaceInfos")
        nullableListOfPresetSpaceInfoListJsonAdapter.toJson(writer, value_.presetSpaceInfos)
        writer.endObject()
    }
}
