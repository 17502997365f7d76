/*
 * Converts GrsServicesBean to and from a JSON object with name, routeBy and servings. fromJson
 * records in a bit mask which of the three names appear. It builds the bean directly when all did,
 * and otherwise through Kotlin's default-argument constructor, found by reflection once and cached
 * in constructorRef. toJson rejects a null bean and writes the three fields in order.
 */
package com.hihonor.batterycore.grs.biz.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [GrsServicesBean].
 */
class GrsServicesBeanJsonAdapter(moshi: Moshi) : JsonAdapter<GrsServicesBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "routeBy", "servings"
    )

    /**
     * A single nullable string adapter reads and writes both name and routeBy.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "name"
    )

    private val nullableListOfGrsServingsBeanAdapter =
        moshi.adapter<List<GrsServingsBean>?>(
            Types.newParameterizedType(
                List::class.java,
                GrsServingsBean::class.java
            ), emptySet(), "servings"
        )

    @Volatile
    private var constructorRef: Constructor<GrsServicesBean>? = null

    override fun fromJson(reader: JsonReader): GrsServicesBean? {
        reader.beginObject()
        // Bit 0 tracks name, bit 1 routeBy, bit 2 servings; each read clears its bit, so -8 means
        // all three were present.
        var mask = -1
        var name: String? = null
        var routeBy: String? = null
        var servings: List<GrsServingsBean>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names outside options are consumed together with their whole value, whether
                    // it is nested or not.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    routeBy = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    servings = nullableListOfGrsServingsBeanAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // Example: JSON with only name and servings leaves bit 1 set, giving mask -3, so routeBy
        // is defaulted through the reflective constructor.
        if (mask == -8) {
            return GrsServicesBean(name, routeBy, servings)
        } else {
            // Fields absent from the JSON take their defaults through the synthetic constructor.
            var constReference: Constructor<GrsServicesBean>? = this.constructorRef
            if (constReference == null) {
                // Parameter types must match the synthetic constructor: the three fields, the int
                // mask, then the marker class; a mismatch makes the lookup throw
                // NoSuchMethodException.
                constReference = GrsServicesBean::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constReference
            }

            // Set bits in mask select defaults, and null is passed for the marker.
            return constReference!!.newInstance(name, routeBy, servings, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: GrsServicesBean?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write " + "nullable values."
            )
        }

        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("routeBy")
        nullableStringAdapter.toJson(writer, value.routeBy)
        writer.name("servings")
        nullableListOfGrsServingsBeanAdapter.toJson(
            writer, value.servings
        )
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GrsServicesBean)"
    }
}
