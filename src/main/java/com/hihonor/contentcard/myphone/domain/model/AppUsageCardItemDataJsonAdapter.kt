/*
 * Converts AppUsageCardItemData to and from a JSON object whose only known key is
 * "appUsageItemList". The list adapter is resolved once from a parameterized List type, so each
 * element is handled by the adapter Moshi has for SmartSpaceAppUsageInfo. Reading skips unknown
 * keys and leaves the list null when the key is absent. Writing always emits the key, even when
 * the list is null.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AppUsageCardItemDataJsonAdapter(moshi: Moshi) : JsonAdapter<AppUsageCardItemData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("appUsageItemList")

    /**
     * Types.newParameterizedType keeps the element type, which a raw List class would lose, so
     * elements are not read as plain maps.
     */
    private val appUsageItemListAdapter: JsonAdapter<List<SmartSpaceAppUsageInfo>?> = moshi.adapter(Types.
    newParameterizedType(List::class.java, SmartSpaceAppUsageInfo::class.java), setOf(), "appUsageItemList")

    override fun fromJson(reader: JsonReader): AppUsageCardItemData {
        var appUsageItemList: List<SmartSpaceAppUsageInfo>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "appUsageItemList" and -1 for any other name.
            when (reader.selectName(this.options)) {
                0 -> appUsageItemList = this.appUsageItemListAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and its whole value, including nested arrays or objects, must
                    // be consumed before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With the key missing, the list stays null, which matches the constructor's default.
        return AppUsageCardItemData(
            appUsageItemList = appUsageItemList
        )
    }

    override fun toJson(writer: JsonWriter, value: AppUsageCardItemData?) {
        // Refuses a null object; writing JSON null needs a nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appUsageItemList")
        this.appUsageItemListAdapter.toJson(writer, value.appUsageItemList)

        writer.endObject()
    }

    /**
     * 42 is the exact length: 21 for the prefix, 20 for "AppUsageCardItemData" and 1 for ')'.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AppUsageCardItemData").append(')')
    }
}
