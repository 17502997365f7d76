/*
 * Reads and writes FastServiceSearchJson with Moshi's streaming API. Six delegate adapters are
 * built once per instance from the given Moshi: one for strings, one for boxed ints, one for a
 * list of strings, and three for lists of nested models that decode each element with that type's
 * own adapter. fromJson gathers fields into local variables as keys arrive and builds the object
 * only after the closing brace. toJson writes all fifteen keys in declaration order.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FastServiceSearchJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FastServiceSearchJson>() {
    /**
     * Positions drive the when in fromJson: picIconSmallUrl is 0, recallType 3, id 4, sort 6,
     * linkList 11 and categories 14. Inserting a name shifts every later index, and the branches
     * must be changed to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("picIconSmallUrl",
        "serviceId", "serviceName", "recallType", "id", "serviceKey", "sort", "cardType", "pkgName",
        "keyWord", "cornerMarkUrl", "linkList", "brandName", "cardList", "categories")

    /**
     * Shared by all eight String properties, even though it was looked up with the first one's
     * name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "picIconSmallUrl")

    /**
     * Int::class.javaObjectType is the boxed Integer class, which matches the nullable Int? of
     * recallType, id and cardType.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "recallType")

    /**
     * Types.newParameterizedType builds the List<String> type, so Moshi returns a collection
     * adapter for sort.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "sort")

    /**
     * Each linkList element is decoded by the adapter Moshi holds for SearchLinkListJson.
     */
    private val nullableListOfSearchLinkListJsonAdapter:
            JsonAdapter<List<SearchLinkListJson?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            SearchLinkListJson::class.java), emptySet(), "linkList")

    private val nullableListOfSearchCardListJsonAdapter:
            JsonAdapter<List<SearchCardListJson?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            SearchCardListJson::class.java), emptySet(), "cardList")

    /**
     * Elements go through the adapter Moshi finds for CategoriesJson.
     */
    private val nullableListOfCategoriesJsonAdapter: JsonAdapter<List<CategoriesJson?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CategoriesJson::class.java),
            emptySet(), "categories")

    /**
     * The capacity 43 is the exact length of "GeneratedJsonAdapter(FastServiceSearchJson)", which
     * is 21 + 21 + 1 characters.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(")
            append("FastServiceSearchJson")
            append(')') }

    /**
     * Every field starts as null, so a key absent from the input stays null in the result, and a
     * repeated key keeps the value read last.
     */
    override fun fromJson(reader: JsonReader): FastServiceSearchJson {
        var picIconSmallUrl: String? = null
        var serviceId: String? = null
        var serviceName: String? = null
        var recallType: Int? = null
        var id: Int? = null
        var serviceKey: String? = null
        var sort: List<String>? = null
        var cardType: Int? = null
        var pkgName: String? = null
        var keyWord: String? = null
        var cornerMarkUrl: String? = null
        var linkList: List<SearchLinkListJson?>? = null
        var brandName: String? = null
        var cardList: List<SearchCardListJson?>? = null
        var categories: List<CategoriesJson?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"id":7,"sort":["a"],"x":1} gives index 4, so id is 7, then index 6, so
            // sort is [a], then -1 for x, which is skipped.
            when (reader.selectName(options)) {
                0 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                1 -> serviceId = nullableStringAdapter.fromJson(reader)
                2 -> serviceName = nullableStringAdapter.fromJson(reader)
                3 -> recallType = nullableIntAdapter.fromJson(reader)
                4 -> id = nullableIntAdapter.fromJson(reader)
                5 -> serviceKey = nullableStringAdapter.fromJson(reader)
                6 -> sort = nullableListOfStringAdapter.fromJson(reader)
                7 -> cardType = nullableIntAdapter.fromJson(reader)
                8 -> pkgName = nullableStringAdapter.fromJson(reader)
                9 -> keyWord = nullableStringAdapter.fromJson(reader)
                10 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                11 -> linkList = nullableListOfSearchLinkListJsonAdapter.fromJson(reader)
                12 -> brandName = nullableStringAdapter.fromJson(reader)
                13 -> cardList = nullableListOfSearchCardListJsonAdapter.fromJson(reader)
                14 -> categories = nullableListOfCategoriesJsonAdapter.fromJson(reader)
                -1 -> {
                    // Keys not listed in options are dropped along with their values, so they do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object before construction leaves the reader after this element, which
        // matters when the object sits inside an array.
        reader.endObject()
        // The object is built only after the whole input object is read, so if a delegate adapter
        // throws, no partly filled result is returned.
        return FastServiceSearchJson(picIconSmallUrl = picIconSmallUrl, serviceId = serviceId,
                serviceName = serviceName, recallType = recallType, id = id, serviceKey =
            serviceKey, sort = sort, cardType = cardType, pkgName = pkgName, keyWord = keyWord,
                cornerMarkUrl = cornerMarkUrl, linkList = linkList, brandName = brandName, cardList
            = cardList, categories = categories)
    }

    override fun toJson(writer: JsonWriter, value: FastServiceSearchJson?) {
        // Writing JSON null for a null value requires wrapping this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same fixed order as options, whatever order they were read in.
        // Null properties still get a name call, and whether they appear depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, value.picIconSmallUrl)
        writer.name("serviceId")
        nullableStringAdapter.toJson(writer, value.serviceId)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value.serviceName)
        writer.name("recallType")
        nullableIntAdapter.toJson(writer, value.recallType)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("serviceKey")
        nullableStringAdapter.toJson(writer, value.serviceKey)
        writer.name("sort")
        nullableListOfStringAdapter.toJson(writer, value.sort)
        writer.name("cardType")
        nullableIntAdapter.toJson(writer, value.cardType)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, value.pkgName)
        writer.name("keyWord")
        nullableStringAdapter.toJson(writer, value.keyWord)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, value.cornerMarkUrl)
        writer.name("linkList")
        nullableListOfSearchLinkListJsonAdapter.toJson(writer, value.linkList)
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, value.brandName)
        writer.name("cardList")
        nullableListOfSearchCardListJsonAdapter.toJson(writer, value.cardList)
        writer.name("categories")
        nullableListOfCategoriesJsonAdapter.toJson(writer, value.categories)
        writer.endObject() }
}
