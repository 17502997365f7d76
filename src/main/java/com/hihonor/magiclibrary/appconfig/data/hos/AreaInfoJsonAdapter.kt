/*
 * Converts AreaInfo to and from a JSON object with the keys "areaCode", "areaDesc", "appId" and
 * "spaceInfos". The three strings share one String adapter, and the list goes through a Moshi
 * adapter for List<SpaceInfo>. fromJson walks the object once, storing each known value and
 * clearing one mask bit per key. It then calls the plain constructor when all four keys appeared;
 * otherwise it calls the reflective defaults constructor with the mask, so absent properties take
 * their declared null defaults. toJson writes all four keys in a fixed order.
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
 * 区域信息解析器
 */
internal class AreaInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AreaInfo>() {

    /**
     * The position of each name here is the branch number in fromJson, so reordering this list
     * means renumbering those branches and their mask bits.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("areaCode", "areaDesc", "appId", "spaceInfos")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "areaCode")

    /**
     * The parameterized type keeps SpaceInfo as the element type, so Moshi resolves an element
     * adapter rather than treating the value as a raw List.
     */
    private val spaceInfoListAdapter: JsonAdapter<List<SpaceInfo>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SpaceInfo::class.java),
        emptySet(),
        "spaceInfos"
    )

    @Volatile
    private var constructorRef: Constructor<AreaInfo>? = null

    /**
     * 30 = 21 for "GeneratedJsonAdapter(" + 8 for "AreaInfo" + 1 for ')'.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("AreaInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): AreaInfo {
        var areaCodeValue: String? = null
        var areaDescValue: String? = null
        var appIdValue: String? = null
        var spaceInfosValue: List<SpaceInfo>? = null
        var mask = -1

        reader.run {
            beginObject()
            while (hasNext()) {
                // Unknown names give -1 and are skipped together with their whole value; a
                // repeated known key overwrites the earlier value, and its bit simply stays
                // cleared.
                when (selectName(options)) {
                    -1 -> {
                        skipName()
                        skipValue()
                    }

                    0 -> {
                        areaCodeValue = stringAdapter.fromJson(this)
                        mask = mask and 1.inv()
                    }

                    1 -> {
                        areaDescValue = stringAdapter.fromJson(this)
                        mask = mask and 2.inv()
                    }

                    2 -> {
                        appIdValue = stringAdapter.fromJson(this)
                        mask = mask and 4.inv()
                    }

                    3 -> {
                        spaceInfosValue = spaceInfoListAdapter.fromJson(this)
                        mask = mask and 8.inv()
                    }
                }
            }
            endObject()
        }

        // -16 is -1 with bits 1, 2, 4 and 8 cleared. For example, a body holding only areaCode and
        // appId leaves mask = -1 & ~1 & ~4 = -6, so the else branch runs and areaDesc and
        // spaceInfos get their defaults.
        if (mask == -16) {
            return AreaInfo(
                areaCode = areaCodeValue,
                areaDesc = areaDescValue,
                appId = appIdValue,
                spaceInfos = spaceInfosValue
            )
        } else {
            val constructor = constructorRef
                ?: AreaInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The trailing null fills the marker parameter that distinguishes the defaults
            // constructor's signature from the plain one.
            return constructor.newInstance(
                areaCodeValue,
                areaDescValue,
                appIdValue,
                spaceInfosValue,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AreaInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("areaCode")
            stringAdapter.toJson(this, value.areaCode)
            name("areaDesc")
            stringAdapter.toJson(this, value.areaDesc)
            name("appId")
            stringAdapter.toJson(this, value.appId)
            name("spaceInfos")
            spaceInfoListAdapter.toJson(this, value.spaceInfos)
            endObject()
        }
    }
}
