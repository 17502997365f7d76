/*
 * Converts GrsAreaGroupBean to and from JSON with Moshi. fromJson walks the object key by key and
 * hands each known value to a string or string-list adapter. It skips unknown keys together with
 * their values and notes in a bit mask which of the four fields were present. That mask chooses
 * between the plain constructor and the Kotlin default-arguments constructor. toJson writes the
 * four keys in a fixed order.
 */
package com.hihonor.batterycore.grs.biz.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * json转换自动生成
 */
@Suppress("ktlint:standard:max-line-length")
class GrsAreaGroupBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GrsAreaGroupBean>() {
    /**
     * Holds the default-arguments constructor once reflection has found it, so later partial
     * objects skip the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GrsAreaGroupBean>? = null

    /**
     * The indexes 0 to 3 returned by selectName follow this order: id, name, countriesOrAreas,
     * description.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("id", "name", "countriesOrAreas", "description")

    /**
     * One string adapter serves id, name and description alike.
     */
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(
            kotlin.String::class.java,
            kotlin.collections.emptySet(),
            "id",
        )

    private val nullableListOfStringAdapter: com.squareup.moshi.JsonAdapter<List<String>?> =
        moshi.adapter(
            com.squareup.moshi.Types.newParameterizedType(
                kotlin.collections.List::class.java,
                kotlin.String::class.java,
            ),
            kotlin.collections.emptySet(),
            "countriesOrAreas",
        )

    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("GrsAreaGroupBean").append(')')
        }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): GrsAreaGroupBean {
        reader.beginObject()
        // All bits start set, and bit n is cleared when the field at option index n is read.
        var mask0 = -1
        var id: String? = null
        var name: String? = null
        var countriesOrAreas: List<String>? = null
        var description: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader positioned at the next name.
                    reader.skipValue()
                }

                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }

                2 -> {
                    countriesOrAreas = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }

                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
            }
        }
        reader.endObject()
        // With all four keys read, bits 0 to 3 are clear and the mask equals 0xfffffff0.
        return if (mask0 == 0xfffffff0.toInt()) {
            GrsAreaGroupBean(
                id = id,
                name = name,
                countriesOrAreas = countriesOrAreas,
                description = description,
            )
        } else {
            // Any set low bit tells the synthetic constructor to use that parameter's default;
            // JSON holding only id and description gives -1 and ~1 and ~8, that is 0xfffffff6, so
            // name and countriesOrAreas default to null.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GrsAreaGroupBean> =
                this.constructorRef ?: GrsAreaGroupBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    MutableList::class.java,
                    String::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                id,
                name,
                countriesOrAreas,
                description,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    override fun toJson(
        writer: com.squareup.moshi.JsonWriter,
        value: GrsAreaGroupBean?,
    ) {
        // Callers who want JSON null for a missing bean must wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("countriesOrAreas")
        nullableListOfStringAdapter.toJson(writer, value.countriesOrAreas)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.endObject()
    }
}
