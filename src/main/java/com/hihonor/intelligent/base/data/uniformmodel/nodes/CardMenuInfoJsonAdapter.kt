/*
 * Converts CardMenuInfo to and from an object holding a single menuList array. The list is
 * delegated to a collection adapter built over Menu's adapter, and other keys are skipped.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CardMenuInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CardMenuInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of("menuList")

    /**
     * MutableList::class.java is java.util.List, so the parameterized type is List<Menu>. Moshi
     * supplies its list adapter, which reads each element through Menu's adapter.
     */
    private val menuListAdapter: JsonAdapter<List<Menu>?> = moshi.adapter<List<Menu>?>(
        Types.newParameterizedType(
            MutableList::class.java,
            Menu::class.java
        ), emptySet(), "menuList"
    )

    override fun fromJson(reader: JsonReader): CardMenuInfo {
        reader.beginObject()
        var menuList: List<Menu>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // Branch 0 is menuList, the only option. A JSON null here leaves the field null,
                // and an empty array gives an empty list.
                0 -> menuList = menuListAdapter.fromJson(reader)
                else -> {}
            }
        }
        reader.endObject()
        return CardMenuInfo(menuList)
    }

    override fun toJson(writer: JsonWriter, value: CardMenuInfo?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable " +
                        "values."
            )
        }
        writer.beginObject()
        writer.name("menuList")
        menuListAdapter.toJson(writer, value.menuList)
        writer.endObject()
    }

    /**
     * The capacity 34 is 21 for the prefix, plus 12 for "CardMenuInfo", plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(34).append("GeneratedJsonAdapter(").append("CardMenuInfo")
            .append(')').toString()
    }
}
