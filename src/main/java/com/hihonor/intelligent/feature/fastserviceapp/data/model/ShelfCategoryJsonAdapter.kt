/*
 * Converts ShelfCategory to and from a JSON object using Moshi. Four child adapters are created
 * once from the Moshi instance: one for the required String, one for Int?, one for String? and one
 * for the FeaturedService lists. fromJson matches each key by its index in options and fills one
 * of ten locals. It skips unknown keys and builds the ShelfCategory after endObject. toJson writes
 * the same ten keys in option order, mapping iconServiceList and listingServiceList to the
 * properties with longer names.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ShelfCategoryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShelfCategory>() {
    /**
     * The when branches in fromJson rely on this order; for example index 3 is iconServiceList and
     * index 4 is listingServiceList, so inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("shelfCategoryCode",
            "categoryType", "enableStatus", "iconServiceList", "listingServiceList",
            "shelfCategoryDisplayName", "shelfCategoryName", "shelfCategoryType", "shelfType",
            "weight")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "shelfCategoryCode")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "categoryType")

    /**
     * Shared by six fields: enableStatus, shelfCategoryDisplayName, shelfCategoryName,
     * shelfCategoryType, shelfType and weight.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "enableStatus")

    /**
     * A single list adapter reads and writes both the icon and listing service lists.
     */
    private val nullableListOfFeaturedServiceAdapter: JsonAdapter<List<FeaturedService>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FeaturedService::class.java),
            emptySet(), "iconFeaturedServiceList")

    /**
     * The capacity of 35 is the exact output length: 21 characters for the prefix, 13 for
     * ShelfCategory and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ShelfCategory").append(')')
    }

    public override fun fromJson(reader: JsonReader): ShelfCategory {
        var shelfCategoryCode: String? = null
        var categoryType: Int? = null
        var enableStatus: String? = null
        var iconServiceList: List<FeaturedService>? = null
        var listingServiceList: List<FeaturedService>? = null
        var shelfCategoryDisplayName: String? = null
        var shelfCategoryName: String? = null
        var shelfCategoryType: String? = null
        var shelfType: String? = null
        var weight: String? = null
        reader.beginObject()
        // Keys may come in any order; if one repeats, the later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, so nested arrays or objects under an
                    // unknown key are passed over as well.
                    reader.skipValue()
                }
                // An explicit JSON null for the key fails immediately, unlike the nullable fields,
                // which simply keep null.
                0 -> shelfCategoryCode = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("shelfCategoryCode", "shelfCategoryCode", reader)
                1 -> categoryType = nullableIntAdapter.fromJson(reader)
                2 -> enableStatus = nullableStringAdapter.fromJson(reader)
                // These locals are named after the JSON keys and are passed to the differently
                // named properties when the object is built.
                3 -> iconServiceList = nullableListOfFeaturedServiceAdapter.fromJson(reader)
                4 -> listingServiceList = nullableListOfFeaturedServiceAdapter.fromJson(reader)
                5 -> shelfCategoryDisplayName = nullableStringAdapter.fromJson(reader)
                6 -> shelfCategoryName = nullableStringAdapter.fromJson(reader)
                7 -> shelfCategoryType = nullableStringAdapter.fromJson(reader)
                8 -> shelfType = nullableStringAdapter.fromJson(reader)
                9 -> weight = nullableStringAdapter.fromJson(reader)
                else -> Unit // no-op
            }
        }
        // A missing shelfCategoryCode is detected only after the whole object is consumed, then
        // reported through missingProperty.
        reader.endObject()
        return ShelfCategory(
            shelfCategoryCode = shelfCategoryCode ?: throw Util.missingProperty("shelfCategoryCode",
                    "shelfCategoryCode", reader),
            categoryType = categoryType,
            enableStatus = enableStatus,
            iconFeaturedServiceList = iconServiceList,
            listingFeaturedServiceList = listingServiceList,
            shelfCategoryDisplayName = shelfCategoryDisplayName,
            shelfCategoryName = shelfCategoryName,
            shelfCategoryType = shelfCategoryType,
            shelfType = shelfType,
            weight = weight
        )
    }

    public override fun toJson(writer: JsonWriter, value: ShelfCategory?) {
        // Callers that need to write null must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; whether a null pair actually appears
        // in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("shelfCategoryCode")
        stringAdapter.toJson(writer, value.shelfCategoryCode)
        writer.name("categoryType")
        nullableIntAdapter.toJson(writer, value.categoryType)
        writer.name("enableStatus")
        nullableStringAdapter.toJson(writer, value.enableStatus)
        // The JSON key names match those read in fromJson, so a written object can be read back
        // into the same properties.
        writer.name("iconServiceList")
        nullableListOfFeaturedServiceAdapter.toJson(writer, value.iconFeaturedServiceList)
        writer.name("listingServiceList")
        nullableListOfFeaturedServiceAdapter.toJson(writer, value.listingFeaturedServiceList)
        writer.name("shelfCategoryDisplayName")
        nullableStringAdapter.toJson(writer, value.shelfCategoryDisplayName)
        writer.name("shelfCategoryName")
        nullableStringAdapter.toJson(writer, value.shelfCategoryName)
        writer.name("shelfCategoryType")
        nullableStringAdapter.toJson(writer, value.shelfCategoryType)
        writer.name("shelfType")
        nullableStringAdapter.toJson(writer, value.shelfType)
        writer.name("weight")
        nullableStringAdapter.toJson(writer, value.weight)
        writer.endObject()
    }
}
