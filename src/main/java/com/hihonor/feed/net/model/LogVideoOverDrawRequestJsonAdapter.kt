/*
 * Converts `LogVideoOverDrawRequest` to and from JSON with Moshi. `fromJson` reads four keys into
 * locals and records in a bitmask which defaulted constructor parameters were supplied. If both
 * were supplied, it calls the constructor directly. Otherwise it calls a cached reflective
 * constructor that fills the missing ones from their defaults. `sessionStartMode` is not a
 * constructor parameter, so it is assigned on the built object afterwards.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LogVideoOverDrawRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogVideoOverDrawRequest>() {
    /**
     * The order of these names fixes the indices matched by the `when` branches in `fromJson`, so
     * any reordering must update both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("osVersion", "actions",
        "machineType", "sessionStartMode")

    private val osVersionAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "osVersion")

    private val actionsAdapter: JsonAdapter<List<LogVideoOverDrawJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LogVideoOverDrawJson::class.java),
            emptySet(), "actions")

    private val machineTypeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "machineType")

    private val sessionStartModeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "sessionStartMode")

    @Volatile
    private var constructorRef: Constructor<LogVideoOverDrawRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(LogVideoOverDrawRequest)"

    override fun fromJson(reader: JsonReader): LogVideoOverDrawRequest {
        var osVersion: String? = null
        var actions: List<LogVideoOverDrawJson>? = null
        var machineType: Int? = null
        var sessionStartMode: String? = null
        // A separate flag lets an explicit JSON null still overwrite the property, while a missing
        // key leaves the property's value untouched.
        var sessionStartModeSet = false
        // Starts with every bit set. Bit 0 stands for `osVersion` and bit 2 for `machineType`, and
        // each bit is cleared once its key has been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // `osVersion` may be absent but not null; an explicit null fails here.
                    osVersion = osVersionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
                        "osVersion", reader)
                    mask0 = mask0 and 0x01.inv()
                }
                1 -> actions = actionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions",
                    "actions", reader)
                2 -> {
                    machineType = machineTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04.inv()
                }
                3 -> {
                    sessionStartMode = sessionStartModeAdapter.fromJson(reader)
                    sessionStartModeSet = true
                }
            }
        }
        reader.endObject()
        // `0xfffffffa` is -1 with bits 0 and 2 cleared, so this branch runs only when both
        // `osVersion` and `machineType` were present. For example, JSON holding only "actions"
        // leaves `mask0` at -1 and takes the reflective path.
        return if (mask0 == 0xfffffffa.toInt()) {
            LogVideoOverDrawRequest(
                osVersion = osVersion as String,
                actions = actions ?:
                throw Util.missingProperty("actions", "actions", reader),
                machineType = machineType
            ).apply {
                if (sessionStartModeSet) {
                    this.sessionStartMode = sessionStartMode
                }
            }
        } else {
            // Set bits in `mask0` tell Kotlin's synthetic default constructor which parameters
            // take their declared defaults, and the trailing null fills its marker parameter.
            @Suppress("UNCHECKED_CAST")
            (this.constructorRef ?:
            LogVideoOverDrawRequest::class.java.getDeclaredConstructor(String::class.java,
                List::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }).newInstance(
                osVersion,
                actions ?: throw Util.missingProperty("actions", "actions", reader),
                machineType,
                mask0,
                null
            ).apply {
                if (sessionStartModeSet) {
                    this.sessionStartMode = sessionStartMode
                }
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: LogVideoOverDrawRequest?
    ) {
        // Only non-null values can be written; callers that need null must wrap the adapter with
        // `nullSafe()`.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four keys are written in a fixed order on every call, including `sessionStartMode`.
        writer.beginObject()
        writer.name("osVersion")
        osVersionAdapter.toJson(writer, value.osVersion)

        writer.name("actions")
        actionsAdapter.toJson(writer, value.actions)

        writer.name("machineType")
        machineTypeAdapter.toJson(writer, value.machineType)

        writer.name("sessionStartMode")
        sessionStartModeAdapter.toJson(writer, value.sessionStartMode)

        writer.endObject()
    }
}
