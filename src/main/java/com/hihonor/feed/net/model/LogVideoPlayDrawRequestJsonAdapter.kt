/*
 * Converts the video play draw log request between JSON and LogVideoPlayDrawRequest objects with
 * Moshi. The constructor resolves one delegate adapter per property. fromJson matches each name to
 * an index in options, fills locals, and clears bits in a mask for the defaulted constructor
 * parameters it reads. That mask picks either a direct constructor call or a reflective defaults
 * constructor, which is cached after first use. sessionStartMode is not a constructor argument, so
 * it is assigned after construction.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LogVideoPlayDrawRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<LogVideoPlayDrawRequest>() {
    /**
     * The index of each name here is the case number selectName returns in fromJson, so reordering
     * this list means renumbering those cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "osVersion",
        "actions",
        "machineType",
        "sessionStartMode"
    )

    private val osVersionAdapter: JsonAdapter<String?>

    private val actionsAdapter: JsonAdapter<MutableList<LogVideoPlayDrawJson>?>

    private val machineTypeAdapter: JsonAdapter<Int?>

    private val sessionStartModeAdapter: JsonAdapter<String?>

    /**
     * Looked up on the first read that lacks a defaulted property; volatile so other threads see
     * the stored value, and a race only repeats the same lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<LogVideoPlayDrawRequest>? = null

    init {
        val osVersionAdapter: JsonAdapter<String?> =
            moshi.adapter<String>(String::class.java, setOf<Annotation>(), "osVersion")
        this.osVersionAdapter = osVersionAdapter
        val actionsAdapter: JsonAdapter<MutableList<LogVideoPlayDrawJson>?> = moshi.adapter<MutableList<LogVideoPlayDrawJson>>(
            Types.newParameterizedType(
                MutableList::class.java,
                LogVideoPlayDrawJson::class.java
            ),
            setOf<Annotation>(),
            "actions"
        )
        this.actionsAdapter = actionsAdapter
        val machineTypeAdapter: JsonAdapter<Int?> =
            moshi.adapter<Int>(Int::class.javaObjectType, setOf<Annotation>(), "machineType")
        this.machineTypeAdapter = machineTypeAdapter
        val sessionStartModeAdapter: JsonAdapter<String?> =
            moshi.adapter<String>(String::class.java, setOf<Annotation>(), "sessionStartMode")
        this.sessionStartModeAdapter = sessionStartModeAdapter
    }

    override fun toString(): String {
        // The capacity of 45 is the exact output length: a 21-character prefix, a 23-character
        // class name and one closing parenthesis.
        return buildString(45) {
            append("GeneratedJsonAdapter(")
            append("LogVideoPlayDrawRequest")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): LogVideoPlayDrawRequest {
        var osVersion: String? = null
        var actions: MutableList<LogVideoPlayDrawJson>? = null
        var machineType: Int? = null
        // Presence is tracked on its own because null is a legal JSON value here, so a null value
        // cannot tell "absent" from "explicitly null".
        var sessionStartModeSet = false
        var sessionStartMode_: String? = null

        // Cleared bits mark defaulted constructor parameters that were read from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for osVersion fails here; an absent osVersion instead
                    // leaves bit 0 set, so the constructor default applies.
                    osVersion = this.osVersionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "osVersion",
                        "osVersion",
                        reader
                    )
                    mask = mask and 1.inv()
                }

                1 -> {
                    // actions clears no bit because it has no default; if absent, it is reported
                    // as missing when the object is built.
                    actions = this.actionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "actions",
                        "actions",
                        reader
                    )
                }

                2 -> {
                    machineType = this.machineTypeAdapter.fromJson(reader)
                    // machineType is nullable, so a JSON null is stored and still counts as
                    // present, clearing bit 2 (value 4).
                    mask = mask and 4.inv()
                }

                3 -> {
                    sessionStartMode_ = this.sessionStartModeAdapter.fromJson(reader)
                    sessionStartModeSet = true
                }
            }
        }
        reader.endObject()

        // -6 is -1 with bit 0 (1) and bit 2 (4) cleared, so both osVersion and machineType were
        // read; that also makes the cast of osVersion non-null.
        val localResult = if (mask == -6) {
            LogVideoPlayDrawRequest(
                osVersion = osVersion as String,
                actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
                machineType = machineType
            )
        } else {
            // The parameter types must match the synthetic defaults constructor: the three
            // properties, then the int mask, then the marker, which is passed as null below.
            val localConstructor: Constructor<LogVideoPlayDrawRequest> =
                this.cachedConstructor
                    ?: LogVideoPlayDrawRequest::class.java.getDeclaredConstructor(
                        String::class.java,
                        MutableList::class.java,
                        java.lang.Integer::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.cachedConstructor = it }

            // Bits still set make the constructor use the declared default in place of the passed
            // value; with only osVersion and actions in the JSON, mask is -2 and machineType takes
            // its default.
            localConstructor.newInstance(
                osVersion,
                actions ?: throw Util.missingProperty("actions", "actions", reader),
                machineType,
                mask,
                null
            )
        }

        val result: LogVideoPlayDrawRequest = localResult
        // A JSON null for sessionStartMode still overwrites the property, because the flag records
        // presence, not a non-null value.
        if (sessionStartModeSet) {
            result.sessionStartMode = sessionStartMode_
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: LogVideoPlayDrawRequest?) {
        // A null root value is rejected here; wrapping with nullSafe() is needed to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written even when its value is null; whether those pairs appear in the
        // output depends on the writer's serializeNulls setting.
        writer.name("osVersion")
        this.osVersionAdapter.toJson(writer, value.osVersion)
        writer.name("actions")
        this.actionsAdapter.toJson(writer, value.actions)
        writer.name("machineType")
        this.machineTypeAdapter.toJson(writer, value.machineType)
        writer.name("sessionStartMode")
        this.sessionStartModeAdapter.toJson(writer, value.sessionStartMode)
        writer.endObject()
    }
}
