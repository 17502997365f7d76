/*
 * Converts AreaListCache to and from a JSON object with a required "time" number and two optional
 * lists: "areaList" of AreaInfo and "presetSpaceInfos" of PresetSpaceInfo. Each list is handled by
 * a Moshi adapter built for its element type. fromJson reads the keys in any order, skipping
 * unknown ones, and tracks only the two lists in a bit mask; "time" has no default and must be
 * present and non-null. The mask then chooses between the plain constructor and the cached
 * reflective defaults constructor, and toJson writes all three keys.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 区域列表信息缓存json解析器
 */
internal class AreaListCacheJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AreaListCache>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("time", "areaList", "presetSpaceInfos")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "time")

    private val areaInfoListAdapter: JsonAdapter<List<AreaInfo>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AreaInfo::class.java),
        emptySet(),
        "areaList"
    )

    private val presetSpaceInfoListAdapter: JsonAdapter<List<PresetSpaceInfo>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PresetSpaceInfo::class.java),
        emptySet(),
        "presetSpaceInfoList"
    )

    @Volatile
    private var constructorRef: Constructor<AreaListCache>? = null

    /**
     * 35 = 21 for "GeneratedJsonAdapter(" + 13 for "AreaListCache" + 1 for ')'.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("AreaListCache").append(')')
    }

    override fun fromJson(reader: JsonReader): AreaListCache {
        // Kept nullable so that an absent "time" can still be detected after the loop and reported
        // as a missing property.
        var timeValue: Long? = null
        var areaListValue: List<AreaInfo>? = null
        var presetSpaceInfosValue: List<PresetSpaceInfo>? = null
        // Bit 1 tracks areaList and bit 2 presetSpaceInfos; bit 0 is never cleared, because time
        // is tracked by its null state instead of by the mask.
        var mask = -1

        reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }

                    0 -> {
                        // A null result from the adapter is turned into a JsonDataException that
                        // names "time", so a null is never stored for this required property.
                        timeValue =
                            longAdapter.fromJson(this@run) ?: throw Util.unexpectedNull(
                                "time",
                                "time",
                                this@run
                            )
                    }

                    1 -> {
                        areaListValue = areaInfoListAdapter.fromJson(this@run)
                        mask = mask and 2.inv()
                    }

                    2 -> {
                        presetSpaceInfosValue = presetSpaceInfoListAdapter.fromJson(this@run)
                        mask = mask and 4.inv()
                    }
                }
            }
            endObject()
        }

        // -7 is -1 with bits 1 and 2 cleared (binary ...11111001), meaning both lists were read.
        // For example, {"time":5,"areaList":[]} clears only bit 1, leaving -3, so the defaults
        // constructor supplies null for presetSpaceInfoList.
        if (mask == -7) {
            return AreaListCache(
                time = timeValue
                    ?: throw Util.missingProperty("time", "time", reader),
                areaList = areaListValue,
                presetSpaceInfoList = presetSpaceInfosValue
            )
        } else {
            val constructor = constructorRef
                ?: AreaListCache::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // time is checked here as well because the mask carries no bit for it; a body without
            // "time" fails in this branch just as in the plain one.
            return constructor.newInstance(
                timeValue ?: throw Util.missingProperty("time", "time", reader),
                areaListValue,
                presetSpaceInfosValue,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AreaListCache?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("time")
            // time is a non-null Long, so this key is always written as a number, whatever the two
            // lists hold.
            longAdapter.toJson(this, value.time)
            name("areaList")
            areaInfoListAdapter.toJson(this, value.areaList)
            name("presetSpaceInfos")
            presetSpaceInfoListAdapter.toJson(this, value.presetSpaceInfoList)
            endObject()
        }
    }
}
