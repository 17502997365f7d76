/*
 * Converts MyHealthResponse to and from a JSON object with keys code, dataType, data and
 * mappingCode. One Int adapter serves all three integer keys, and a nullable String adapter serves
 * data. fromJson requires code and dataType and fails when either is missing or null. It records
 * in a mask which of the defaulted parameters, data and mappingCode, appeared. When both appeared
 * the normal constructor is called; otherwise a cached reflective constructor receives the mask so
 * the absent ones take their defaults.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MyHealthResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MyHealthResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "dataType", "data",
        "mappingCode")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "data")

    /**
     * Cached after the first defaults-path lookup; volatile so other threads see the stored
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<MyHealthResponse>? = null

    override fun fromJson(reader: JsonReader): MyHealthResponse {
        // The 0 is only a placeholder for the reflective path; when the key is absent, bit 3 stays
        // set and the constructor uses 101 instead.
        var mappingCode: Int? = 0
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        var code: Int? = null
        var dataType: Int? = null
        var data: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                    "code", reader)
                1 -> dataType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataType",
                    "dataType", reader)
                2 -> {
                    data = stringAdapter.fromJson(reader)
                    // Clears bit 2 for data, the third parameter; mappingCode below clears bit 3.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    mappingCode = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mappingCode",
                            "mappingCode", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seeing both defaulted keys gives -1 with bits 2 and 3 cleared. Example:
        // {"code":0,"dataType":7} keeps -1, so the reflective path yields data = null and
        // mappingCode = 101.
        if (mask0 == 0xfffffff3.toInt()) {
            return MyHealthResponse(
                    code = code ?: throw Util.missingProperty("code", "code", reader),
                    dataType = dataType ?: throw Util.missingProperty("dataType", "dataType", reader),
                    data = data,
                    mappingCode = mappingCode as Int
            )
        }
        // Missing parameters are filled by the synthetic defaults constructor
        val localConstructor: Constructor<MyHealthResponse> = this.constructorRef
            ?: MyHealthResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // code and dataType are checked here as well, so a missing required key fails on either
        // path before any object is built.
        return localConstructor.newInstance(
                code ?: throw Util.missingProperty("code", "code", reader),
                dataType ?: throw Util.missingProperty("dataType", "dataType", reader),
                data,
                mappingCode,
                mask0,
                /* DefaultConstructorMarker */ null
        )
    }

    override fun toJson(writer: JsonWriter, value: MyHealthResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("dataType")
        intAdapter.toJson(writer, value.dataType)
        writer.name("data")
        stringAdapter.toJson(writer, value.data)
        writer.name("mappingCode")
        intAdapter.toJson(writer, value.mappingCode)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("MyHealthResponse").append(')') }
}
