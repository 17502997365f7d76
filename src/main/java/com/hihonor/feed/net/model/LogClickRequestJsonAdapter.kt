/*
 * Reads and writes LogClickRequest as a JSON object with the keys osVersion, actions, machineType
 * and sessionStartMode, using one Moshi adapter per value, each fetched once in the constructor.
 * fromJson reads the values into locals and clears a mask bit for each defaulted constructor
 * parameter it reads. It then builds the object with the plain constructor, or with a cached
 * reflective constructor that takes the mask. sessionStartMode is passed to neither constructor;
 * it is assigned on the built object afterwards, and only if its key was read.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATED_ANNOTATION", "REDUNDANT_PROJECTION")
@OptIn(ExperimentalStdlibApi::class)
internal class LogClickRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogClickRequest>() {
    /**
     * selectName returns an index into this list, so the when branches 0 to 3 in fromJson depend
     * on this key order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("osVersion", "actions",
            "machineType", "sessionStartMode")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "osVersion")

    private val listOfLogClickJsonAdapter: JsonAdapter<List<LogClickJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, LogClickJson::class.java),
            emptySet(), "actions")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "machineType")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "sessionStartMode")

    @Volatile
    private var constructorRef: Constructor<LogClickRequest>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("LogClickRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): LogClickRequest {
        var osVersion: String? = null
        var actions: List<LogClickJson>? = null
        var machineType: Int? = null
        var sessionStartMode: String? = null
        var doNotUseSessionStartMode = false
        // A cleared bit marks a defaulted parameter that was read; set bits let the constructor use its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
                            "osVersion", reader)
                    // Bit 0 matches osVersion's position as the first constructor parameter, and
                    // bit 2 below matches machineType. actions gets no bit because both paths
                    // throw when it is absent.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> actions = listOfLogClickJsonAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("actions", "actions", reader)
                2 -> {
                    machineType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    sessionStartMode = nullableStringAdapter.fromJson(reader)
                    // The flag records that the key was present, so an explicit JSON null still
                    // overwrites the property, while an absent key leaves the built object's own
                    // value.
                    doNotUseSessionStartMode = true
                }
            }
        }
        reader.endObject()
        // 0xfffffffa has exactly bits 0 and 2 cleared, so the direct constructor runs only when
        // both osVersion and machineType were read. Example: JSON without machineType leaves mask0
        // at 0xfffffffe, which takes the reflective branch.
        val localResult = if (mask0 == 0xfffffffa.toInt()) {
            LogClickRequest(
                osVersion = osVersion as String,
                actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
                machineType = machineType
            )
        } else {
            val localConstructorRef = this.constructorRef ?:
                    LogClickRequest::class.java.getDeclaredConstructor(String::class.java, List::class.java,
                            Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
            // The constructor applies its default to each parameter whose mask bit is still set,
            // so a null passed here for a missing osVersion or machineType is replaced; the
            // trailing null fills the marker slot.
            localConstructorRef.newInstance(
                osVersion,
                actions ?: throw Util.missingProperty("actions", "actions", reader),
                machineType,
                mask0,
                null
            )
        }
        return localResult.apply {
            if (doNotUseSessionStartMode) {
                this.sessionStartMode = sessionStartMode
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: LogClickRequest?) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("osVersion")
        stringAdapter.toJson(writer, value.osVersion)
        writer.name("actions")
        listOfLogClickJsonAdapter.toJson(writer, value.actions)
        writer.name("machineType")
        nullableIntAdapter.toJson(writer, value.machineType)
        writer.name("sessionStartMode")
        nullableStringAdapter.toJson(writer, value.sessionStartMode)
        writer.endObject()
    }
}
