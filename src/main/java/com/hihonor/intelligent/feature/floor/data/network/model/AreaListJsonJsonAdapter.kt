/*
 * Moshi adapter for AreaListJson. fromJson reads the three string fields through one shared
 * nullable String adapter and spaceInfos through a list adapter. It tracks which of the four keys
 * appeared in a bitmask. When all four appear it calls the constructor directly; otherwise it
 * passes the mask to the default-argument constructor. toJson writes the four keys in declaration
 * order.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AreaListJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AreaListJson>() {
    /**
     * selectName returns 0 to 3 in this order, and those indexes drive the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("areaCode", "areaDesc", "appId", "spaceInfos")

    /**
     * Shared by areaCode, areaDesc and appId, since all three are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "areaCode")

    private val nullableListOfSpaceInfoJsonAdapter: JsonAdapter<List<SpaceInfoJson>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, SpaceInfoJson::class.java),
            emptySet(),
            "spaceInfos",
        )

    @Volatile
    private var constructorRef: Constructor<AreaListJson>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(")
        append("AreaListJson")
        append(')')
    }

    override fun fromJson(reader: JsonReader): AreaListJson {
        var areaCode: String? = null
        var areaDesc: String? = null
        var appId: String? = null
        var spaceInfos: List<SpaceInfoJson>? = null
        // Bits 0 to 3 map to areaCode, areaDesc, appId and spaceInfos; a bit still set after the
        // loop marks a key that never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    areaCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    areaDesc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    appId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    spaceInfos = nullableListOfSpaceInfoJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means all four low bits are cleared. If only appId and spaceInfos arrive, the
        // mask ends as 0xfffffff3, so the reflective path fills areaCode and areaDesc with their
        // null defaults.
        return if (mask0 == 0xfffffff0.toInt()) {
            AreaListJson(
                areaCode = areaCode,
                areaDesc = areaDesc,
                appId = appId,
                spaceInfos = spaceInfos,
            )
        } else {
            // The lookup takes the four field types plus the Int mask and the marker type,
            // matching the synthetic constructor Kotlin generates for default parameters. The
            // result is cached in constructorRef.
            val localConstructor: Constructor<AreaListJson> =
                this.constructorRef ?: AreaListJson::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                areaCode,
                areaDesc,
                appId,
                spaceInfos,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AreaListJson?) {
        // A null value is rejected here; callers must wrap the adapter with nullSafe() to write
        // null.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("areaCode")
        nullableStringAdapter.toJson(writer, value_.areaCode)
        writer.name("areaDesc")
        nullableStringAdapter.toJson(writer, value_.areaDesc)
        writer.name("appId")
        nullableStringAdapter.toJson(writer, value_.appId)
        writer.name("spaceInfos")
        nullableListOfSpaceInfoJsonAdapter.toJson(writer, value_.spaceInfos)
        writer.endObject()
    }
}
