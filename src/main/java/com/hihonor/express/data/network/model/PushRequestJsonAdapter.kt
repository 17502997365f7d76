/*
 * Reads and writes PushRequest as an object with one pushToken string. fromJson tracks in a bit
 * mask whether pushToken was seen. If it was, fromJson calls the constructor directly; otherwise
 * it calls the defaults-aware constructor so Kotlin fills in the declared default. toJson always
 * writes the pushToken name and throws when handed null.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [PushRequest].
 */
internal class PushRequestJsonAdapter(moshi: Moshi): JsonAdapter<PushRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pushToken")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "pushToken")

    // Cached synthetic constructor used when defaults must be applied.
    @Volatile
    private var constructorRef: Constructor<PushRequest>? = null

    @Suppress("DEPRECATION")
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("PushRequest").append(')') }

    override fun fromJson(reader: JsonReader): PushRequest {
        var pushToken: String? = null
        // Bit 0 is cleared once pushToken has been read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    pushToken = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bit 0 of -1 gives -2. So {"pushToken":"abc"} arrives here and builds
        // PushRequest("abc"), while {} leaves mask at -1 and falls through.
        if (mask == -2) {
            return PushRequest(pushToken)
        }
        // Looked up the first time it is needed and then cached. Two threads racing here each find
        // and store an equivalent constructor.
        val localConstructor: Constructor<PushRequest> = this.constructorRef
            ?: PushRequest::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The mask argument marks which parameters take their default, here bit 0 for pushToken,
        // and the trailing null fills the marker slot.
        return localConstructor.newInstance(pushToken, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: PushRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pushToken")
        nullableStringAdapter.toJson(writer, value_.pushToken)
        writer.endObject()
    }
}
