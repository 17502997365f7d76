/*
 * Converts BizCodeConditionStr to and from JSON with Moshi. fromJson reads the two optional
 * properties and clears bit 0x1 or 0x2 of a mask for each key it sees. It then builds the object
 * directly when both keys were present, or otherwise through a cached Kotlin defaults constructor.
 * toJson writes both keys in order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BizCodeConditionStrJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BizCodeConditionStr>() {
    private val options: JsonReader.Options = JsonReader.Options.of("messageInstanceId", "resourceTypes")

    private val messageInstanceIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "messageInstanceId")

    /**
     * Types.arrayOf asks Moshi for a String array adapter, so resourceTypes is read from and
     * written as a JSON array of strings.
     */
    private val resourceTypesAdapter: JsonAdapter<Array<String>?> = moshi.adapter(
        Types.arrayOf(String::class.java),
        emptySet(),
        "resourceTypes"
    )

    @Volatile
    private var constructorRef: Constructor<BizCodeConditionStr>? = null

    /**
     * 41 = 21 prefix characters, 19 for the type name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("BizCodeConditionStr").append(')')
    }

    override fun fromJson(reader: JsonReader): BizCodeConditionStr {
        reader.beginObject()
        var mask0 = -1
        var messageInstanceId: String? = null
        var resourceTypes: Array<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    messageInstanceId = messageInstanceIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0001.inv()
                }

                1 -> {
                    resourceTypes = resourceTypesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000_0002.inv()
                }
            }
        }

        reader.endObject()
        // Both fields were read, so no default values are needed.
        if (mask0 == 0xffff_fffc.toInt()) {
            return BizCodeConditionStr(messageInstanceId, resourceTypes)
        } else {
            // If only messageInstanceId appeared, mask0 is 0xfffffffe and resourceTypes takes its
            // default null; an empty object leaves mask0 at -1, so both default to null.
            val localConstructor = this.constructorRef
                ?: BizCodeConditionStr::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        Array<String>::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            return localConstructor.newInstance(messageInstanceId, resourceTypes, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, str: BizCodeConditionStr?) {
        // Null values are refused; nullSafe() lets this adapter write them.
        if (str == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("messageInstanceId")
        this.messageInstanceIdAdapter.toJson(writer, str.messageInstanceId)
        writer.name("resourceTypes")
        this.resourceTypesAdapter.toJson(writer, str.resourceTypes)
        writer.endObject()
    }
}
