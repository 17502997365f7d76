/*
 * Converts LogSkitShowRequest to and from a JSON object, handing each field to a Moshi adapter
 * obtained once from the supplied Moshi. fromJson reads the known keys into locals and records in
 * a bitmask which of osVersion, machineType and uuidType were present. It then calls either the
 * plain constructor or a cached reflective constructor that applies Kotlin defaults for the
 * missing ones. sessionStartMode is assigned afterwards because the constructor does not take it,
 * and toJson writes all five keys in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LogSkitShowRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogSkitShowRequest>() {
    /**
     * Branch numbers in fromJson are positions in this list, so reordering the names means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("osVersion", "actions",
            "machineType", "uuidType", "sessionStartMode")

    @Volatile
    private var constructorRef: Constructor<LogSkitShowRequest>? = null

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "osVersion")

    private val nullableListOfLogSkitShowJsonAdapter:
            JsonAdapter<List<LogSkitShowJson>> = moshi.adapter(Types.newParameterizedType(List::class.java, LogSkitShowJson::class.java), emptySet(),
        "actions")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "machineType")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "sessionStartMode")

    override fun fromJson(reader: JsonReader): LogSkitShowRequest {
        var osVersion: String? = null
        var actions: List<LogSkitShowJson>? = null
        var machineType: Int? = null
        var uuidType: Int? = null
        var isSetSessionStartMode = false
        var sessionStartMode: String? = null

        // All bits start set, and clearing bit n records that constructor argument n was read, so
        // its default is skipped.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is rejected because osVersion is non-null, so bit 0 is cleared
                    // only after a real value has been read.
                    osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion", "osVersion", reader)
                    mask0 = mask0 and (0x00000001.inv())
                }
                1 -> {
                    actions = nullableListOfLogSkitShowJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions", "actions", reader)
                }
                2 -> {
                    machineType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000004.inv())
                }
                3 -> {
                    uuidType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000008.inv())
                }
                4 -> {
                    sessionStartMode = nullableStringAdapter.fromJson(reader)
                    // Presence is tracked apart from the value, so an explicit null still
                    // overwrites while an absent key leaves the property as constructed.
                    isSetSessionStartMode = true
                }
            }
        }
        reader.endObject()
        val localActions = actions ?: throw Util.missingProperty("actions", "actions", reader)
        val result: LogSkitShowRequest
        // 0xfffffff2 has bits 0, 2 and 3 cleared and matches only when osVersion, machineType and
        // uuidType were all read; bit 1 (actions) is never cleared, and osVersion!! holds because
        // bit 0 clears only after a non-null read.
        if (mask0 == 0xfffffff2.toInt()) {
            result = LogSkitShowRequest(
                osVersion = osVersion!!,
                actions = localActions,
                machineType = machineType,
                uuidType = uuidType
            )
        } else {
            // Example: with only osVersion and actions present, mask0 is 0xfffffffe, so bits 2 and
            // 3 stay set and defaults fill machineType and uuidType; the final null is the
            // DefaultConstructorMarker argument.
            val localConstructor: Constructor<LogSkitShowRequest> = this.constructorRef ?:
            LogSkitShowRequest::class.java.getDeclaredConstructor(String::class.java,
                List::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            result = localConstructor.newInstance(osVersion, localActions, machineType, uuidType,
                mask0, null)
        }
        if (isSetSessionStartMode) {
            result.sessionStartMode = sessionStartMode
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: LogSkitShowRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("osVersion")
        stringAdapter.toJson(writer, value.osVersion)
        writer.name("actions")
        nullableListOfLogSkitShowJsonAdapter.toJson(writer, value.actions)
        writer.name("machineType")
        nullableIntAdapter.toJson(writer, value.machineType)
        writer.name("uuidType")
        nullableIntAdapter.toJson(writer, value.uuidType)
        writer.name("sessionStartMode")
        nullableStringAdapter.toJson(writer, value.sessionStartMode)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 40 is the exact length of the result: 21 for the prefix, 18 for the type name
        // and 1 for the parenthesis.
        return buildString(40) {
            append("GeneratedJsonAdapter(")
            append("LogSkitShowRequest")
            append(')')
        }
    }
}
