/*
 * Converts BizIndexConditionStr to and from a JSON object with a single messageInstanceId key,
 * skipping any other keys. Reading records in a bit mask whether the key appeared. If it did, the
 * object is built through the primary constructor. If it did not, the object is built through the
 * Kotlin default-arguments constructor, found by reflection and then cached. Writing always emits
 * the one key.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BizIndexConditionStrJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BizIndexConditionStr>() {
    private val options: JsonReader.Options = JsonReader.Options.of("messageInstanceId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "messageInstanceId")

    /**
     * Filled on the first missing-key read and reused afterwards; volatile so a constructor stored
     * by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<BizIndexConditionStr>? = null

    override fun fromJson(reader: JsonReader): BizIndexConditionStr {
        reader.beginObject()
        var messageInstanceId: String? = null
        // Bit 0 is cleared once messageInstanceId has been read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    messageInstanceId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0x00000001.inv() is -2, every bit set except bit 0. Equality means the key was read,
        // even as an explicit null, so the primary constructor is enough.
        if (mask0 == 0x00000001.inv()) {
            return BizIndexConditionStr(
                messageInstanceId = messageInstanceId,
            )
        }
        // Missing fields fall back to the defaults constructor.
        val localConstructor = constructorRef
        val constructor = localConstructor ?: BizIndexConditionStr::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // Example: for {} mask0 stays -1, so the set bit 0 makes the constructor apply the default
        // null. The trailing null fills the marker parameter.
        return constructor.newInstance(
            messageInstanceId,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: BizIndexConditionStr?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messageInstanceId")
        stringAdapter.toJson(writer, value.messageInstanceId)
        writer.endObject()
    }

    /**
     * Capacity 42 is 21 prefix characters, 20 for the class name and 1 for the paren.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("BizIndexConditionStr").append(')')
    }
}
