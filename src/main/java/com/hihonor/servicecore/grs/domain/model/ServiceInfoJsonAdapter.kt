/*
 * Converts ServiceInfo to and from a JSON object whose "serviceName" is a nullable string and
 * whose "countryBean" is a list of CountryInfo. Each value is handed to an adapter taken from the
 * Moshi instance at construction. fromJson tracks the keys it saw in a bit mask. When both appear
 * it calls the primary constructor; otherwise it calls a lazily cached synthetic constructor that
 * applies the null defaults for missing keys.
 */
package com.hihonor.servicecore.grs.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ServiceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("serviceName", "countryBean")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "serviceName"
    )

    /**
     * Requested for the parameterized type List<CountryInfo>, so Moshi supplies an element adapter
     * for CountryInfo; a JSON null yields a null list.
     */
    private val nullableMutableListOfCountryInfoAdapter: JsonAdapter<MutableList<CountryInfo>?> =
        moshi.adapter<MutableList<CountryInfo>?>(
            Types.newParameterizedType(MutableList::class.java, CountryInfo::class.java),
            emptySet(), "countryBean"
        )

    override fun toString(): String = "GeneratedJsonAdapter(${ServiceInfo::class.java.simpleName})"

    override fun fromJson(reader: JsonReader): ServiceInfo {
        reader.beginObject()
        var serviceName: String? = null
        var countryBean: MutableList<CountryInfo>? = null
        // Starting from -1, reading "serviceName" clears bit 0 and reading "countryBean" clears
        // bit 1, so -4 means both arrived. An explicit JSON null still clears its bit.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    countryBean = nullableMutableListOfCountryInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()

        if (mask0 == -4) {
            return ServiceInfo(serviceName = serviceName, countryBean = countryBean)
        } else {
            var localConstructor: Constructor<ServiceInfo>? = this.constructorRef
            if (localConstructor == null) {
                localConstructor = ServiceInfo::class.java.getDeclaredConstructor(
                    String::class.java, MutableList::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            return localConstructor.newInstance(serviceName, countryBean, mask0, null)
        }
    }

    /**
     * Null input throws, and both keys are always written, in the same order fromJson accepts.
     */
    override fun toJson(writer: JsonWriter, value_: ServiceInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to " + "write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceName")
        this.nullableStringAdapter.toJson(writer, value_.serviceName)

        writer.name("countryBean")
        this.nullableMutableListOfCountryInfoAdapter.toJson(
            writer,
            value_.countryBean
        )
        writer.endObject()
    }

    /**
     * Filled on the first partial object and reused afterwards; volatile so the stored reference
     * is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<ServiceInfo>? = null
}
