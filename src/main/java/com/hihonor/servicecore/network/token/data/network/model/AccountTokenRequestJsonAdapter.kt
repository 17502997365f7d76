/*
 * Reads and writes AccountTokenRequest as a JSON object with one code key. fromJson tracks which
 * properties it has seen in a bit mask. When code is present it calls the normal constructor;
 * otherwise it reflectively calls the synthetic default-argument constructor, cached in
 * constructorRef, so the declared default applies.
 */
package com.hihonor.servicecore.network.token.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccountTokenRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AccountTokenRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
    )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java, emptySet(), "code",
        )

    /**
     * Volatile so a constructor cached by one thread is seen by others; concurrent first calls may
     * each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<AccountTokenRequest>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AccountTokenRequest")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): AccountTokenRequest {
        var code: String? = null
        // All bits start set, meaning every property is still missing; reading code clears bit 0,
        // turning 0xffffffff into 0xfffffffe.
        var mask = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = stringAdapter.fromJson(reader)
                    // $mask remove
                    mask = mask and 0xfffffffe.toInt()
                }
                // Unknown name, skip it.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An exact match means only bit 0 was cleared, that is, the code key appeared, so no
        // default needs filling.
        if (mask == 0xfffffffe.toInt()) {
            return AccountTokenRequest(
                code = code,
            )
        }
        val localConstructor: Constructor<AccountTokenRequest> =
            this.constructorRef
                ?: AccountTokenRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    this.constructorRef = it
                }
        // The mask tells the synthetic constructor which parameters to replace with defaults, with
        // set bits meaning missing; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            code,
            // $mask cast
            mask,
            // DefaultConstructorMarker
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccountTokenRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }
}
