/*
 * Converts IconBaseInfo to and from a JSON object with Moshi, covering six keys: four strings, a
 * string list and a nested CategoryInfo. The field adapters come once from the Moshi passed to the
 * constructor, and fromJson and toJson both use them. fromJson fills local variables key by key
 * and builds the object only at the end, so keys may arrive in any order and absent keys stay
 * null. toJson writes all six keys in one fixed order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class IconBaseInfoJsonAdapter(moshi: Moshi) : JsonAdapter<IconBaseInfo>() {
    /**
     * A key's position in this list is the index selectName returns, so it must match the branch
     * numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cpId", "pState", "serviceId", "serviceUId", "tags", "categoryInfo")
    
    /**
     * This one String adapter serves all four string fields; the last argument only names a field
     * for Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cpId")
    
    private val tagsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "tags")
    
    private val categoryInfoAdapter: JsonAdapter<CategoryInfo?> = moshi.adapter(CategoryInfo::class.java, emptySet(), "categoryInfo")
    
    /**
     * A capacity of 34 is the exact length: 21 for the prefix, 12 for "IconBaseInfo" and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("IconBaseInfo").append(')')
    }
    
    override fun fromJson(reader: JsonReader): IconBaseInfo {
        reader.beginObject()
        var cpId: String? = null
        var pState: String? = null
        var serviceId: String? = null
        var serviceUId: String? = null
        var tags: List<String>? = null
        var categoryInfo: CategoryInfo? = null
        while (reader.hasNext()) {
            // selectName gives the matched key's index or -1; a repeated key is read again, and
            // the last value wins.
            when (reader.selectName(options)) {
                0 -> cpId = stringAdapter.fromJson(reader)
                1 -> pState = stringAdapter.fromJson(reader)
                2 -> serviceId = stringAdapter.fromJson(reader)
                3 -> serviceUId = stringAdapter.fromJson(reader)
                4 -> tags = tagsAdapter.fromJson(reader)
                5 -> categoryInfo = categoryInfoAdapter.fromJson(reader)
                -1 -> {
                    // For an unknown key, both the name and its whole value are skipped, so the
                    // loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IconBaseInfo(cpId = cpId, pState = pState, serviceId = serviceId, serviceUId = serviceUId, tags = tags, categoryInfo = categoryInfo)
    }
    
    override fun toJson(writer: JsonWriter, value: IconBaseInfo?) {
        if (value == null) {
            // A null argument is refused; a caller that needs to write null wraps this adapter
            // with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cpId")
        stringAdapter.toJson(writer, value.cpId)
        writer.name("pState")
        stringAdapter.toJson(writer, value.pState)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value.serviceId)
        writer.name("serviceUId")
        stringAdapter.toJson(writer, value.serviceUId)
        writer.name("tags")
        tagsAdapter.toJson(writer, value.tags)
        writer.name("categoryInfo")
        categoryInfoAdapter.toJson(writer, value.categoryInfo)
        writer.endObject()
    }
}
