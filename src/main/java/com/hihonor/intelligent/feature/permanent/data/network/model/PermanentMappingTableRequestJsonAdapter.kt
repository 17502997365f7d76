/*
 * Converts PermanentMappingTableRequest to and from a JSON object with the keys serviceIds,
 * serviceKeys and ruleCodes. One shared Moshi adapter for lists of strings reads and writes all
 * three keys. fromJson accepts the keys in any order and records in a bit mask which ones
 * appeared. It then builds the object with the primary constructor when all three were seen.
 * Otherwise it uses Kotlin's default-arguments constructor, found by reflection and cached in
 * constructorRef. toJson always writes the three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PermanentMappingTableRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermanentMappingTableRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("serviceIds", "serviceKeys",
            "ruleCodes")

    private val listOfStringAdapter: JsonAdapter<MutableList<String>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "serviceIds")

    @Volatile
    private var constructorRef: Constructor<PermanentMappingTableRequest>? = null

    override fun fromJson(reader: JsonReader): PermanentMappingTableRequest {
        var serviceIds0: MutableList<String>? = null
        var serviceKeys0: MutableList<String>? = null
        var ruleCodes0: MutableList<String>? = null
        // The mask starts with all bits set, and each key clears its own bit: serviceIds is bit 0,
        // serviceKeys bit 1 and ruleCodes bit 2. A bit that is still set means that parameter must
        // take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The property is non-null, so a JSON null for the list fails with an error
                    // naming the property. A key that is absent is not an error and keeps its
                    // default.
                    serviceIds0 = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("serviceIds", "serviceIds", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    serviceKeys0 = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("serviceKeys", "serviceKeys", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    ruleCodes0 = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("ruleCodes", "ruleCodes", reader)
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
        // -8 is -1 with the low three bits cleared, which means all three keys appeared. In that
        // case every local is set, so the !! operators below cannot fail.
        return if (mask0 == -8) {
            PermanentMappingTableRequest(
                serviceIds0!!,
                serviceKeys0!!,
                ruleCodes0!!
            )
        } else {
            // The reflective lookup runs once per adapter. The @Volatile field lets other threads
            // see the cached constructor, and two threads racing here only repeat the lookup.
            val localConstructor: Constructor<PermanentMappingTableRequest> =
                this.constructorRef ?:
                    PermanentMappingTableRequest::class.java.getDeclaredConstructor(MutableList::class.java,
                    MutableList::class.java, MutableList::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells this constructor which arguments to replace with defaults. For
            // example, {"serviceIds":[]} gives mask -1 and ~1 = -2, so bits 1 and 2 are still set
            // and serviceKeys and ruleCodes each get a new empty list. The trailing null fills the
            // marker parameter.
            localConstructor.newInstance(
                serviceIds0,
                serviceKeys0,
                ruleCodes0,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PermanentMappingTableRequest?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceIds")
        // Empty lists are still written, so a request built with no arguments serializes as three
        // empty arrays.
        listOfStringAdapter.toJson(writer, value_.serviceIds)
        writer.name("serviceKeys")
        listOfStringAdapter.toJson(writer, value_.serviceKeys)
        writer.name("ruleCodes")
        listOfStringAdapter.toJson(writer, value_.ruleCodes)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("PermanentMappingTableRequest")
                .append(')')
        }
}
