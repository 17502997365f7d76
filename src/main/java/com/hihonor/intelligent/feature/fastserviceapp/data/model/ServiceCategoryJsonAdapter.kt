/*
 * Converts ServiceCategory to and from a JSON object using Moshi. The child adapters are built
 * once from the Moshi instance and reused for every read and write. fromJson reads the object's
 * keys in whatever order they arrive and matches each one by its position in the options table. It
 * stores each value in a local, then builds the ServiceCategory once the object is closed. toJson
 * writes the five fields back in a fixed order. The JSON key serviceList maps to the property
 * featuredServiceList in both directions.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ServiceCategoryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ServiceCategory>() {
    /**
     * selectName returns a position in this list, so the order here must match the when branches
     * in fromJson; for example "serviceList" is index 4 and fills featuredServiceList.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("serviceCategoryCode",
            "categoryType", "serviceCategoryName", "serviceCategoryType", "serviceList")

    /**
     * The trailing name argument only labels Moshi error messages; the adapter itself is
     * type-based and can serve any field of that type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "serviceCategoryCode")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "categoryType")

    /**
     * One nullable string adapter is shared by both serviceCategoryName and serviceCategoryType.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "serviceCategoryName")

    private val nullableListOfFeaturedServiceAdapter: JsonAdapter<List<FeaturedService>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FeaturedService::class.java),
            emptySet(), "featuredServiceList")

    /**
     * The capacity of 37 is the exact output length: 21 characters for the prefix, 15 for
     * ServiceCategory and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ServiceCategory").append(')')
    }

    public override fun fromJson(reader: JsonReader): ServiceCategory {
        var serviceCategoryCode: String? = null
        var categoryType: Int? = null
        var serviceCategoryName: String? = null
        var serviceCategoryType: String? = null
        var featuredServiceList: List<FeaturedService>? = null
        reader.beginObject()
        // Keys may arrive in any order, and a key that appears twice keeps the value read last.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A serviceCategoryCode that is present but JSON null fails here, before the rest
                // of the object is read.
                0 -> serviceCategoryCode = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("serviceCategoryCode", "serviceCategoryCode", reader)
                1 -> categoryType = nullableIntAdapter.fromJson(reader)
                2 -> serviceCategoryName = nullableStringAdapter.fromJson(reader)
                3 -> serviceCategoryType = nullableStringAdapter.fromJson(reader)
                4 -> featuredServiceList = nullableListOfFeaturedServiceAdapter.fromJson(reader)
                else -> Unit // no-op
            }
        }
        // Absent keys leave their locals null; only serviceCategoryCode is required, so its
        // absence throws missingProperty while the other fields pass null through.
        reader.endObject()
        return ServiceCategory(
            serviceCategoryCode = serviceCategoryCode ?: throw Util.missingProperty(
                "serviceCategoryCode", "serviceCategoryCode", reader),
            categoryType = categoryType,
            serviceCategoryName = serviceCategoryName,
            serviceCategoryType = serviceCategoryType,
            featuredServiceList = featuredServiceList
        )
    }

    public override fun toJson(writer: JsonWriter, value: ServiceCategory?) {
        // Null values must be handled by wrapping this adapter with nullSafe(); this adapter
        // itself only writes non-null objects.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceCategoryCode")
        stringAdapter.toJson(writer, value.serviceCategoryCode)
        writer.name("categoryType")
        nullableIntAdapter.toJson(writer, value.categoryType)
        writer.name("serviceCategoryName")
        nullableStringAdapter.toJson(writer, value.serviceCategoryName)
        writer.name("serviceCategoryType")
        nullableStringAdapter.toJson(writer, value.serviceCategoryType)
        // Written under serviceList to mirror fromJson, so a round trip keeps the list.
        writer.name("serviceList")
        nullableListOfFeaturedServiceAdapter.toJson(writer, value.featuredServiceList)
        writer.endObject()
    }
}
