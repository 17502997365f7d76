/*
 * Reads and writes PositionInfo for Moshi, decoding leftUp and rightDown through one shared
 * CoordinateInfo adapter. Both properties are required. fromJson fails on a JSON null while it
 * reads and on a missing key once the object ends. toJson writes both keys in order.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PositionInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PositionInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("leftUp", "rightDown")

    private val coordinateInfoAdapter: JsonAdapter<CoordinateInfo> =
        moshi.adapter<CoordinateInfo>(CoordinateInfo::class.java, emptySet(), "leftUp")

    /**
     * PositionInfo declares no default values, so no mask or cached constructor is kept and the
     * primary constructor is always used.
     */
    override fun fromJson(reader: JsonReader): PositionInfo {
        var leftUp: CoordinateInfo? = null
        var rightDown: CoordinateInfo? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A key present with a JSON null value fails here at once, naming the
                    // property, instead of being treated as missing.
                    leftUp = this.coordinateInfoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("leftUp", "leftUp", reader)
                }
                1 -> {
                    rightDown = this.coordinateInfoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rightDown", "rightDown", reader)
                }
                -1 -> {
                    // Keys other than the two in options are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching here without a key raises missingProperty; for example, an object that holds
        // only leftUp fails on rightDown.
        return PositionInfo(
            leftUp = leftUp ?: throw Util.missingProperty("leftUp", "leftUp", reader),
            rightDown = rightDown ?: throw Util.missingProperty("rightDown", "rightDown", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PositionInfo?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("leftUp")
        this.coordinateInfoAdapter.toJson(writer, value_.leftUp)
        writer.name("rightDown")
        this.coordinateInfoAdapter.toJson(writer, value_.rightDown)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("PositionInfo").append(')')
    }
}
