/*
 * Converts HosResponse to and from JSON with Moshi, with one nullable-string adapter serving both
 * message and data. Reading walks the object's names, then uses the plain constructor when data
 * was seen or the reflective default-argument constructor when it was not; writing emits the three
 * fields in declaration order.
 */
package com.hihonor.hos_sdk_base.ipc.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION_ERROR", "unused")
class HosResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HosResponse>() {
    
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "data")
    
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
        emptySet(), "code")
    
    /**
     * Shared by message and data, since both are nullable strings; a JSON null in either field is
     * accepted.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "message")
    
    /**
     * Filled on the first read that lacks data and reused after that; volatile publishes it to
     * other threads.
     */
    @Volatile
        private var constructorRef: Constructor<HosResponse>? = null
    
    override fun fromJson(reader: JsonReader): HosResponse {
            var result0: Int? = null
            var result1: String? = null
            var result2: String? = null
            // Bit i stands for constructor parameter i; a set bit asks for that parameter's
            // default, and only data, parameter 2, has one.
            var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                            val value0 = intAdapter.fromJson(reader)
                            // A JSON null for code throws here instead of reaching the
                            // constructor.
                            if (value0 == null) {
                                throw Util.unexpectedNull("code", "code", reader)
                            } else {
                                result0 = value0
                            }
                        }
                    1 -> {
                            result1 = nullableStringAdapter.fromJson(reader)
                        }
                    2 -> {
                            result2 = nullableStringAdapter.fromJson(reader)
                            // Clearing bit 2 turns -1 into -5, which is 0xfffffffb.
                            mask0 = mask0 and 0xfffffffb.toInt()
                        }
                    -1 -> {
                            reader.skipName()
                            reader.skipValue()
                        }
                }
            }
            reader.endObject()
            // For example {"code":200,"data":"x"} leaves the mask at -5 and uses the plain
            // constructor, while {"code":200} keeps -1 and takes the else branch.
            if (mask0 == 0xfffffffb.toInt()) {
                if (result0 == null) throw Util.missingProperty("code", "code", reader)
                return HosResponse(
                    code = result0!!,
                    message = result1,
                    data = result2
                )
            } else {
                // The parameter types mirror the default-argument constructor: the three fields,
                // the mask as an int, then the marker type; newInstance passes null for the
                // marker.
                val localConstructor = this.constructorRef ?: HosResponse::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
                val resultInstance = if (result0 == null) throw Util.missingProperty("code", "code", reader) else localConstructor.newInstance(
                    result0,
                    result1,
                    result2,
                    mask0,
                    null)
                return resultInstance
            }
        }
    
    override fun toJson(writer: JsonWriter, value_: HosResponse?) {
            if (value_ == null) {
                throw NullPointerException(
                        "value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("code")
            intAdapter.toJson(writer, value_.code)
            writer.name("message")
            nullableStringAdapter.toJson(writer, value_.message)
            writer.name("data")
            nullableStringAdapter.toJson(writer, value_.data)
            writer.endObject()
        }
    
    /**
     * 33 matches the label length: 21 for the prefix, 11 for the name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("HosResponse").append(')')
    }
}
