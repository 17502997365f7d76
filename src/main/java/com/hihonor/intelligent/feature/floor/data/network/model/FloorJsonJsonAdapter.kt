/*
 * Converts the JSON object {"floorDataVoList": [...]} to a FloorJson and back. Reading walks the
 * object's keys and hands the list value to a list adapter taken from the shared Moshi instance.
 * Writing emits that same single key. A missing list, or an explicit null one, makes reading throw
 * instead of building an object.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FloorJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FloorJson>() {
    /**
     * Index 0 is floorDataVoList; selectName returns -1 for any key not in this set.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("floorDataVoList")

    private val listOfFloorItemJsonAdapter: JsonAdapter<List<FloorItemJson>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FloorItemJson::class.java),
            emptySet(), "floorDataVoList"
        )

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("FloorJson").append(')')
    }

    override fun fromJson(reader: JsonReader): FloorJson {
        var floorDataVoList: List<FloorItemJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the key repeats, the last value wins; an explicit JSON null throws here.
                0 -> floorDataVoList = listOfFloorItemJsonAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("floorDataVoList", "floorDataVoList", reader)

                -1 -> {
                    // Unknown keys are consumed along with their values, so extra server fields do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An input of "{}" reaches here with a null list and throws missingProperty.
        return FloorJson(
            floorDataVoList = floorDataVoList
                ?: throw Util.missingProperty("floorDataVoList", "floorDataVoList", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FloorJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("floorDataVoList")
        listOfFloorItemJsonAdapter.toJson(writer, value.floorDataVoList)
        writer.endObject()
    }
}
