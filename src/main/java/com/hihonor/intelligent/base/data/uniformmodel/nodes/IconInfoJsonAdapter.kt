/*
 * Reads and writes IconInfo as a JSON object with two nested objects, and hands each one to the
 * Moshi adapter for its type. fromJson accepts either key in any order, skips every other key and
 * builds IconInfo with null for any key that is missing. toJson writes both keys, with
 * iconBaseInfo first.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IconInfoJsonAdapter(moshi: Moshi) : JsonAdapter<IconInfo>() {
    /**
     * Indices 0 and 1 here are the branch numbers used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iconBaseInfo", "presentInfo")
    
    private val iconBaseInfoAdapter: JsonAdapter<IconBaseInfo?> = moshi.adapter(IconBaseInfo::class.java, emptySet(), "iconBaseInfo")
    
    private val presentInfoAdapter: JsonAdapter<PresentInfo?> = moshi.adapter(PresentInfo::class.java, emptySet(), "presentInfo")
    
    /**
     * 30 is 21 for the prefix, 8 for "IconInfo" and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("IconInfo").append(')')
    }
    
    override fun fromJson(reader: JsonReader): IconInfo {
        reader.beginObject()
        var iconBaseInfo: IconBaseInfo? = null
        var presentInfo: PresentInfo? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> iconBaseInfo = iconBaseInfoAdapter.fromJson(reader)
                1 -> presentInfo = presentInfoAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is skipped whole, name and then value, so any nested object
                    // under it is never parsed.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IconInfo(iconBaseInfo = iconBaseInfo, presentInfo = presentInfo)
    }
    
    override fun toJson(writer: JsonWriter, value: IconInfo?) {
        // Null is rejected; to write it, wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iconBaseInfo")
        iconBaseInfoAdapter.toJson(writer, value.iconBaseInfo)
        writer.name("presentInfo")
        presentInfoAdapter.toJson(writer, value.presentInfo)
        writer.endObject()
    }
}
