/*
 * Reads and writes VideoRequest as JSON, including sessionStartMode, which is not a constructor
 * parameter. fromJson collects each key into a local and records in a bit mask which defaulted
 * parameters were seen. It then either calls the constructor directly or, when a default is
 * needed, calls Kotlin's default-argument constructor by reflection and caches it.
 * sessionStartMode is assigned after construction, and toJson writes all seven keys in a fixed
 * order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.InfoIdJson

class VideoRequestJsonAdapter(moshi: Moshi) : JsonAdapter<VideoRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "infoId",
        "cpId",
        "videoId",
        "callPosition",
        "honorInfoId",
        "osVersion",
        "sessionStartMode"
    )

    private val infoIdAdapter: JsonAdapter<InfoIdJson> =
        moshi.adapter(
            InfoIdJson::class.java,
            emptySet(), "infoId"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java, emptySet(),
            "cpId"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java, emptySet(),
            "callPosition"
        )

    @Volatile
    private var constructorRef: Constructor<VideoRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(VideoRequest)"

    override fun fromJson(reader: JsonReader): VideoRequest {
        var infoId: InfoIdJson? = null
        var cpId: String? = null
        var videoId: String? = null
        var callPosition: String? = null
        var honorInfoId: String? = null
        var osVersion: String? = null
        var sessionStartMode: String? = null
        // Tells an absent sessionStartMode key apart from an explicit null, so that only a key
        // that is present overwrites the property.
        var sessionStartModeSet = false
        // All bits start set, and a set bit marks a parameter left to its default; bit 0x10 stands
        // for honorInfoId and bit 0x20 for osVersion, the fifth and sixth parameters.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> infoId = infoIdAdapter.fromJson(reader)
                1 -> cpId = nullableStringAdapter.fromJson(reader)
                2 -> videoId = nullableStringAdapter.fromJson(reader)
                // callPosition must be present and non-null: an explicit JSON null fails here, and
                // an absent key fails when the object is built.
                3 -> callPosition = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("callPosition", "callPosition", reader)

                4 -> {
                    honorInfoId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    osVersion = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("osVersion", "osVersion", reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    sessionStartMode = nullableStringAdapter.fromJson(reader)
                    sessionStartModeSet = true
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -49 is -1 with 0x10 and 0x20 cleared, meaning both defaulted keys were present; for
        // example, a body with honorInfoId but no osVersion leaves mask at -17 and takes the
        // reflective path.
        val localConstructor: Constructor<VideoRequest>? = if (mask != -49) {
            // The parameter list is the six properties followed by the int mask and the
            // default-constructor marker, which matches Kotlin's constructor signature for default
            // arguments.
            constructorRef ?: VideoRequest::class.java.getDeclaredConstructor(
                InfoIdJson::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { constructorRef = it }
        } else {
            null
        }
        // On this path osVersion was read through stringAdapter, which rejects null, so the cast
        // cannot fail.
        val result = if (mask == -49) {
            VideoRequest(
                infoId = infoId,
                cpId = cpId,
                videoId = videoId,
                callPosition = callPosition ?: throw Util.missingProperty(
                    "callPosition", "callPosition", reader
                ),
                honorInfoId = honorInfoId,
                osVersion = osVersion as String
            )
        } else {
            // Parameters whose mask bit is still set take their declared defaults, so the null
            // passed for a missing osVersion is ignored; the trailing null fills the marker slot.
            localConstructor!!.newInstance(
                infoId,
                cpId,
                videoId,
                callPosition ?: throw Util.missingProperty("callPosition", "callPosition", reader),
                honorInfoId,
                osVersion,
                mask,
                null
            )
        }
        if (sessionStartModeSet) {
            result.sessionStartMode = sessionStartMode
        }
        return result

    }

    override fun toJson(writer: JsonWriter, value_: VideoRequest?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("infoId")
        infoIdAdapter.toJson(writer, value_.infoId)
        writer.name("cpId")
        nullableStringAdapter.toJson(writer, value_.cpId)
        writer.name("videoId")
        nullableStringAdapter.toJson(writer, value_.videoId)
        writer.name("callPosition")
        stringAdapter.toJson(writer, value_.callPosition)
        writer.name("honorInfoId")
        nullableStringAdapter.toJson(writer, value_.honorInfoId)
        writer.name("osVersion")
        stringAdapter.toJson(writer, value_.osVersion)

        // sessionStartMode is written on every call after the constructor properties, so fromJson
        // can restore it by assignment.
        writer.name("sessionStartMode")
        nullableStringAdapter.toJson(writer, value_.sessionStartMode)


        writer.endObject()
    }
}
