/*
 * Converts ScheduleUrl to and from a JSON object for Moshi. fromJson reads the four keys in any
 * order, marks each one seen by clearing a bit, and then calls the plain constructor or, when keys
 * were missing, the default-argument constructor found by reflection and cached. toJson writes the
 * four keys in a fixed order.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScheduleUrlJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ScheduleUrl>() {
    /**
     * Indices 0 to 3 returned by selectName follow this order and match bits 0 to 3 of the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("zipUrl",
            "realZipUrl",
            "downloadUrl",
            "realFileUrl")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "zipUrl")

    /**
     * Looked up only after a parse with a missing key, then reused by later calls from any thread.
     */
    @Volatile
    private var constructorRef: Constructor<ScheduleUrl>? = null

    override fun fromJson(reader: JsonReader): ScheduleUrl {
        var zipUrl: String? = null
        var realZipUrl: String? = null
        var downloadUrl: String? = null
        var realFileUrl: String? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    zipUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    realZipUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    downloadUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    realFileUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four keys seen clears bits 0 to 3, leaving -16; without realFileUrl, bit 3 stays
        // set, giving -8 and the reflective path.
        if (mask0 == -16) {
            return ScheduleUrl(
                zipUrl = zipUrl,
                realZipUrl = realZipUrl,
                downloadUrl = downloadUrl,
                realFileUrl = realFileUrl,
            )
        }
        // Some properties were missing: use the synthetic defaults constructor
        val localConstructor: Constructor<ScheduleUrl> = this.constructorRef
            ?: ScheduleUrl::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The mask's set bits tell the constructor which of the four arguments to replace with
        // their null defaults; the marker argument is null.
        return localConstructor.newInstance(zipUrl, realZipUrl, downloadUrl, realFileUrl, mask0, null)
    }

    /**
     * The capacity 33 is 21 for the prefix, 11 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("ScheduleUrl").append(')') }

    /**
     * A null value throws; callers that need null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ScheduleUrl?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zipUrl")
        stringAdapter.toJson(writer, value_.zipUrl)
        writer.name("realZipUrl")
        stringAdapter.toJson(writer, value_.realZipUrl)
        writer.name("downloadUrl")
        stringAdapter.toJson(writer, value_.downloadUrl)
        writer.name("realFileUrl")
        stringAdapter.toJson(writer, value_.realFileUrl)
        writer.endObject()
    }
}
