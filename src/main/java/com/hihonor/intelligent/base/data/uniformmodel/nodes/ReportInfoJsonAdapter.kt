/*
 * Reads and writes ReportInfo as a JSON object of six optional string properties, all parsed
 * through one shared String adapter. fromJson records which keys appeared in a bitmask. When all
 * six are present it calls the normal constructor. Otherwise it looks up the Kotlin defaults
 * constructor by reflection once, caches it in constructorRef, and passes the mask so that absent
 * keys take their declared defaults. toJson always emits all six names in a fixed order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReportInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ReportInfo>() {
    /**
     * The index order here is what selectName returns, so it must stay aligned with the when
     * branches below.
     */
    private val options = JsonReader.Options.of(
        "launchId",
        "activityId",
        "requestId",
        "displayExpirationTime",
        "apiCode",
        "spaceCode",
    )

    private val stringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "launchId",
    )

    /**
     * Looked up lazily on the first object that lacks a key; two threads may both look it up,
     * which only repeats the same reflection.
     */
    @Volatile
    private var constructorRef: Constructor<ReportInfo>? = null

    override fun fromJson(reader: JsonReader): ReportInfo {
        var launchId: String? = null
        var activityId: String? = null
        var requestId: String? = null
        var displayExpirationTime: String? = null
        var apiCode: String? = null
        var spaceCode: String? = null
        // Starts with every bit set. Bit n is cleared when the option at index n is read, even if
        // its value is JSON null.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and unknown keys are skipped together
            // with their values.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    launchId = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    activityId = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    requestId = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    displayExpirationTime = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    apiCode = stringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    spaceCode = stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
            }
        }
        reader.endObject()
        // Six low bits cleared means every key was present. Example: if only launchId and apiCode
        // are present, -1 and ~1 and ~16 gives 0xffffffee, so bits 2, 4, 8 and 32 stay set and
        // those four fields fall back to their null defaults.
        return if (mask == 0xffffffc0.toInt()) {
            ReportInfo(
                launchId = launchId,
                activityId = activityId,
                requestId = requestId,
                displayExpirationTime = displayExpirationTime,
                apiCode = apiCode,
                spaceCode = spaceCode,
            )
        } else {
            val localConstructor: Constructor<ReportInfo> =
                this.constructorRef ?: ReportInfo::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // The trailing null fills the marker parameter, and the mask tells the constructor
            // which arguments to replace with defaults.
            localConstructor.newInstance(
                launchId,
                activityId,
                requestId,
                displayExpirationTime,
                apiCode,
                spaceCode,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ReportInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("launchId")
        stringAdapter.toJson(writer, value.launchId)
        writer.name("activityId")
        stringAdapter.toJson(writer, value.activityId)
        writer.name("requestId")
        stringAdapter.toJson(writer, value.requestId)
        writer.name("displayExpirationTime")
        stringAdapter.toJson(writer, value.displayExpirationTime)
        writer.name("apiCode")
        stringAdapter.toJson(writer, value.apiCode)
        writer.name("spaceCode")
        stringAdapter.toJson(writer, value.spaceCode)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("ReportInfo")
            .append(')').toString()
    }
}
