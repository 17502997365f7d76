/*
 * Serialises CountryInfo as a JSON object keyed "country" and "addresses". fromJson walks the
 * object once, storing each recognised value and clearing its mask bit. It then builds the
 * instance directly if both keys appeared, or through Kotlin's defaults constructor otherwise.
 * toJson writes the two properties back through the same delegate adapters.
 */
package com.hihonor.batterycore.grs.biz.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CountryInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CountryInfo>() {
    /**
     * The order fixes the indexes that the when branches in fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("country",
            "addresses")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "country")

    private val nullableMutableMapOfStringStringAdapter:
            JsonAdapter<Map<String, String>?> =
            moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            String::class.java), emptySet(), "addresses")

    /**
     * Volatile, so a constructor found on one thread is visible to others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CountryInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CountryInfo)"

    override fun fromJson(reader: JsonReader): CountryInfo {
        var country: String? = null
        var addresses: Map<String, String>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    country = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    addresses = nullableMutableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                -1 -> {
                    // Unknown keys are consumed, name and value, so the reader stays aligned for
                    // the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffc.toInt()) {
            return CountryInfo(country, addresses)
        } else {
            // For an empty object mask0 stays -1, so both parameters take their declared defaults.
            val localConstructor: Constructor<CountryInfo> = this.constructorRef ?:
            CountryInfo::class.java.getDeclaredConstructor(String::class.java,
                    MutableMap::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(country, addresses, mask0, null)
        }
    }

    /**
     * Keys are written in a fixed order, whatever order they were read in.
     */
    override fun toJson(writer: JsonWriter, value_: CountryInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("addresses")
        nullableMutableMapOfStringStringAdapter.toJson(writer, value_.addresses)
        writer.endObject()
    }
}
