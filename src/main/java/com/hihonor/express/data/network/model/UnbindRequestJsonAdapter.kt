/*
 * Converts UnbindRequest to and from a JSON object with a single phoneNumber field. fromJson
 * records in a bitmask whether the key appeared. If it did, the data class constructor is called
 * directly. Otherwise a reflected synthetic constructor lets Kotlin apply the parameter's default.
 * That constructor is looked up once and cached in constructorRef.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UnbindRequestJsonAdapter(

    moshi: Moshi

) : JsonAdapter<UnbindRequest>() {



    private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber")



    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "phoneNumber")



    override fun toString(): String = buildString(35) {

        append("GeneratedJsonAdapter(").append("UnbindRequest").append(')')

    }



    /**
     * Volatile so a constructor cached by one thread is seen by others; two threads racing here
     * may both look it up, which only repeats the same lookup.
     */
    @Volatile

    private var constructorRef: Constructor<UnbindRequest>? = null



    override fun fromJson(reader: JsonReader): UnbindRequest {

        var phoneNumber: String? = null



        // Starts with all bits set; bit 0 is cleared when phoneNumber is read, so -1 becomes -2
        // and the direct constructor below is chosen.
        var mask0 = -1



        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {

                0 -> {

                    phoneNumber = nullableStringAdapter.fromJson(reader)



                    mask0 = mask0 and 1.inv()

                }

                -1 -> {

                    // Unknown name, skip it.

                    reader.skipName()

                    reader.skipValue()

                }

            }

        }

        reader.endObject()

        // All parameters were present, so the primary constructor can be used directly.

        if (mask0 == -2) {

            return UnbindRequest(

                phoneNumber = phoneNumber

            )

        }

        val localConstructor: Constructor<UnbindRequest> = constructorRef ?:
                UnbindRequest::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it

                }

        // With the key absent, mask0 stays -1, so bit 0 tells the synthetic constructor to use the
        // default; the trailing null fills the marker parameter.
        return localConstructor.newInstance(

            phoneNumber,

            mask0,

            null

        )

    }



    override fun toJson(writer: JsonWriter, value_: UnbindRequest?) {

        if (value_ == null) {

            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        }

        writer.beginObject()

        writer.name("phoneNumber")

        nullableStringAdapter.toJson(writer, value_.phoneNumber)

        writer.endObject()

    }

}
