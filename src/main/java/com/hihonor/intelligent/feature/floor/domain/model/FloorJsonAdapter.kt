/*
 * Moshi adapter that turns a JSON object into a Floor and back. fromJson reads the three known
 * keys in any order and skips all others. It also keeps a bit mask of which optional keys
 * appeared. When both appeared it calls the ordinary constructor; otherwise it passes the mask to
 * Kotlin's default-argument constructor so that absent fields take their declared defaults. A
 * missing or null floorId raises Moshi's JsonDataException through the Util helpers.
 */
package com.hihonor.intelligent.feature.floor.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 楼层JSON适配器，确保floorId字段非空
 */
class FloorJsonAdapter(moshi: Moshi) : JsonAdapter<Floor>() {
    @Volatile
    private var constructorRef: Constructor<Floor>? = null

    /**
     * The index order 0, 1, 2 here must match the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("floorId", "floorTitle", "state")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "floorId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "floorTitle")

    override fun fromJson(reader: JsonReader): Floor {
        var floorId: String? = null
        var floorTitle: String? = null
        var state: String? = null
        // 读取到可选字段时清除对应的位，两个可选字段都读取到时为 -7
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> floorId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("floorId", "floorId", reader)
                1 -> {
                    floorTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    state = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask == -7) {
            return Floor(
                floorId = floorId ?: throw Util.missingProperty("floorId", "floorId", reader),
                floorTitle = floorTitle,
                state = state
            )
        }

        // 缺少可选字段时通过带默认参数的构造器创建对象
        val localConstructor: Constructor<Floor> = this.constructorRef
            ?: Floor::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Each set bit in mask tells the constructor to use the default for that parameter; the
        // trailing null fills the marker slot.
        return localConstructor.newInstance(
            floorId ?: throw Util.missingProperty("floorId", "floorId", reader),
            floorTitle,
            state,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Floor?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("floorId")
        stringAdapter.toJson(writer, value.floorId)
        writer.name("floorTitle")
        nullableStringAdapter.toJson(writer, value.floorTitle)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.endObject()
    }

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Floor").append(')')
    }
}
