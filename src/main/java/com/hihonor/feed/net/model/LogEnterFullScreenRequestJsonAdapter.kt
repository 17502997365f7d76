/*
 * Reads and writes LogEnterFullScreenRequest as a JSON object with the keys actions, osVersion,
 * machineType and sessionStartMode. Each value goes through an adapter obtained from the Moshi
 * instance at construction. fromJson collects the values into locals and tracks in a bit mask
 * which defaulted constructor parameters were present. It calls the constructor directly when all
 * of them were present, or a reflective, defaults-aware constructor otherwise, and only then
 * assigns sessionStartMode as a property. toJson writes all four keys in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LogEnterFullScreenRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<LogEnterFullScreenRequest>() {

    /**
     * The position of each name is the index selectName returns and the when branches in fromJson
     * match on, so reordering these names requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "actions",
            "osVersion",
            "machineType",
            "sessionStartMode"
    )

    private val actionsAdapter: JsonAdapter<List<LogEnterFullScreenJson>> =
            moshi.adapter<List<LogEnterFullScreenJson>>(
                    Types.newParameterizedType(List::class.java, LogEnterFullScreenJson::class.java),
                    emptySet(), "actions"
            )

    private val osVersionAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, kotlin.collections.emptySet(), "osVersion")

    private val machineTypeAdapter: JsonAdapter<Int?> =
            moshi.adapter<Int?>(Int::class.javaObjectType, kotlin.collections.emptySet(),
                    "machineType")

    private val sessionStartModeAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, kotlin.collections.emptySet(),
                    "sessionStartMode")

    @Volatile
    private var constructorRef: Constructor<LogEnterFullScreenRequest>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("LogEnterFullScreenRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): LogEnterFullScreenRequest {
        var actions: List<LogEnterFullScreenJson>? = null
        var osVersion: String? = null
        var machineType: Int? = null

        // Each bit left set marks a defaulted constructor parameter missing from the JSON
        var mask0 = -1
        // sessionStartMode is passed to neither constructor. The flag separates an absent key,
        // which leaves the property untouched, from an explicit JSON null, which is assigned.
        var sessionStartMode: String? = null
        var sessionStartModeSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here, while a missing actions key is caught later by
                // missingProperty. actions clears no mask bit because both construction paths
                // require it.
                0 -> actions = actionsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("actions", "actions", reader)
                1 -> {
                    osVersion = osVersionAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("osVersion", "osVersion", reader)
                    mask0 = mask0 and 2.inv()
                }
                // An explicit JSON null for machineType still clears bit 4, so null is passed
                // instead of the constructor default.
                2 -> { machineType = machineTypeAdapter.fromJson(reader); mask0 = mask0 and 4.inv() }
                3 -> { sessionStartMode = sessionStartModeAdapter.fromJson(reader);
                    sessionStartModeSet = true }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -7 is -1 with the osVersion bit (2) and the machineType bit (4) cleared, so both keys
        // appeared. The cast of osVersion holds because its bit is cleared only after a non-null
        // read.
        val result = if (mask0 == -7) {
            LogEnterFullScreenRequest(
                    actions ?: throw Util.missingProperty("actions", "actions", reader),
                    osVersion as String,
                    machineType
            )
        } else {
            // Example: JSON with only actions and osVersion leaves mask0 at -3, so this path runs,
            // and the still-set bit 4 makes the constructor supply its own machineType default.
            // The constructor is cached after the first lookup.
            val localConstructor = constructorRef ?: LogEnterFullScreenRequest::class.java
                    .getDeclaredConstructor(
                            List::class.java,
                            String::class.java,
                            Int::class.javaObjectType,
                            Int::class.java,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                    .also { constructorRef = it }
            localConstructor.newInstance(
                    actions ?: throw Util.missingProperty("actions", "actions", reader),
                    osVersion,
                    machineType,
                    mask0,
                    null
            )
        }
        if (sessionStartModeSet) result.sessionStartMode = sessionStartMode
        return result
    }

    override fun toJson(writer: JsonWriter, value: LogEnterFullScreenRequest?) {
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
}
