/*
 * Converts FastAppNativeExtra to and from JSON with Moshi. fromJson reads each known key through
 * one shared nullable String adapter and records in a bitmask which keys appeared. When all four
 * keys appear it calls the plain constructor; otherwise it calls Kotlin's default-argument
 * constructor so that absent keys keep their declared defaults. The cached reflective constructor
 * is the only state kept between calls.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FastAppNativeExtraJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FastAppNativeExtra>() {
    /**
     * The key order here fixes the indices that selectName returns, and the when branches in
     * fromJson match them; reordering one without the other mixes up fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("local_req_id", "service_index",
            "request_type", "error_code")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "localReqId")

    @Volatile
    private var constructorRef: Constructor<FastAppNativeExtra>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("FastAppNativeExtra").append(')') }

    override fun fromJson(reader: JsonReader): FastAppNativeExtra {
        var localReqId: String? = null
        var serviceIndex: String? = null
        var requestType: String? = null
        var errorCode: String? = null
        // Starts with every bit set, and each key read clears its own bit, so a bit still set
        // later tells the constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localReqId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    serviceIndex = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    requestType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    errorCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Taken only when all four bits were cleared. An explicit JSON null also clears its bit,
        // so the null overrides the default: "error_code": null yields errorCode null rather than
        // "-1".
        if (mask0 == 0xfffffff0.toInt()) {
            return FastAppNativeExtra(
                 localReqId = localReqId,
                 serviceIndex = serviceIndex,
                 requestType = requestType,
                 errorCode = errorCode,
            )
        } else {
            // For example, {"local_req_id":"a"} leaves mask0 at 0xfffffffe, so this constructor
            // gives serviceIndex null, requestType "0" and errorCode "-1". The constructor is
            // looked up once and cached; if two threads make their first call at the same time,
            // each may look it up, and either result is stored.
            val localConstructor = this.constructorRef ?:
                    FastAppNativeExtra::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                localReqId,
                serviceIndex,
                requestType,
                errorCode,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FastAppNativeExtra?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("local_req_id")
        nullableStringAdapter.toJson(writer, value_.localReqId)
        writer.name("service_index")
        nullableStringAdapter.toJson(writer, value_.serviceIndex)
        writer.name("request_type")
        nullableStringAdapter.toJson(writer, value_.requestType)
        writer.name("error_code")
        nullableStringAdapter.toJson(writer, value_.errorCode)
        writer.endObject()
    }
}
