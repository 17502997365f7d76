/*
 * Reads and writes HosDatabaseParam as JSON with Moshi. fromJson records in a bit mask which of
 * the two keys appeared. When both did, it calls the normal constructor. Otherwise it looks up
 * Kotlin's default-arguments constructor by reflection once, caches it and passes the mask so that
 * absent fields take their declared defaults.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HosDatabaseParamJsonAdapter(moshi: Moshi) : JsonAdapter<HosDatabaseParam>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "req_id",
        "data"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "reqId"
    )

    private val dataListAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "dataList"
    )

    /**
     * The reflective constructor is looked up on the first object that lacks a key and reused
     * after that; it is volatile so a lookup by one thread is visible to the others.
     */
    @Volatile
    private var constructorCache: Constructor<HosDatabaseParam>? = null

    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: JsonReader): HosDatabaseParam {
        var reqId: String? = null
        var dataList: List<String>? = null
        // All bits start set. Reading req_id clears bit 0 and reading data clears bit 1, so a bit
        // still set means that key never appeared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    reqId = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    dataList = dataListAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with both low bits cleared, meaning both keys were present. For an
        // object with only data, mask is 0xfffffffd, bit 0 stays set and reqId falls back to its
        // default.
        if (mask == 0xfffffffc.toInt()) {
            return HosDatabaseParam(
                reqId = reqId,
                dataList = dataList
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<HosDatabaseParam> =
                this.constructorCache ?: HosDatabaseParam::class.java.getDeclaredConstructor(
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorCache = it }
            // The trailing null fills the default-constructor marker parameter, and the mask tells
            // the constructor which arguments to replace with their defaults.
            return localConstructor.newInstance(
                reqId,
                dataList,
                mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: HosDatabaseParam?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("req_id")
        stringAdapter.toJson(writer, value.reqId)
        writer.name("data")
        dataListAdapter.toJson(writer, value.dataList)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(")
            append("HosDatabaseParam")
            append(')')
        }
}
