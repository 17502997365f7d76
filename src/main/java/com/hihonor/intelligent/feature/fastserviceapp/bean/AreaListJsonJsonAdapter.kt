/*
 * Reads and writes AreaListJson for Moshi, sharing one nullable String adapter across areaCode,
 * areaDesc and appId and using a separate adapter for the List<SpaceInfoJson> value. fromJson
 * fills one local per property and clears that property's bit in mask0 when its key is read. It
 * uses the primary constructor only when all four keys were seen, and otherwise calls the cached
 * synthetic constructor so that unset properties take their defaults. toJson emits the four keys
 * in declaration order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AreaListJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AreaListJson>() {
    /**
     * Positions 0 to 3 here fix the when branches below, so reordering these names requires
     * reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("areaCode",
        "areaDesc", "appId", "spaceInfos")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "areaCode")

    private val nullableListOfSpaceInfoJsonAdapter: JsonAdapter<List<SpaceInfoJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SpaceInfoJson::class.java),
            emptySet(), "spaceInfos")

    @Volatile
    private var constructorRef: Constructor<AreaListJson>? = null

    /**
     * Capacity 34 is the exact length: 21 for the prefix, 12 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AreaListJson").append(')') }

    override fun fromJson(reader: JsonReader): AreaListJson {
        var areaCode: String? = null
        var areaDesc: String? = null
        var appId: String? = null
        var spaceInfos: List<SpaceInfoJson>? = null
        // Bits 0 to 3 track areaCode, areaDesc, appId and spaceInfos, and a bit that is still set
        // means its key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice, so its later value wins.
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
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        if (mask0 == 0xfffffff0.toInt()) {
            return AreaListJson(
                areaCode,
                areaDesc,
                appId,
                spaceInfos
            )
        } else {
            @Suppress("DEPRECATION")
            var localConstructor: Constructor<AreaListJson>? = constructorRef
            if (localConstructor == null) {
                // The parameter list must match the synthetic constructor: the four properties,
                // then an int mask, then the marker type.
                localConstructor = AreaListJson::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, List::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                areaCode,
                areaDesc,
                appId,
                spaceInfos,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AreaListJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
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
