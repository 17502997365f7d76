/*
 * Converts ExpressQuickBindPhone to and from JSON, where phoneNumber may be null or missing.
 * fromJson records in a bit mask whether the key appeared. If it did, the primary constructor is
 * called directly. Otherwise Kotlin's synthetic default-argument constructor is found by
 * reflection, cached and given the mask, so the declared default applies.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [ExpressQuickBindPhone].
 */
class ExpressQuickBindPhoneJsonAdapter(moshi: Moshi) : JsonAdapter<ExpressQuickBindPhone>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "phoneNumber")

    @Volatile
    private var constructorRef: Constructor<ExpressQuickBindPhone>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ExpressQuickBindPhone {
        reader.beginObject()
        // Bit mask of parameters still missing; a cleared bit means the value was read
        var i = -1
        var phoneNumber: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    phoneNumber = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks phoneNumber as read even when its value is an explicit
                    // null, so a JSON null is kept instead of the default: -1 and -0x2 gives -2.
                    i = i and -0x2
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Only -2 means every parameter was present; with no phoneNumber key, i stays -1 and the
        // reflective path below runs.
        if (i == -0x2) {
            return ExpressQuickBindPhone(
                phoneNumber = phoneNumber
            )
        }

        // The cached lookup is not locked, so two first calls may both reflect, and either result
        // is stored.
        val localConstructorRef = constructorRef
            ?: ExpressQuickBindPhone::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        return localConstructorRef.newInstance(phoneNumber, i, null)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ExpressQuickBindPhone?) {
        val valueNonNull: ExpressQuickBindPhone = value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("phoneNumber")
        nullableStringAdapter.toJson(writer, valueNonNull.phoneNumber)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(43).apply {
            append("GeneratedJsonAdapter(").append("ExpressQuickBindPhone").append(')')
        }.toString()
    }
}
