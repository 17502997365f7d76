/*
 * Reads and writes LinkInfo as a JSON object whose one key, linkList, is handed to a
 * List<LinkList> adapter obtained from the Moshi instance at construction. fromJson walks the
 * object's names and records in a bit mask which properties it saw. It then calls the plain
 * constructor, or, when linkList was absent, a reflective constructor that applies LinkInfo's
 * default. toJson writes the same key back.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class LinkInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LinkInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("linkList")

    /**
     * Types.newParameterizedType describes List<LinkList> so that Moshi can resolve the adapter
     * for the list elements.
     */
    private val linkListAdapter: JsonAdapter<List<LinkList>?> =
        moshi.adapter<List<LinkList>?>(
            Types.newParameterizedType(
                MutableList::class.java,
                LinkList::class.java,
            ),
            emptySet(),
            "linkList",
        )

    @Volatile
    private var constructorRef: Constructor<LinkInfo>? = null

    override fun toString(): String =
        StringBuilder(30).run {
            append("GeneratedJsonAdapter").append('(').append("LinkInfo").append(')')
            toString()
        }

    @Throws(IOException::class)
    override fun fromJson(
        reader: JsonReader,
    ): LinkInfo {
        var linkList: List<LinkList>? = null
        // Starts with every bit set, and reading linkList clears bit 0. After parsing, bit 0 still
        // set means the key never appeared, even if its value had been JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    linkList = linkListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bits still set in mask0 mark properties missing from the JSON; those take their defaults.
        if (mask0 == 0xfffffffe.toInt()) {
            return LinkInfo(
                linkList = linkList,
            )
        } else {
            // Reached only when linkList was missing, so mask0 is still -1 and bit 0 tells the
            // constructor to use LinkInfo's default. The constructor is looked up once and cached
            // in constructorRef.
            val localConstructor: Constructor<LinkInfo> =
                this.constructorRef ?: LinkInfo::class.java.getDeclaredConstructor(
                    *arrayOf(
                        MutableList::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ),
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                linkList,
                mask0,
                null,
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        linkInfo: LinkInfo?,
    ) {
        if (linkInfo == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("linkList")
        linkListAdapter.toJson(writer, linkInfo.linkList)
        writer.endObject()
    }
}
