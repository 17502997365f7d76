/*
 * Reads and writes PermanentRequest as JSON whose keys differ from the property names: serviceIds
 * travels as isFirstRequest, and isBindWithDevice as onlyBindWithDevice. count must be present and
 * non-null. The two optional ints accept null, and their presence is tracked in a bit mask. When
 * both optional keys appear, the primary constructor is used; otherwise a reflected
 * default-arguments constructor, cached in constructorRef, fills in the missing ones.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PermanentRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermanentRequest>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("count", "isFirstRequest", "onlyBindWithDevice")

    /**
     * count is read with a primitive Int adapter, while the two optional fields use a boxed
     * adapter so that they can hold null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "serviceIds")

    @Volatile
    private var constructorRef: Constructor<PermanentRequest>? = null

    override fun fromJson(reader: JsonReader): PermanentRequest {
        var count0: Int? = null
        var serviceIds0: Int? = null
        var isBindWithDevice0: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // count never touches the mask because it has no default. A JSON null fails
                    // here, and a missing key fails later through missingProperty when the object
                    // is built.
                    count0 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
                            reader)
                }
                1 -> {
                    serviceIds0 = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    isBindWithDevice0 = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -7 is -1 with bits 1 and 2 cleared. Bit 0 stays set because count never clears it, so
        // this value means both optional keys appeared.
        return if (mask0 == -7) {
            PermanentRequest(
                count0 ?: throw Util.missingProperty("count", "count", reader),
                serviceIds0,
                isBindWithDevice0
            )
        } else {
            val localConstructor: Constructor<PermanentRequest> =
                this.constructorRef ?: PermanentRequest::class.java.getDeclaredConstructor(Integer.TYPE,
                Int::class.javaObjectType, Int::class.javaObjectType, Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: {"count":3} keeps the mask at -1, so serviceIds defaults to null and
            // isBindWithDevice defaults to 0. An explicit "onlyBindWithDevice":null clears bit 2,
            // so null is passed instead of 0.
            localConstructor.newInstance(
                count0 ?: throw Util.missingProperty("count", "count", reader),
                serviceIds0,
                isBindWithDevice0,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PermanentRequest?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        // count is always written. A null optional int may be left out, depending on the writer's
        // serializeNulls setting.
        intAdapter.toJson(writer, value_.count)
        writer.name("isFirstRequest")
        nullableIntAdapter.toJson(writer, value_.serviceIds)
        writer.name("onlyBindWithDevice")
        nullableIntAdapter.toJson(writer, value_.isBindWithDevice)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("PermanentRequest").append(')')
        }
}
