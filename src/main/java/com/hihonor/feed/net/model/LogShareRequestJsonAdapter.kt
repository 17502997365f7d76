/*
 * Converts LogShareRequest objects to and from JSON objects with the keys actions, osVersion,
 * machineType and sessionStartMode. Each value goes through its own Moshi adapter, built once in
 * the constructor. Reading collects the fields into locals and records in a bit mask which
 * defaultable constructor arguments appeared. It then builds the object through the plain
 * constructor or through a cached reflective defaults constructor. sessionStartMode is assigned
 * after construction, and only when its key was present.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LogShareRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LogShareRequest>() {
    /**
     * The key order here fixes the indexes selectName returns, from 0 for actions through 3 for
     * sessionStartMode.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("actions", "osVersion", "machineType", "sessionStartMode")

    private val actionsAdapter: JsonAdapter<List<LogShareJson>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                LogShareJson::class.java,
            ),
            emptySet(),
            "actions",
        )

    private val osVersionAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "osVersion",
        )

    private val machineTypeAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "machineType",
        )

    private val sessionStartModeAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "sessionStartMode",
        )

    @Volatile
    private var constructorRef: Constructor<LogShareRequest>? = null
    /**
     * Writes all four keys in a fixed order; a null request throws rather than being written as
     * JSON null.
     */
    override fun toJson(writer: JsonWriter, value: LogShareRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actions")
        actionsAdapter.toJson(writer, value.actions)
        writer.name("osVersion")
        osVersionAdapter.toJson(writer, value.osVersion)
        writer.name("machineType")
        machineTypeAdapter.toJson(writer, value.machineType)
        writer.name("sessionStartMode")
        sessionStartModeAdapter.toJson(writer, value.sessionStartMode)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): LogShareRequest {
        var actions: List<LogShareJson>? = null
        var osVersion: String? = null
        var machineType: Int? = null
        var sessionStartMode: String? = null
        var isSessionStartModeSet = false
        // Starts with all bits set; reading osVersion clears bit 1 (value 2) and reading
        // machineType clears bit 2 (value 4), so a bit still set means that argument takes its
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for actions fails here, while a missing actions key
                    // fails only at construction.
                    actions = actionsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "actions",
                            "actions",
                            reader,
                        )
                }

                1 -> {
                    osVersion = osVersionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "osVersion",
                        "osVersion",
                        reader,
                    )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    machineType = machineTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    sessionStartMode = sessionStartModeAdapter.fromJson(reader)
                    isSessionStartModeSet = true
                }
            }
        }
        reader.endObject()
        // -7 is -1 with bits 1 and 2 cleared, meaning both osVersion and machineType were read.
        // For example, a body with only actions and osVersion leaves the mask at -3 and takes the
        // else branch.
        val result = if (mask0 == -7) {
            LogShareRequest(
                actions = actions ?: throw Util.missingProperty(
                    "actions",
                    "actions",
                    reader,
                ),
                osVersion = osVersion as String,
                machineType = machineType,
            )
        } else {
            @Suppress("UNCHECKED_CAST") val localContructor = if (constructorRef == null) {
                // This is Kotlin's default-argument constructor: the declared parameters, then the
                // int mask, then a marker; each set mask bit makes it use that parameter's
                // declared default.
                LogShareRequest::class.java
                    .getDeclaredConstructor(
                        List::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                    .also { constructorRef = it }

            } else {
                constructorRef
            }
            localContructor!!.newInstance(
                actions ?: throw Util.missingProperty("actions", "actions", reader),
                osVersion,
                machineType,
                mask0,
                null,
            )
        }
        // Only runs when the key appeared, so an absent key keeps the property's initial value
        // while an explicit null overwrites it.
        if (isSessionStartModeSet) {
            result.sessionStartMode = sessionStartMode
        }
        return result
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("LogShareRequest")
        append(')')
    }
}
