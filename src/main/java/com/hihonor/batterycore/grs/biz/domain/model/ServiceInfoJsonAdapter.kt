/*
 * Converts ServiceInfo to and from JSON with Moshi, passing the serviceName string and the
 * countries list to nested adapters that are taken from the Moshi instance at construction.
 * fromJson reads fields by their index in options and records in a bitmask which fields it saw.
 * When both fields are present it calls the primary constructor. Otherwise it uses a reflective
 * defaults constructor, cached in constructorRef. toJson writes both names on every call.
 */
package com.hihonor.batterycore.grs.biz.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class ServiceInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ServiceInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of("serviceName", "countries")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "serviceName")

    private val nullableMutableListOfCountryInfoAdapter:
            JsonAdapter<List<CountryInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                CountryInfo::class.java
            ),
            emptySet(),
            "countries"
        )

    @Volatile
    private var constructorRef: Constructor<ServiceInfo>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ServiceInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ServiceInfo {
        var localServiceNameVar: String? = null
        var localCountriesVar: List<CountryInfo>? = null
        // mask starts with every bit set. Reading serviceName clears bit 0 and reading countries
        // clears bit 1, so seeing both gives -1 and ~1 and ~2 = -4.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the name's index in options, or -1 for a name not listed there;
            // such a name is skipped together with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    localServiceNameVar = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    localCountriesVar =
                        nullableMutableListOfCountryInfoAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                else -> {
                    // Unknown name, skip.
                }
            }
        }
        reader.endObject()

        // -4 means both fields were read, so no defaults are needed. Any other mask goes to the
        // synthetic constructor, where a bit still set makes that parameter take its declared
        // default.
        return when (mask) {
            -4 -> ServiceInfo(
                localServiceNameVar,
                localCountriesVar,
            )

            else -> {
                // The lookup result is stored in a volatile field. Concurrent first calls may each
                // look it up, and they store the same constructor.
                val localConstructor = constructorRef
                    ?: ServiceInfo::class.java.getDeclaredConstructor(
                        String::class.java,
                        MutableList::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { constructorRef = it }

                // The trailing null fills the marker parameter. For example, if only serviceName
                // was present, mask is -2; bit 1 is still set, so countries gets its default null.
                localConstructor.newInstance(
                    localServiceNameVar,
                    localCountriesVar,
                    mask,
                    null
                )
            }
        }
    }

    /**
     * A null value makes requireNonNull throw a NullPointerException, so nothing is written.
     */
    override fun toJson(writer: JsonWriter, value: ServiceInfo?) {
        // 验证 value
        val localValue = Objects.requireNonNull<ServiceInfo>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        
        writer.beginObject()
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, localValue.serviceName)

        writer.name("countries")
        nullableMutableListOfCountryInfoAdapter.toJson(writer, localValue.countries)

        writer.endObject()
    }
}
