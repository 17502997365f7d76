/*
 * Converts VerifyAndBandRequest to and from a JSON object with three string fields. fromJson
 * tracks in a bitmask which of the two defaulted fields appeared. If both did, it calls the data
 * class constructor. Otherwise it calls a cached synthetic constructor, so Kotlin supplies the
 * defaults for the missing ones. toJson writes all three names in a fixed order.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifyAndBandRequestJsonAdapter(

    moshi: Moshi

) : JsonAdapter<VerifyAndBandRequest>() {



    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber",
            "verificationCode", "operateType")



    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "phoneNumber")



    override fun toString(): String = buildString(42) {

        append("GeneratedJsonAdapter(").append("VerifyAndBandRequest").append(')')

    }



    /**
     * Cached after the first reflective lookup; volatile makes the cached value visible across
     * threads.
     */
    @Volatile

    private var constructorRef: Constructor<VerifyAndBandRequest>? = null



    override fun fromJson(reader: JsonReader): VerifyAndBandRequest {

        var phoneNumber: String? = null

        var verificationCode: String? = null

        var operateType: String? = null



        // Bit 1 stands for verificationCode and bit 2 for operateType; phoneNumber has no default
        // and no bit, so its absence just leaves it null.
        var mask0 = -1



        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                0 -> {

                    phoneNumber = nullableStringAdapter.fromJson(reader)

                }

                1 -> {

                    verificationCode = nullableStringAdapter.fromJson(reader)



                    mask0 = mask0 and 2.inv()

                }

                2 -> {

                    operateType = nullableStringAdapter.fromJson(reader)



                    mask0 = mask0 and 4.inv()

                }

                -1 -> {

                    // Unknown name, skip it.

                    reader.skipName()

                    reader.skipValue()

                }

            }

        }

        // Worked case: reading both defaulted keys turns -1 into -1 & ~2 & ~4 = -7, while reading
        // only verificationCode gives -3.
        reader.endObject()

        // All defaulted parameters were present, so the primary constructor can be used directly.

        if (mask0 == -7) {

            return VerifyAndBandRequest(

                phoneNumber = phoneNumber,

                verificationCode = verificationCode,

                operateType = operateType

            )

        }

        val localConstructor: Constructor<VerifyAndBandRequest> = constructorRef ?:
                VerifyAndBandRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }

        // Bits still set in mask0 tell the synthetic constructor which parameters take their
        // defaults. For example, -3 keeps bit 2, so operateType falls back to null. The trailing
        // null fills the marker slot.
        return localConstructor.newInstance(

            phoneNumber,

            verificationCode,

            operateType,

            mask0,

            null

        )

    }



    override fun toJson(writer: JsonWriter, value_: VerifyAndBandRequest?) {

        if (value_ == null) {

            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        }

        writer.beginObject()

        writer.name("phoneNumber")

        nullableStringAdapter.toJson(writer, value_.phoneNumber)

        writer.name("verificationCode")

        nullableStringAdapter.toJson(writer, value_.verificationCode)

        writer.name("operateType")

        nullableStringAdapter.toJson(writer, value_.operateType)

        writer.endObject()

    }

}
