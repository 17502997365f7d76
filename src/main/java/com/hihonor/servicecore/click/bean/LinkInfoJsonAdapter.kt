/*
 * Converts LinkInfo to and from JSON with Moshi, passing the linkList array to a List<Link>
 * adapter built from the Moshi instance; reading keeps only linkList and skips any other key
 * together with its value.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LinkInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LinkInfo>() {
    /**
     * selectName returns 0 for linkList and -1 for every other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("linkList")
    private val nullableListOfLinkAdapter: JsonAdapter<List<Link>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(),
                "linkList")
    override fun toString(): String = "GeneratedJsonAdapter(LinkInfo)"
    override fun fromJson(reader: JsonReader): LinkInfo {
        // Stays null if the key never appears, so {} yields LinkInfo(linkList = null).
        var linkList: List<Link>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> linkList = nullableListOfLinkAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LinkInfo(linkList = linkList)
    }
    override fun toJson(writer: JsonWriter, value_: LinkInfo?) {
        // Null input throws instead of writing JSON null; wrap this adapter with nullSafe() for
        // that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("linkList")
        nullableListOfLinkAdapter.toJson(writer, value_.linkList)
        writer.endObject()
    }
}
