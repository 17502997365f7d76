/*
 * Reads and writes CardIconInfo as a JSON object with the keys type, icon and resourcePkg. While
 * reading, a bit mask records which keys appeared. When all three did, the primary constructor is
 * called. Otherwise a constructor that takes the mask is found by reflection, cached, and left to
 * apply the declared defaults for the missing fields.
 */
package com.hihonor.intelligent.feature.multi.scene.data.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CardIconInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CardIconInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "icon", "resourcePkg")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java, kotlin.collections.emptySet(),
        "type"
    )

    @Volatile
    private var constructorRef: Constructor<CardIconInfo>? =
        null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CardIconInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): CardIconInfo {
        reader.beginObject()
        // 每个已读取的字段清除对应位，用于决定是否使用默认值构造
        var mask = -1
        // Bit 0 stands for type, bit 1 for icon and bit 2 for resourcePkg. A set bit means the key
        // was not seen; even a JSON null value clears its bit.
        var type: String? = null
        var icon: String? = null
        var resourcePkg: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    icon = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    resourcePkg = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with bits 0 to 2 cleared, which means all three keys were read.
        if (mask == -8) {
            return CardIconInfo(type, icon, resourcePkg)
        }
        val localConstructor: Constructor<CardIconInfo> = this.constructorRef
            ?: CardIconInfo::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // With only icon present, the mask is -1 with bit 1 cleared, which is -3, so type and
        // resourcePkg take their defaults.
        return localConstructor.newInstance(type, icon, resourcePkg, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: CardIconInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("resourcePkg")
        stringAdapter.toJson(writer, value_.resourcePkg)
        writer.endObject()
    }
}
