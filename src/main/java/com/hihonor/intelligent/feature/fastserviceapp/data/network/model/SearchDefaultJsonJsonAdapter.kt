/*
 * Converts SearchDefaultJson to and from a JSON object whose only known key is "list", and hands
 * the array itself to a Moshi adapter for a List of SearchDefaultWordJson. fromJson records in a
 * bit mask whether "list" appeared and picks a constructor from that mask. The defaults
 * constructor is found by reflection once and then cached in a field.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for the [SearchDefaultJson]
 */
public class SearchDefaultJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchDefaultJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    private val nullableListOfSearchDefaultWordJsonAdapter:
            JsonAdapter<List<SearchDefaultWordJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            SearchDefaultWordJson::class.java), emptySet(), "searchDefaultList")

    @Volatile
    private var constructorRef: Constructor<SearchDefaultJson>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SearchDefaultJson)"

    override fun fromJson(reader: JsonReader): SearchDefaultJson {
        var searchDefaultList: List<SearchDefaultWordJson>? = null
        // Bit 0 set means the list was not read and its default is needed; -1 starts with every
        // bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    searchDefaultList = nullableListOfSearchDefaultWordJsonAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so {"list":null} also
                    // gives -2.
                    mask0 = mask0 and (1.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means bit 0 alone was cleared: the key was present, so no default is needed.
        if (mask0 == -2) {
            return SearchDefaultJson(
                searchDefaultList
            )
        }
        // For {} the mask stays -1 and this path runs; the Kotlin defaults constructor takes the
        // list, the mask and a marker argument.
        val localConstructor: Constructor<SearchDefaultJson> = this.constructorRef ?:
                SearchDefaultJson::class.java.getDeclaredConstructor(List::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        return localConstructor.newInstance(
            searchDefaultList,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: SearchDefaultJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        nullableListOfSearchDefaultWordJsonAdapter.toJson(writer, value.searchDefaultList)
        writer.endObject()
    }
}
