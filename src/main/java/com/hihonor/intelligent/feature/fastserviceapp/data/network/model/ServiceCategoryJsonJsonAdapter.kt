/*
 * Converts a ServiceCategoryJson to and from a JSON object whose key names differ from the
 * property names. fromJson reads the keys in any order and skips unknown ones. Only
 * serviceCategoryCode is required and may not be null; the other three may be absent or null.
 * toJson writes all four keys back under their JSON names.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ServiceCategoryJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ServiceCategoryJson>() {
    /**
     * The indexes map keys to properties in this order: serviceCategoryCode goes to categoryCode,
     * categoryType to type, serviceCategoryName to categoryName, and serviceCategoryType to
     * serviceCategoryType. The JSON key categoryType is therefore distinct from
     * serviceCategoryType.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "serviceCategoryCode",
            "categoryType",
            "serviceCategoryName",
            "serviceCategoryType",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "categoryCode",
        )

    /**
     * Shared by the three optional fields; a JSON null simply leaves the property null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "type",
        )

    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("ServiceCategoryJson").append(')')
        }

    override fun fromJson(reader: JsonReader): ServiceCategoryJson {
        var categoryCode: String? = null
        var type: String? = null
        var categoryName: String? = null
        var serviceCategoryType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null serviceCategoryCode fails here with the JSON name and the reader's path.
                // If the key appears twice, the later value wins.
                0 ->
                    categoryCode =
                        stringAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull("categoryCode", "serviceCategoryCode", reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> categoryName = nullableStringAdapter.fromJson(reader)
                3 -> serviceCategoryType = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The data class has no defaults, so the constructor is called directly; an absent
        // serviceCategoryCode throws missingProperty.
        return ServiceCategoryJson(
            categoryCode =
                categoryCode
                    ?: throw Util.missingProperty("categoryCode", "serviceCategoryCode", reader),
            type = type,
            categoryName = categoryName,
            serviceCategoryType = serviceCategoryType,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ServiceCategoryJson?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("serviceCategoryCode")
        stringAdapter.toJson(writer, value.categoryCode)
        writer.name("categoryType")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("serviceCategoryName")
        nullableStringAdapter.toJson(writer, value.categoryName)
        writer.name("serviceCategoryType")
        nullableStringAdapter.toJson(writer, value.serviceCategoryType)
        writer.endObject()
    }
}
