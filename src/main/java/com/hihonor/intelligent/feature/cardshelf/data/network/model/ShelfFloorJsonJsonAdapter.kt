/*
 * Moshi adapter for ShelfFloorJson, whose only key, floorDataVoList, is required. The list is
 * decoded by the List<ShelfFloorItemJson> adapter Moshi resolves, which parses each element in
 * turn. Because the class has no default parameters, fromJson calls the constructor directly, with
 * no mask and no reflective constructor.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ShelfFloorJson 的 Moshi Adapter
 */
class ShelfFloorJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ShelfFloorJson>() {
    /**
     * Index 0 from selectName matches floorDataVoList; any other key gives -1 and is skipped along
     * with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("floorDataVoList")

    private val listOfShelfFloorItemJsonAdapter: JsonAdapter<List<ShelfFloorItemJson>> = 
        moshi.adapter(Types.newParameterizedType(List::class.java, ShelfFloorItemJson::class.java), emptySet(), "floorDataVoList")

    override fun toString(): String = "GeneratedJsonAdapter(${"ShelfFloorJson"})"

    override fun fromJson(reader: JsonReader): ShelfFloorJson {
        var floorDataVoList: List<ShelfFloorItemJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here with unexpectedNull; if the key is
                    // repeated, the last value read wins.
                    floorDataVoList = listOfShelfFloorItemJsonAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("floorDataVoList", "floorDataVoList", reader)
                }
            }
        }
        reader.endObject()
        // If the key was never seen, this throws missingProperty; an empty array is accepted as an
        // empty list.
        return ShelfFloorJson(
            floorDataVoList = floorDataVoList ?: throw Util.missingProperty("floorDataVoList", "floorDataVoList", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ShelfFloorJson?) {
        // A null value throws here rather than being written as JSON null.
        java.util.Objects.requireNonNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("floorDataVoList")
        listOfShelfFloorItemJsonAdapter.toJson(writer, value!!.floorDataVoList)
        writer.endObject()
    }
}
