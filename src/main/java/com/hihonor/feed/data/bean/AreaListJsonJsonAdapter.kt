/*
 * Converts AreaListJson to and from JSON with Moshi. fromJson walks one JSON object and matches
 * keys through the options table, skipping unknown ones. stringAdapter handles the three string
 * properties and spaceInfosAdapter handles the list. A bit mask records which keys appeared. When
 * all four appeared the plain constructor is used; otherwise a reflected constructor that takes
 * the mask is used, so the missing parameters fall back to their defaults, and it is cached in
 * constructorRef. toJson writes the four keys in a fixed order.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "UNCHECKED_CAST", "ReplaceGetOrSet")
class AreaListJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AreaListJson>() {
    /**
     * The position of each name here is the index selectName returns: 0 is areaCode through 3 is
     * spaceInfos, and any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "areaCode",
        "areaDesc",
        "appId",
        "spaceInfos"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "areaCode")

    /**
     * The parameterized List<SpaceInfoJson> type lets Moshi find an adapter for the elements, not
     * just for a raw list.
     */
    private val spaceInfosAdapter: JsonAdapter<List<SpaceInfoJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SpaceInfoJson::class.java),
            emptySet(), "spaceInfos")

    /**
     * The capacity is the exact result length: 21 characters for "GeneratedJsonAdapter(", 12 for
     * "AreaListJson" and 1 for ")" make 34.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AreaListJson").append(')')
    }

    override fun fromJson(reader_: JsonReader): AreaListJson {
        var areaCode_: String? = null
        var areaDesc_: String? = null
        var appId_: String? = null
        var spaceInfos_: List<SpaceInfoJson>? = null

        reader_.beginObject()

        // Each bit still set marks a property that was absent from the JSON.
        var mask0 = -1

        while (reader_.hasNext()) {
            when (reader_.selectName(options)) {
                -1 -> {
                    // The name and its value must both be skipped to keep the reader on the next
                    // key.
                    reader_.skipName()
                    reader_.skipValue()
                }
                0 -> {
                    areaCode_ = stringAdapter.fromJson(reader_)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // counts as present and is not replaced by a default.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    areaDesc_ = stringAdapter.fromJson(reader_)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    appId_ = stringAdapter.fromJson(reader_)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    spaceInfos_ = spaceInfosAdapter.fromJson(reader_)
                    mask0 = mask0 and (1 shl 3).inv()
                }
            }
        }
        reader_.endObject()

        @Suppress("MAGIC_NUMBER", "MAGIC_NUMBER")
        return when (mask0) {
            // This value means all four low bits are cleared, so every key appeared. If areaDesc
            // and spaceInfos were absent, the mask would be 0xfffffffa instead and go to the else
            // branch.
            0xfffffff0.toInt() -> AreaListJson(
                areaCode = areaCode_,
                areaDesc = areaDesc_,
                appId = appId_,
                spaceInfos = spaceInfos_
            )
            else -> {
                // The signature is the four properties, then the int mask, then the marker. Once
                // found, it is stored in constructorRef so later calls skip the lookup.
                @Suppress("UNCHECKED_CAST", "UNCHECKED_CAST")
                val localConstructor: Constructor<AreaListJson> =
                    constructorRef ?: AreaListJson::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
                // The final null fills the marker parameter, which only tells this constructor
                // apart from the plain one.
                localConstructor.newInstance(
                    areaCode_,
                    areaDesc_,
                    appId_,
                    spaceInfos_,
                    mask0,
                    null
                )
            }
        }
    }

    @Volatile
    private var constructorRef: Constructor<AreaListJson>? = null

    override fun toJson(writer_: JsonWriter, `value`: AreaListJson?) {
        if (`value` == null) {
            // Only non-null values are written here; a nullable value needs the nullSafe() wrapper
            // named in the message.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All four keys are written every time, whatever keys the value was originally read from.
        writer_.beginObject()
        writer_.name("areaCode")
        stringAdapter.toJson(writer_, `value`.areaCode)

        writer_.name("areaDesc")
        stringAdapter.toJson(writer_, `value`.areaDesc)

        writer_.name("appId")
        stringAdapter.toJson(writer_, `value`.appId)

        writer_.name("spaceInfos")
        spaceInfosAdapter.toJson(writer_, `value`.spaceInfos)

        writer_.endObject()
    }
}
