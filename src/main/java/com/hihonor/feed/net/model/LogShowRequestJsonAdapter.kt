/*
 * Converts LogShowRequest to and from JSON through Moshi. fromJson gathers osVersion, actions and
 * machineType into locals. It then uses mask0 to pick either the primary constructor or the
 * reflective defaults constructor. sessionStartMode is not a constructor parameter; it is assigned
 * to the built object afterwards, and only when its key appeared. toJson writes all four keys in
 * option order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LogShowRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LogShowRequest>() {
    /**
     * Indices 0 to 3 map to the when branches in fromJson; sessionStartMode has an index but no
     * mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("osVersion", "actions", "machineType",
        "sessionStartMode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "osVersion")

    private val actionsAdapter: JsonAdapter<List<LogShowJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LogShowJson::class.java), emptySet(),
            "actions")

    private val machineTypeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "machineType")

    /**
     * Nullable type, and the sessionStartMode branch keeps a JSON null as is.
     */
    private val sessionStartModeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "sessionStartMode")

    /**
     * Cached on first use in the else branch; a race between threads only repeats the reflective
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LogShowRequest>? = null

    override fun fromJson(reader: JsonReader): LogShowRequest {
        var osVersion: String? = null
        var actions: List<LogShowJson>? = null
        var machineType: Int? = null
        var sessionStartMode: String? = null
        // Only bit 0 (osVersion) and bit 2 (machineType) are ever cleared; bit 1 stays set because
        // actions has no default.
        var mask0 = -1
        // Tells "key absent" apart from "key present with null", which the sessionStartMode value
        // alone cannot show.
        var sessionStartMode_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    osVersion = stringAdapter.fromJson(reader)
                    if (osVersion == null) {
                        throw Util.unexpectedNull("osVersion", "osVersion", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    actions = actionsAdapter.fromJson(reader)
                    if (actions == null) {
                        throw Util.unexpectedNull("actions", "actions", reader)
                    }
                }
                2 -> {
                    machineType = machineTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    sessionStartMode = sessionStartModeAdapter.fromJson(reader)
                    sessionStartMode_set = true
                }
            }
        }
        reader.endObject()
        // -6 is -1 with 0x1 and 0x4 cleared (-1 - 5). For example, JSON without osVersion leaves
        // mask0 at -5, so the defaults constructor fills in Build.VERSION.RELEASE.
        if (mask0 == -6) {
            // All parameters with defaults are set, invoke the constructor directly
            if (actions == null) {
                throw Util.missingProperty("actions", "actions", reader)
            }
            return LogShowRequest(
                osVersion as String,
                actions,
                machineType
            ).apply {
                // An absent key leaves sessionStartMode at whatever value the object was built
                // with.
                if (sessionStartMode_set) {
                    this.sessionStartMode = sessionStartMode
                }
            }
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<LogShowRequest> = this.constructorRef ?:
                LogShowRequest::class.java.getDeclaredConstructor(
                        String::class.java,
                        List::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Arguments are osVersion, actions, machineType, the mask and a null marker. osVersion
            // is null here only when bit 0 is set, and then the default replaces it.
            return localConstructor.newInstance(
                osVersion,
                actions ?: throw Util.missingProperty("actions", "actions", reader),
                machineType,
                mask0,
                /* DefaultConstructorMarker */ null
            ).apply {
                if (sessionStartMode_set) {
                    this.sessionStartMode = sessionStartMode
                }
            }
        }
    }

    /**
     * Writes osVersion, actions, machineType and sessionStartMode under the names fromJson reads,
     * passing null values to their adapters too.
     */
    override fun toJson(writer: JsonWriter, value_: LogShowRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("osVersion")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("actions")
        actionsAdapter.toJson(writer, value_.actions)
        writer.name("machineType")
        machineTypeAdapter.toJson(writer, value_.machineType)
        writer.name("sessionStartMode")
        sessionStartModeAdapter.toJson(writer, value_.sessionStartMode)
        writer.endObject()
    }

    /**
     * Capacity 36 is the exact length: 21 for "GeneratedJsonAdapter(", 14 for "LogShowRequest" and
     * 1 for ")".
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("LogShowRequest").append(')')
    }
}
