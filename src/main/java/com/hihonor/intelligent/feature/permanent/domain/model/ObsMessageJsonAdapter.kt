/*
 * Reads and writes ObsMessage JSON, tracking which of the four optional fields appeared so
 * defaults fill the rest. fromJson clears one bit of a mask per field seen. When all four were
 * read it calls the primary constructor. Otherwise it uses the synthetic defaults constructor,
 * looked up once by reflection and cached in a volatile field. toJson always writes all four
 * names, null values included.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ObsMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ObsMessage>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(*arrayOf("messageSource", "messageTitle", "messageContent", "resourceList"))

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "messageSource")

    /**
     * resourceList goes through the adapter for Any, so nested JSON stays as generic maps, lists
     * and primitives rather than a typed model.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "resourceList")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ObsMessage)"
    }

    override fun fromJson(reader: JsonReader): ObsMessage {
        var messageSource: String? = null
        var messageTitle: String? = null
        var messageContent: String? = null
        var resourceList: Any? = null

        // -1 has every bit set; bit n is cleared once field n (in options order) has been read,
        // even if its value was null.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    messageSource = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }

                1 -> {
                    messageTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }

                2 -> {
                    messageContent = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }

                3 -> {
                    resourceList = nullableAnyAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }

            }
        }
        reader.endObject()

        // -16 is -1 with bits 0 to 3 cleared, meaning all four fields were present; reading only
        // messageTitle leaves mask -3, which takes the else branch.
        if (mask == -16) {
            return ObsMessage(
                messageSource = messageSource,
                messageTitle = messageTitle,
                messageContent = messageContent,
                resourceList = resourceList,
            )
        } else {
            // Concurrent first calls may each do the reflective lookup; each stores an equivalent
            // constructor, and @Volatile makes the stored one visible to other threads.
            val localConstructor: Constructor<ObsMessage>? = this.constructorRef
            val constructor: Constructor<ObsMessage> = localConstructor
                ?: ObsMessage::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }

            // The mask tells the synthetic constructor which parameters to replace with their
            // declared defaults; the trailing null fills the marker parameter.
            return constructor.newInstance(
                messageSource,
                messageTitle,
                messageContent,
                resourceList,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ObsMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messageSource")
        nullableStringAdapter.toJson(writer, value.messageSource)
        writer.name("messageTitle")
        nullableStringAdapter.toJson(writer, value.messageTitle)
        writer.name("messageContent")
        nullableStringAdapter.toJson(writer, value.messageContent)
        writer.name("resourceList")
        nullableAnyAdapter.toJson(writer, value.resourceList)
        writer.endObject()
    }

    /**
     * Filled lazily by fromJson and stays null until some input omits at least one field.
     */
    @Volatile
    private var constructorRef: Constructor<ObsMessage>? = null
}
