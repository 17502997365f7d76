/*
 * Maps MultiCardIconInfo to and from a JSON object with the optional string keys type and icon.
 * Reading stores each value it finds and clears that field's bit in a mask, and it skips unknown
 * names together with their values. When both keys were present, the normal constructor runs.
 * Otherwise the values and mask go to a defaulting constructor that is found by reflection once
 * and kept in constructorRef. Writing emits both keys.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MultiCardIconInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MultiCardIconInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "icon")

    /**
     * One nullable adapter serves both keys, so a JSON null is stored as null and still counts as
     * present.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<MultiCardIconInfo>? = null

    override fun toString(): String =
        buildString(39) { append("GeneratedJsonAdapter(").append("MultiCardIconInfo").append(')') }

    override fun fromJson(reader: JsonReader): MultiCardIconInfo {
        var type: String? = null
        var icon: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"icon":"x"} clears only bit 1 and leaves -3; since that is not -4, the
        // defaulting constructor runs and type takes its default of null.
        if (mask0 == -4) {
            return MultiCardIconInfo(
                type = type,
                icon = icon
            )
        } else {
            val localConstructor: Constructor<MultiCardIconInfo> = this.constructorRef ?:
                    MultiCardIconInfo::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return localConstructor.newInstance(
                type,
                icon,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null, so callers that need null output must wrap
     * the adapter in nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: MultiCardIconInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }
}
