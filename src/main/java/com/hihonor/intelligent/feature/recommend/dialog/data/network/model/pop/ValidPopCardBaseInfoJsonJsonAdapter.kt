/*
 * Converts ValidPopCardBaseInfoJson to and from JSON with Moshi, using the keys cardId, cardSize,
 * serviceId and pState. fromJson marks each key it reads by clearing a bit in an int mask. If any
 * key was absent, it builds the object through a reflective constructor that takes the mask, so
 * absent fields get their defaults.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.io.IOException
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ValidPopCardBaseInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidPopCardBaseInfoJson>() {
    /**
     * selectName returns indexes 0 to 3 in this key order, and the when branches and mask bits in
     * fromJson rely on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cardId", "cardSize", "serviceId",
            "pState")

    /**
     * One nullable string adapter serves all four fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
            "cardId")

    /**
     * Volatile so that a constructor stored by one thread is visible to the others. It stays null
     * until a parse first finds a key missing.
     */
    @Volatile
    private var cachedConstructor: Constructor<ValidPopCardBaseInfoJson>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ValidPopCardBaseInfoJson {
        var cardId: String? = null
        var cardSize: String? = null
        var serviceId: String? = null
        var pState: String? = null
        // Starts with every bit set, and reading key n clears bit n, so a complete object leaves
        // the low four bits zero.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again and overwrites the earlier value, and its bit stays
            // cleared.
            when (reader.selectName(this.options)) {
                0 -> {
                    cardId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    cardSize = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    serviceId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    pState = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unmatched name is not consumed by selectName, so it must be skipped
                    // before its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: if only cardId and pState are present, the mask is 0xfffffff6. Bits 1 and 2
        // stay set, so cardSize and serviceId take their defaults.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ValidPopCardBaseInfoJson(
                cardId,
                cardSize,
                serviceId,
                pState)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ValidPopCardBaseInfoJson> =
                this.cachedConstructor
                    ?: ValidPopCardBaseInfoJson::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                        .also { this.cachedConstructor = it }
            // The mask tells the constructor which arguments to replace with defaults. A key read
            // as JSON null still cleared its bit, so null is passed instead of the default.
            return localConstructor.newInstance(
                cardId,
                cardSize,
                serviceId,
                pState,
                mask0,
                null)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ValidPopCardBaseInfoJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        this.stringAdapter.toJson(writer, value_.cardId)
        writer.name("cardSize")
        // The properties size and pstate are written under cardSize and pState, the same keys
        // fromJson reads.
        this.stringAdapter.toJson(writer, value_.size)
        writer.name("serviceId")
        this.stringAdapter.toJson(writer, value_.serviceId)
        writer.name("pState")
        this.stringAdapter.toJson(writer, value_.pstate)
        writer.endObject()
    }

    /**
     * The capacity of 46 equals the 21 + 24 + 1 characters appended.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("ValidPopCardBaseInfoJson")
                .append(')')
        }
}
