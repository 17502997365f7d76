/*
 * Converts LogVideoOverRequest to and from JSON with Moshi, covering osVersion, actions,
 * machineType and sessionStartMode. fromJson records in a bitmask which defaultable constructor
 * fields were present. It uses the plain constructor when both osVersion and machineType were
 * given, and a cached default-argument constructor otherwise. sessionStartMode is not a
 * constructor parameter, so it is assigned after construction, and only when its key appeared.
 * Each element of actions is handled by the Moshi adapter for LogVideoOverJson.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class LogVideoOverRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogVideoOverRequest>() {

    /**
     * sessionStartMode is in the table although the constructor does not take it; its index 3 is
     * tracked by a separate flag rather than by the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("osVersion",
        "actions",
        "machineType",
        "sessionStartMode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "osVersion")

    private val actionsAdapter: JsonAdapter<List<LogVideoOverJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, LogVideoOverJson::class.java),
            emptySet(), "actions")

    private val machineTypeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "machineType")

    private val sessionStartModeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "sessionStartMode")

    @Volatile
    private var constructorRef: Constructor<LogVideoOverRequest>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LogVideoOverRequest").append(')')
    }

    @Suppress("ComplexMethod", "NestedBlockDepth")
    override fun fromJson(reader: JsonReader): LogVideoOverRequest {
        var osVersion: String? = null
        var actions: List<LogVideoOverJson>? = null
        var machineType: Int? = null
        var sessionStartMode: String? = null
        var mask0 = -1
        // Separates an absent sessionStartMode from an explicit JSON null, so a missing key leaves
        // the instance's own value untouched while a null overwrites it.
        var sessionStartModeSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    osVersion = this.stringAdapter.fromJson(reader)
                    if (osVersion == null) {
                        throw Util.unexpectedNull("osVersion", "osVersion", reader)
                    }

                    // Bit 0 marks osVersion present; actions has bit 1 but never clears it, since
                    // it has no default and a missing value throws missingProperty.
                    mask0 = mask0 and 0x01.inv()
                }

                1 -> {
                    actions = this.actionsAdapter.fromJson(reader)
                    if (actions == null) {
                        throw Util.unexpectedNull("actions", "actions", reader)
                    }
                }

                2 -> {
                    machineType = this.machineTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04.inv()
                }

                3 -> {
                    sessionStartMode = this.sessionStartModeAdapter.fromJson(reader)
                    sessionStartModeSet = true
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFA is -1 with bits 0 and 2 cleared, meaning osVersion and machineType were both
        // read. If osVersion was missing the mask is 0xFFFFFFFB, the else branch runs, and the
        // constructor substitutes its default Build.VERSION.RELEASE.
        if (mask0 == 0xFFFFFFFA.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return LogVideoOverRequest(
                osVersion = osVersion as String,
                actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
                machineType = machineType,
            ).apply {
                // Assigned after construction because it is a mutable property rather than a
                // parameter; this step repeats in both branches.
                if (sessionStartModeSet) {
                    this.sessionStartMode = sessionStartMode
                }
            }
        } else {
            // Looks up the three declared parameter types followed by the int mask and the
            // default-constructor marker, then caches the result in constructorRef without
            // locking.
            val localConstructor: Constructor<LogVideoOverRequest> = this.constructorRef ?:
                LogVideoOverRequest::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also {
                    this.constructorRef = it
                }
            return localConstructor.newInstance(osVersion,
                actions ?: throw Util.missingProperty("actions", "actions", reader),
                machineType,
                mask0,
                null).apply {
                if (sessionStartModeSet) {
                    this.sessionStartMode = sessionStartMode
                }
            }
        }
    }

    /**
     * Writes all four names, including sessionStartMode, so a value read back by fromJson has that
     * property set again.
     */
    override fun toJson(writer: JsonWriter, value: LogVideoOverRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("osVersion")
        this.stringAdapter.toJson(writer, value.osVersion)
        writer.name("actions")
        this.actionsAdapter.toJson(writer, value.actions)
        writer.name("machineType")
        this.machineTypeAdapter.toJson(writer, value.machineType)
        writer.name("sessionStartMode")
        this.sessionStartModeAdapter.toJson(writer, value.sessionStartMode)
        writer.endObject()
    }
}
