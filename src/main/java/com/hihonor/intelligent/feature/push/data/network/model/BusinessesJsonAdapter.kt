/*
 * Reads and writes Businesses as a JSON object with a single messageSource key. It records whether
 * that key appeared, so an absent key keeps the data class default instead of being assigned.
 */
package com.hihonor.intelligent.feature.push.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BusinessesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Businesses>() {
    private val options: JsonReader.Options = JsonReader.Options.of("messageSource")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "messageSource")

    @Volatile
    private var constructorRef: Constructor<Businesses>? = null

    override fun fromJson(reader: JsonReader): Businesses {
        reader.beginObject()
        var messageSource: String? = null
        // Every bit starts set; clearing bit 0 records that messageSource was present in the
        // input.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    messageSource = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // If only bit 0 is cleared, the key was read and the plain constructor is used. For input
        // {} the mask stays -1, and the Kotlin default-argument constructor receives it so the
        // default value applies.
        if (mask0 == 0xfffffffe.toInt()) {
            return Businesses(
                messageSource = messageSource
            )
        } else {
            // The reflective constructor is looked up the first time it is needed, then kept in
            // the volatile field and reused on later calls.
            val localConstructor: Constructor<Businesses> = constructorRef ?:
                Businesses::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                messageSource,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Businesses?) {
        // Null values are rejected here; callers that must write null need to wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messageSource")
        nullableStringAdapter.toJson(writer, value_.messageSource)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Businesses").append(')')
    }
}
