/*
 * Converts a ServiceCategoryListJson to and from a JSON object holding the single key
 * serviceCategoryList. The list itself is decoded by a list adapter that Moshi builds from the
 * element adapter it resolves for ServiceCategoryJson. fromJson skips any other keys, and toJson
 * writes only that one key.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ServiceCategoryListJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ServiceCategoryListJson>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "serviceCategoryList",
        )

    /**
     * Each element goes through the ServiceCategoryJson adapter, so one element without
     * serviceCategoryCode makes the whole read fail.
     */
    private val listOfServiceCategoryJsonAdapter: JsonAdapter<List<ServiceCategoryJson>> =
        moshi.adapter<List<ServiceCategoryJson>>(
            Types.newParameterizedType(
                List::class.java,
                ServiceCategoryJson::class.java,
            ),
            emptySet(),
            "serviceCategoryList",
        )

    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(").append("ServiceCategoryListJson").append(')')
        }

    override fun fromJson(reader: JsonReader): ServiceCategoryListJson {
        var serviceCategoryList: List<ServiceCategoryJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for the list is rejected, while an empty array yields an empty list.
                0 ->
                    serviceCategoryList =
                        listOfServiceCategoryJsonAdapter.fromJson(
                            reader,
                        ) ?: throw Util.unexpectedNull("serviceCategoryList", "serviceCategoryList", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent serviceCategoryList key throws missingProperty instead of producing an empty
        // list.
        return ServiceCategoryListJson(
            serviceCategoryList =
                serviceCategoryList
                    ?: throw Util.missingProperty("serviceCategoryList", "serviceCategoryList", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ServiceCategoryListJson?,
    ) {
        // Null values are refused; nullSafe() must be used to write them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("serviceCategoryList")
        listOfServiceCategoryJsonAdapter.toJson(writer, value.serviceCategoryList)
        writer.endObject()
    }
}
