/*
 * Reads and writes HosFastAppJsonEntity, whose req_id and data members are optional and nullable.
 * fromJson records in a bit mask which members appeared. When both appeared it calls the primary
 * constructor. Otherwise it calls the default-argument constructor, found by reflection and
 * cached, so that absent members get their declared defaults. toJson writes both names in a fixed
 * order.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HosFastAppJsonEntityJsonAdapter(moshi: Moshi) : JsonAdapter<HosFastAppJsonEntity>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("req_id", "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "reqId")

    private val listAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, String::class.java), emptySet(), "data")

    /**
     * Holds the cached reflective constructor. If several first calls run at once, each may look
     * it up, and any of the identical results may be the one stored.
     */
    @Volatile
    private var constructorRef: Constructor<HosFastAppJsonEntity>? = null

    override fun fromJson(reader: JsonReader): HosFastAppJsonEntity {
        var reqId: String? = null
        var data: List<String>? = null
        reader.beginObject()
        // Starts with every bit set. Bit 0 is cleared when req_id is read and bit 1 when data is
        // read, even if the value read was JSON null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    reqId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    data = listAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both bits cleared means both members were present. If only req_id is present, mask0 is
        // 0xfffffffe, so bit 1 stays set and the default constructor fills data with its default.
        if (mask0 == 0xfffffffc.toInt()) {
            return HosFastAppJsonEntity(
                    reqId = reqId,
                    data = data
            )
        } else {
            val localConstructor = constructorRef ?:
                    HosFastAppJsonEntity::class.java.getDeclaredConstructor(String::class.java,
                            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }
            return localConstructor.newInstance(
                    reqId,
                    data,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HosFastAppJsonEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("req_id")
        stringAdapter.toJson(writer, value_.reqId)
        writer.name("data")
        listAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("HosFastAppJsonEntity").append(')')
        }
}
