/*
 * Reads and writes IconBaseInfo as JSON with Moshi. fromJson reads the five keys into locals and
 * tracks which ones appeared in a bit mask. When every key appeared it calls the primary
 * constructor; when some were absent it calls the default-arguments constructor, found by
 * reflection and cached. toJson writes all five keys in a fixed order and emits linkType under
 * cpId, mirroring fromJson, so both directions must change together.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IconBaseInfoJsonAdapter(moshi: Moshi) : JsonAdapter<IconBaseInfo>() {
    /**
     * Positions 0 to 4 here select the when branches in fromJson; index 2, cpId, feeds the
     * linkType property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "serviceId",
        "serviceUid",
        "cpId",
        "iconSize",
        "categoryInfo"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "serviceId"
    )

    /**
     * Nested categoryInfo objects are handed to whatever adapter Moshi supplies for CategoryInfo.
     */
    private val categoryInfoAdapter: JsonAdapter<CategoryInfo?> =
        moshi.adapter(CategoryInfo::class.java, emptySet(), "categoryInfo")

    @Volatile
    private var constructorCache: Constructor<IconBaseInfo>? = null

    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: JsonReader): IconBaseInfo {
        var serviceId: String? = null
        var serviceUid: String? = null
        var cpId: String? = null
        var iconSize: String? = null
        var categoryInfo: CategoryInfo? = null
        // Bit n is cleared when option n is read, from bit 0 for serviceId up to bit 4 for
        // categoryInfo; bits left set mark keys to be defaulted.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    serviceId = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    serviceUid = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    cpId = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    iconSize = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    categoryInfo = categoryInfoAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 means bits 0 to 4 are all clear. For JSON holding only serviceId and
        // iconSize, mask is 0xfffffff6, which fails this test, so the constructor below defaults
        // serviceUid, linkType and categoryInfo.
        if (mask == 0xffffffe0.toInt()) {
            return IconBaseInfo(
                serviceId = serviceId,
                serviceUid = serviceUid,
                linkType = cpId,
                iconSize = iconSize,
                categoryInfo = categoryInfo
            )
        } else {
            // These parameter types must match IconBaseInfo's constructor in order, followed by
            // the Int mask and the marker, so changing the data class means changing this list.
            val localConstructor: Constructor<IconBaseInfo> =
                constructorCache ?: IconBaseInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    CategoryInfo::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorCache = it }
            return localConstructor.newInstance(
                serviceId,
                serviceUid,
                cpId,
                iconSize,
                categoryInfo,
                mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: IconBaseInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceId")
        stringAdapter.toJson(writer, value.serviceId)
        writer.name("serviceUid")
        stringAdapter.toJson(writer, value.serviceUid)
        writer.name("cpId")
        // linkType is written under the JSON name cpId, matching how fromJson reads it.
        stringAdapter.toJson(writer, value.linkType)
        writer.name("iconSize")
        stringAdapter.toJson(writer, value.iconSize)
        writer.name("categoryInfo")
        categoryInfoAdapter.toJson(writer, value.categoryInfo)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(")
            append("IconBaseInfo")
            append(')')
        }
}
