/*
 * Converts SupportBusiness to and from a JSON object whose businesses key holds an array.
 * Conversion of each element is delegated to the Businesses adapter that the Moshi instance
 * supplies. A bitmask tells whether the key was present, so a missing key keeps the default.
 */
package com.hihonor.intelligent.feature.push.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SupportBusinessJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SupportBusiness>() {
    private val options: JsonReader.Options = JsonReader.Options.of("businesses")

    /**
     * Asking Moshi for the parameterized List<Businesses> type yields a list adapter that reads
     * each array element with the Businesses adapter.
     */
    private val nullableListOfNullableBusinessesAdapter: JsonAdapter<List<Businesses>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java, Businesses::class.java), emptySet(),
            "businesses")

    @Volatile
    private var constructorRef: Constructor<SupportBusiness>? = null

    override fun fromJson(reader: JsonReader): SupportBusiness {
        // Bit 0 is cleared once businesses is read; for input {} the mask stays -1.
        var mask0 = -1
        var businesses: List<Businesses>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    businesses = nullableListOfNullableBusinessesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // If the key was present, even with an explicit null, the plain constructor is used;
        // otherwise the default-argument constructor receives the mask.
        if (mask0 == 0xfffffffe.toInt()) {
            return SupportBusiness(
                businesses = businesses
            )
        } else {
            val localConstructor: Constructor<SupportBusiness> = constructorRef ?:
                SupportBusiness::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                businesses,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SupportBusiness?) {
        // Null input throws; otherwise the businesses name is always written before the list
        // value.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("businesses")
        nullableListOfNullableBusinessesAdapter.toJson(writer, value.businesses)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SupportBusiness").append(')') }
}
