/*
 * Converts ExpressSourceModel to and from JSON with Moshi, using the keys name, icon, cpBrand and
 * cities. fromJson matches each key through options, passes the value to a nested adapter and
 * records in a bitmask which keys appeared. If all four appeared it calls the constructor
 * directly. Otherwise it calls Kotlin's defaults constructor through reflection, so missing
 * parameters take their declared defaults. toJson writes all four keys in a fixed order with the
 * same adapters.
 */
package com.hihonor.express.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [ExpressSourceModel].
 *
 * See [ExpressSourceModel].
 */
public class ExpressSourceModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<ExpressSourceModel>() {
    /**
     * Each name's position here is the branch number that selectName returns in fromJson, so the
     * order must stay name, icon, cpBrand, cities; -1 means no match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "icon", "cpBrand",
            "cities")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val iconAdapter: JsonAdapter<ExpressSourceIconModel> =
            moshi.adapter(ExpressSourceIconModel::class.java, emptySet(), "icon")

    private val citiesAdapter: JsonAdapter<List<ExpressSourceCitysModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    ExpressSourceCitysModel::class.java), emptySet(), "cities")

    @Volatile
    private var constructorRef: Constructor<ExpressSourceModel>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ExpressSourceModel").append(')')
    }

    override fun fromJson(reader: JsonReader): ExpressSourceModel {
        var name: String? = null
        var icon: ExpressSourceIconModel? = null
        var cpBrand: String? = null
        var cities: List<ExpressSourceCitysModel>? = null
        // Starts with every bit set, and reading key i clears bit i, so the bits still set mark
        // parameters the defaults constructor must fill in. A bit is cleared whenever its key is
        // present, even if the value parses to null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    icon = iconAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    cpBrand = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    cities = citiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means bits 0 to 3 are all cleared. Example: JSON with only name and icon
        // leaves mask0 at 0xfffffffc, so this check fails and the reflective path fills in cpBrand
        // and cities.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ExpressSourceModel(
                name = name,
                icon = icon,
                cpBrand = cpBrand,
                cities = cities
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ExpressSourceModel> = this.constructorRef ?:
                    ExpressSourceModel::class.java.getDeclaredConstructor(String::class.java,
                    ExpressSourceIconModel::class.java, String::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Cached after the first lookup so later parses skip getDeclaredConstructor;
                // @Volatile makes the stored reference visible across threads.
                this.constructorRef = it
            }
            // The mask goes into the Int slot and null into the marker slot, matching the
            // parameter list looked up above.
            return localConstructor.newInstance(
                name,
                icon,
                cpBrand,
                cities,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ExpressSourceModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("icon")
        iconAdapter.toJson(writer, value.icon)
        writer.name("cpBrand")
        stringAdapter.toJson(writer, value.cpBrand)
        writer.name("cities")
        citiesAdapter.toJson(writer, value.cities)
        writer.endObject()
    }
}
