/*
 * Moshi adapter that reads and writes BatteryConfigRequest as a JSON object with two string
 * fields, env and pathContent. While reading, fromJson records in a bit mask which of the two
 * fields it saw. When both are present it calls the two-argument constructor directly. Otherwise
 * it looks up, through reflection, a constructor that also takes the mask, and caches it in
 * constructorRef for later calls.
 */
package com.hihonor.batterycore.services.biz.config.data.network.model.requset

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATED_MODULE", "FUNCTION_DECLARATION_WRONG_ORDER",
    "FUNCTION_NAME_INCORRECT_VISIBILITY_ORDER")
public class BatteryConfigRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BatteryConfigRequest>() {
    /**
     * The indices 0 and 1 that selectName returns follow this order and pick the when branches in
     * fromJson, so reordering these names would swap the two fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("env", "pathContent")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "env")

    /**
     * Volatile so that a constructor cached by one thread is visible to others; if two threads
     * race, the reflective lookup just runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<BatteryConfigRequest>? = null

    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("BatteryConfigRequest").append(')')
    }

    public override fun fromJson(reader: JsonReader): BatteryConfigRequest {
        var env: String? = null
        var pathContent: String? = null
        // Bit 0 stands for env and bit 1 for pathContent, and a set bit means the field has not
        // been read yet; -1 starts with every bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    env = stringAdapter.fromJson(reader)
                    if (env == null) {
                        throw Util.unexpectedNull("env", "env", reader)
                    }
                    // Clears bit 0, so -1 becomes 0xfffffffe; if env appears again, the value is
                    // overwritten and the mask stays the same.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    pathContent = stringAdapter.fromJson(reader)
                    if (pathContent == null) {
                        throw Util.unexpectedNull("pathContent", "pathContent", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits are cleared, so both names were read; if only env was
        // read, the mask is 0xfffffffd and the reflective branch runs.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters present
            return BatteryConfigRequest(
                env!!,
                pathContent!!
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    BatteryConfigRequest::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The mask tells the constructor which arguments were not supplied, and those
            // arguments arrive as null here; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                env,
                pathContent,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: BatteryConfigRequest?) {
        // A null value is rejected; callers that need to write null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("env")
        stringAdapter.toJson(writer, value.env)
        writer.name("pathContent")
        stringAdapter.toJson(writer, value.pathContent)
        writer.endObject()
    }
}
