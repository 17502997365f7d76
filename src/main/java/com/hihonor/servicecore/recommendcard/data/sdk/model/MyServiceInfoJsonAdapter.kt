/*
 * Converts MyServiceInfo to and from JSON through Moshi, reading four nullable strings and two
 * ints by name. While reading, a bit mask records which of the six names appeared. When all six
 * are present, the primary constructor is called directly. Otherwise a reflective Kotlin defaults
 * constructor is used so that absent properties take their declared defaults. That constructor is
 * looked up once and cached in constructorRef.
 */
package com.hihonor.servicecore.recommendcard.data.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MyServiceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MyServiceInfo>() {

    /**
     * The positions 0 to 5 that selectName returns map to the when branches and to mask bits 1, 2,
     * 4, 8, 0x10 and 0x20 in fromJson.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of(
        "name", "serviceType",
        "serviceName", "city", "widgetType", "cardSize"
    )

    @JvmField
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    @JvmField
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "widgetType")

    /**
     * Holds the cached defaults constructor, filled on the first read that lacks any property; it
     * is volatile so other threads see the stored value.
     */
    @Volatile
    @JvmField
    var constructorRef: Constructor<MyServiceInfo>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("MyServiceInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): MyServiceInfo {
        var widgetType = 0
        var cardSize = 0
        reader.beginObject()
        // Each bit marks a property that was not present and must take its default value.
        var mask0 = -1
        var name: String? = null
        var serviceType: String? = null
        var serviceName: String? = null
        var city: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 marks name as present; the other branches clear bits 1
                    // through 5 the same way.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    serviceType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // A null from the int adapter is reported as an unexpected null for widgetType
                    // instead of keeping the default.
                    widgetType = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("widgetType", "widgetType", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    cardSize = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cardSize", "cardSize", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1, clearing all six low bits (63) gives -64, so only an object carrying
        // every name matches. JSON holding only name and widgetType would leave -18 instead.
        if (mask0 == -64) {
            // All properties were present.
            return MyServiceInfo(name, serviceType, serviceName, city, widgetType, cardSize)
        } else {
            // The parameter list is the four strings, the two property ints, the int mask and the
            // marker type, which is the shape of Kotlin's synthetic defaults constructor.
            val localConstructor: Constructor<MyServiceInfo> = this.constructorRef
                ?: MyServiceInfo::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Set bits in mask0 tell that constructor which arguments to replace with declared
            // defaults, so the nulls and zeros passed for absent fields do not matter.
            return localConstructor.newInstance(
                name,
                serviceType,
                serviceName,
                city,
                widgetType,
                cardSize,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Every property name is written in declaration order, using the shared string adapter for the
     * four texts and the int adapter for the two ints.
     */
    override fun toJson(writer: JsonWriter, appInfo: MyServiceInfo?) {
        if (appInfo == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, appInfo.name)
        writer.name("serviceType")
        nullableStringAdapter.toJson(writer, appInfo.serviceType)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, appInfo.serviceName)
        writer.name("city")
        nullableStringAdapter.toJson(writer, appInfo.city)
        writer.name("widgetType")
        intAdapter.toJson(writer, appInfo.widgetType)
        writer.name("cardSize")
        intAdapter.toJson(writer, appInfo.cardSize)
        writer.endObject()
    }
}
