/*
 * Converts LogStayRequest to and from a JSON object with Moshi, handing each key to its own field
 * adapter. fromJson reads the four keys into locals and records in a bit mask which parameters
 * with defaults were present. It then builds the object either through the plain constructor or
 * through a cached reflective default-argument constructor. sessionStartMode is not a constructor
 * argument, so it is assigned as a property afterwards. toJson writes the same four keys in a
 * fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LogStayRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LogStayRequest>() {
    /**
     * The position in this list is the index selectName returns, so the when branches 0 to 3 in
     * fromJson must stay in the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "osVersion",
            "actions",
            "machineType",
            "sessionStartMode",
        )

    private val osVersionAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "osVersion",
        )

    private val actionsAdapter: JsonAdapter<List<LogStayJson>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                LogStayJson::class.java,
            ),
            emptySet(),
            "actions",
        )

    /**
     * Uses the boxed Integer type so that a JSON null can be read as a Kotlin null.
     */
    private val machineTypeAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "machineType",
        )

    private val sessionStartModeAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "sessionStartMode",
        )

    /**
     * The reflective lookup is done once and then reused; volatile makes a reference stored by one
     * thread visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<LogStayRequest>? = null

    override fun fromJson(reader: JsonReader): LogStayRequest {
        var osVersion: String? = null
        var actions: List<LogStayJson>? = null
        var machineType: Int? = null
        var sessionStartMode: String? = null
        var sessionStartModeSet = false

        // All bits start set, and a cleared bit marks a parameter whose key was read: bit 0 for
        // osVersion and bit 2 for machineType. Bit 1 is never cleared because actions is checked
        // directly with missingProperty.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key has both its name and its value consumed, so the reader ends
                    // up on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    osVersion =
                        osVersionAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "osVersion",
                                "osVersion",
                                reader,
                            )
                    // The bit is cleared only after a non-null value is stored, which is what
                    // makes the later osVersion as String cast hold.
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    actions =
                        actionsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "actions",
                                "actions",
                                reader,
                            )
                }

                2 -> {
                    machineType = machineTypeAdapter.fromJson(reader)
                    // A JSON null still clears the bit, so an explicit null replaces the
                    // constructor default instead of falling back to it.
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    sessionStartMode = sessionStartModeAdapter.fromJson(reader)
                    // The flag tells a missing key apart from an explicit null, because the
                    // property is overwritten only when the key appeared.
                    sessionStartModeSet = true
                }
            }
        }
        reader.endObject()
        val localActions =
            if (mask == -6) {
                LogStayRequest(
                    osVersion as String,
                    actions
                        ?: throw Util.missingProperty(
                            "actions",
                            "actions",
                            reader,
                        ),
                    machineType,
                )
            } else {
                // The Kotlin default-argument constructor takes the mask and a marker, and a set
                // bit makes it use the declared default for that parameter. The type list here
                // must match the parameters of LogStayRequest exactly, in order.
                val localConstructorRef =
                    constructorRef
                        ?: LogStayRequest::class.java.getDeclaredConstructor(
                            String::class.java,
                            List::class.java,
                            Int::class.javaObjectType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        )
                            .also { constructorRef = it }
                localConstructorRef.newInstance(
                    osVersion,
                    actions
                        ?: throw Util.missingProperty(
                            "actions",
                            "actions",
                            reader,
                        ),
                    machineType,
                    mask,
                    null,
                )
            }
        if (sessionStartModeSet) {
            localActions.sessionStartMode = sessionStartMode
        }
        return localActions
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LogStayRequest?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, nulls included, and the writer's serializeNulls
        // setting decides whether null entries appear.
        writer.beginObject()
        writer.name("osVersion")
        osVersionAdapter.toJson(writer, value_.osVersion)
        writer.name("actions")
        actionsAdapter.toJson(writer, value_.actions)
        writer.name("machineType")
        machineTypeAdapter.toJson(writer, value_.machineType)
        writer.name("sessionStartMode")
        sessionStartModeAdapter.toJson(writer, value_.sessionStartMode)
        writer.endObject()
    }

    /**
     * The capacity of 36 is the exact length of "GeneratedJsonAdapter(LogStayRequest)".
     */
    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("LogStayRequest").append(')')
        }
}
