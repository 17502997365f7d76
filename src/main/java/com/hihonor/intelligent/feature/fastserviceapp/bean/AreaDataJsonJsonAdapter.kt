/*
 * Converts AreaDataJson to and from JSON for Moshi, passing the list value to an adapter for
 * List<AreaListJson> that is obtained from the Moshi instance at construction. fromJson walks the
 * object's keys and records in a bit mask which properties were present. It then builds the
 * instance through the primary constructor, or through Kotlin's synthetic defaults constructor,
 * which is found by reflection and cached. toJson writes the single areaList key under the same
 * name as the options table.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AreaDataJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AreaDataJson>() {
    /**
     * Index 0 in this table is what selectName returns for the areaList key, and names outside the
     * table give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("areaList")

    private val nullableListOfAreaListJsonAdapter: JsonAdapter<List<AreaListJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AreaListJson::class.java),
            emptySet(), "areaList")

    @Volatile
    private var constructorRef: Constructor<AreaDataJson>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AreaDataJson").append(')') }

    override fun fromJson(reader: JsonReader): AreaDataJson {
        var areaList: List<AreaListJson>? = null
        // Having all bits set means every property still needs its default, and reading areaList
        // clears bit 0, giving 0xfffffffe.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    areaList = nullableListOfAreaListJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        if (mask0 == 0xfffffffe.toInt()) {
            return AreaDataJson(
                areaList
            )
        } else {
            @Suppress("DEPRECATION")
            var localConstructor: Constructor<AreaDataJson>? = constructorRef
            if (localConstructor == null) {
                localConstructor = AreaDataJson::class.java.getDeclaredConstructor(
                    List::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                areaList,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AreaDataJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("areaList")
        nullableListOfAreaListJsonAdapter.toJson(writer, value_.areaList)
        writer.endObject()
    }
}
