/*
 * Moshi adapter mapping ShelfFloorItemJson to and from a JSON object with floorId, floorTitle and
 * state keys. floorId is required and may not be JSON null. floorTitle and state each own a bit in
 * a mask. When either key is missing, the cached reflective constructor receives the mask so that
 * Kotlin supplies that parameter's default.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ShelfFloorItemJson 的 Moshi Adapter
 */
class ShelfFloorItemJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ShelfFloorItemJson>() {
    /**
     * selectName maps these names to 0, 1 and 2 in this order; any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("floorId", "floorTitle", "state")

    private val stringAdapter: JsonAdapter<String> = 
        moshi.adapter(String::class.java, emptySet(), "floorId")

    /**
     * Shared by floorTitle and state, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = 
        moshi.adapter(String::class.java, emptySet(), "floorTitle")

    @Volatile
    private var constructorRef: Constructor<ShelfFloorItemJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"ShelfFloorItemJson"})"

    override fun fromJson(reader: JsonReader): ShelfFloorItemJson {
        var floorId: String? = null
        var floorTitle: String? = null
        var state: String? = null
        // floorId has no default, so it has no bit; floorTitle uses bit 1 (value 2) and state uses
        // bit 2 (value 4).
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null floorId fails here at once, while a missing one fails
                    // later with missingProperty.
                    floorId = stringAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("floorId", "floorId", reader)
                }
                1 -> {
                    floorTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    state = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        
        // -1 with bits 1 and 2 cleared is -7, meaning both optional keys were read. For example,
        // with only floorId and state present, mask is -1 and not 4, which is -5; bit 1 stays set,
        // so the default null is used for floorTitle.
        if (mask == -7) {
            // 所有构造参数都提供了
            return ShelfFloorItemJson(
                floorId = floorId ?: throw Util.missingProperty("floorId", "floorId", reader),
                floorTitle = floorTitle,
                state = state
            )
        }
        
        // 使用带 mask 的构造函数
        val constructor = constructorRef ?: run {
            // Looked up by its parameter types (three strings, the mask int and the marker) and
            // stored in constructorRef for later calls.
            ShelfFloorItemJson::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, 
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }
        // The trailing null fills the marker parameter, and the mask tells the constructor which
        // arguments to replace with defaults.
        return constructor.newInstance(
            floorId ?: throw Util.missingProperty("floorId", "floorId", reader),
            floorTitle, state, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: ShelfFloorItemJson?) {
        // A null value throws here rather than being written as JSON null.
        java.util.Objects.requireNonNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("floorId")
        stringAdapter.toJson(writer, value!!.floorId)
        writer.name("floorTitle")
        nullableStringAdapter.toJson(writer, value.floorTitle)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.endObject()
    }
}
