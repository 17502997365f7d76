/*
 * Reads and writes GrsRouteBean as a JSON object with three list fields, using one Moshi list
 * adapter per field taken from the Moshi instance at construction. fromJson records in a bit mask
 * which known names it met and skips the rest. When all three were met it calls the plain
 * constructor; otherwise it uses Kotlin's default-argument constructor, which is found by
 * reflection on first need and then cached.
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
 * Moshi adapter for [GrsRouteBean].
 */
class GrsRouteBeanJsonAdapter(moshi: Moshi) : JsonAdapter<GrsRouteBean>() {
    /**
     * Index order here fixes the when branches in fromJson: 0 applications, 1 services, 2
     * countryOrAreaGroups.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "applications", "services", "countryOrAreaGroups"
    )

    private val nullableListOfGrsApplicationBeanAdapter =
        moshi.adapter<List<GrsApplicationBean>?>(
            Types.newParameterizedType(
                List::class.java,
                GrsApplicationBean::class.java
            ), emptySet(), "applications"
        )
    private val nullableListOfGrsServicesBeanAdapter =
        moshi.adapter<List<GrsServicesBean>?>(
            Types.newParameterizedType(
                List::class.java,
                GrsServicesBean::class.java
            ), emptySet(), "services"
        )
    private val nullableListOfGrsAreaGroupBeanAdapter =
        moshi.adapter<List<GrsAreaGroupBean>?>(
            Types.newParameterizedType(
                List::class.java,
                GrsAreaGroupBean::class.java
            ), emptySet(), "countryOrAreaGroups"
        )

    /**
     * Volatile, so a constructor looked up on one thread is seen by others; a race only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GrsRouteBean>? = null
    override fun fromJson(reader: JsonReader): GrsRouteBean? {
        reader.beginObject()
        // All bits start set; reading applications, services or countryOrAreaGroups clears bit 0,
        // 1 or 2, so a bit still set marks an absent field.
        var mask = -1
        var applications: List<GrsApplicationBean>? = null
        var services: List<GrsServicesBean>? = null
        var countryOrAreaGroups: List<GrsAreaGroupBean>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName consumes no name when it returns -1, so both the name and its
                    // value are skipped here; a repeated known name overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    applications = nullableListOfGrsApplicationBeanAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    services = nullableListOfGrsServicesBeanAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    countryOrAreaGroups = nullableListOfGrsAreaGroupBeanAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

            }
        }
        reader.endObject()
        // Clearing bits 0 to 2 of -1 gives -8, meaning all three names appeared, even with JSON
        // null values. Example: only services present gives -3, which goes to the else branch.
        if (mask == -8) {
            return GrsRouteBean(applications, services, countryOrAreaGroups)
        } else {
            // Fields absent from the JSON take their defaults through the synthetic constructor.
            var constReference: Constructor<GrsRouteBean>? = this.constructorRef
            if (constReference == null) {
                constReference = GrsRouteBean::class.java.getDeclaredConstructor(
                    List::class.java, List::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constReference
            }

            // Set low bits of mask pick which parameters take their default null, and the trailing
            // null fills the marker parameter.
            return constReference!!.newInstance(
                applications, services, countryOrAreaGroups, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GrsRouteBean?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write " + "nullable values."
            )
        }

        writer.beginObject()
        // The name is written even for a null list; whether it shows in the output depends on the
        // writer's serializeNulls setting.
        writer.name("applications")
        nullableListOfGrsApplicationBeanAdapter.toJson(
            writer, value.applications
        )
        writer.name("services")
        nullableListOfGrsServicesBeanAdapter.toJson(
            writer, value.services
        )
        writer.name("countryOrAreaGroups")
        nullableListOfGrsAreaGroupBeanAdapter.toJson(
            writer, value.countryOrAreaGroups
        )
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GrsRouteBean)"
    }
}
