/*
 * Converts BizCodeConditionStr to and from JSON with Moshi. fromJson reads messageInstanceId and
 * resourceTypes through nullable adapters, skips unknown keys, and records in a bitmask which of
 * the two appeared. It then calls the plain constructor when both were present, and otherwise a
 * defaults-aware constructor found by reflection. toJson always writes both keys.
 */
package com.hihonor.intelligent.feature.advertisement.data.network.model.algorithmAndTopic

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class BizCodeConditionStrJsonAdapter(moshi: Moshi) : JsonAdapter<BizCodeConditionStr>() {
    private val options: JsonReader.Options = JsonReader.Options.of("messageInstanceId",
        "resourceTypes")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "messageInstanceId")

    /**
     * Types.arrayOf builds the Array<String> type so that Moshi supplies an adapter reading a JSON
     * array into a String array.
     */
    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> = moshi.adapter(
        Types.arrayOf(String::class.java), emptySet(), "resourceTypes")

    @Volatile
    private var constructorRef: Constructor<BizCodeConditionStr>? = null

    /**
     * Capacity 41 equals the 21-character prefix, the 19-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("BizCodeConditionStr").append(')')
    }

    override fun fromJson(reader: JsonReader): BizCodeConditionStr {
        var messageInstanceId: String? = null
        var resourceTypes: Array<String>? = null
        // Bit 0 tracks messageInstanceId and bit 1 tracks resourceTypes; each bit stays set until
        // its key is read, and is cleared even if the value read is null.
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
                    messageInstanceId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xFFFFFFFE.toInt())
                }
                1 -> {
                    resourceTypes = nullableArrayOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xFFFFFFFD.toInt())
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC has only bits 0 and 1 cleared, so this path is taken only when both keys were
        // present.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            return BizCodeConditionStr(
                messageInstanceId = messageInstanceId,
                resourceTypes = resourceTypes
            )
        } else {
            val localConstructor: Constructor<BizCodeConditionStr> =
                constructorRef ?:
                    BizCodeConditionStr::class.java.getDeclaredConstructor(String::class.java,
                    Array<String>::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }
            // Example: {"messageInstanceId":"m"} leaves the mask at 0xFFFFFFFE, so bit 1 tells the
            // constructor to default resourceTypes; an empty object passes -1 and defaults both.
            // The final argument fills the marker parameter.
            return localConstructor.newInstance(messageInstanceId, resourceTypes, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BizCodeConditionStr?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messageInstanceId")
        nullableStringAdapter.toJson(writer, value_.messageInstanceId)
        writer.name("resourceTypes")
        nullableArrayOfStringAdapter.toJson(writer, value_.resourceTypes)
        writer.endObject()
    }
}
