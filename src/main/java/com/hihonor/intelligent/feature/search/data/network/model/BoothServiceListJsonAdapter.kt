/*
 * Reads and writes BoothServiceList with Moshi, mapping its one property to the
 * boothOperationServiceListDtoList key. Reading walks the object's names and decodes the matching
 * one through a list adapter obtained from the Moshi instance. Every other name is skipped, so
 * unknown fields are tolerated and a missing key yields a null list.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

/**
 * Moshi adapter for BoothServiceList
 *
 */
class BoothServiceListJsonAdapter(moshi: Moshi) : JsonAdapter<BoothServiceList>() {
    /**
     * Index 0 returned by selectName corresponds to this single key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("boothOperationServiceListDtoList")

    private val listAdapter: JsonAdapter<List<BoothServiceListJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BoothServiceListJson::class.java), emptySet(), "boothServiceListDtoList")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): BoothServiceList {
        var boothServiceListDtoList: List<BoothServiceListJson>? = null

        reader.beginObject()
        // If the key appears twice, the later value wins.
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> boothServiceListDtoList = listAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BoothServiceList(
            boothServiceListDtoList = boothServiceListDtoList,
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: BoothServiceList?) {
        // A null list is still passed to the list adapter under its key; only a null
        // BoothServiceList throws.
        value?.let {
            writer.beginObject()
            writer.name("boothOperationServiceListDtoList")
            listAdapter.toJson(writer, it.boothServiceListDtoList)

            writer.endObject()
        } ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    override fun toString(): String {
        return StringBuilder(38).append("GeneratedJsonAdapter(").append("BoothServiceList").append(')').toString()
    }
}
