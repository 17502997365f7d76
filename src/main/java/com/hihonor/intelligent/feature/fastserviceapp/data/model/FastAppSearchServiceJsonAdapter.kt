/*
 * Reads and writes FastAppSearchService JSON by walking the object with Moshi's JsonReader and
 * JsonWriter. Each field is handed to a sub-adapter that is fetched once from the Moshi instance
 * at construction. Reading matches keys against a fixed options table, stores each value in a
 * local, and builds the object once the closing brace is consumed. Writing emits all fourteen
 * fields in a fixed order. Moshi finds this class for the @JsonClass(generateAdapter = true) model
 * by its name and its Moshi constructor, so renaming it or changing that constructor would stop
 * Moshi from finding it.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FastAppSearchServiceJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FastAppSearchService>() {
    /**
     * selectName returns a key's position in this list, so this order must match the numbered
     * branches in fromJson. Inserting a name here shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brandName", "cardList", "cardType",
            "cornerMarkUrl", "keyWord", "linkList", "picIconSmallUrl", "pkgName", "recallType",
            "serviceId", "serviceKey", "serviceName", "sort", "tags")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "brandName")

    private val nullableListOfNullableAnyAdapter: JsonAdapter<List<Any?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java),
            emptySet(), "cardList")

    /**
     * The boxed Integer type gives Moshi's null-tolerant int adapter, so a JSON null reads as null
     * instead of failing as it would for a primitive int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "cardType")

    private val nullableListOfFastAppSearchLinkAdapter: JsonAdapter<List<FastAppSearchLink>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, FastAppSearchLink::class.java),
            emptySet(), "linkList")

    /**
     * Untyped values come back in Moshi's generic shapes: maps, lists, strings, booleans, and
     * numbers as Double. A serviceKey of 7 therefore reads as 7.0.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
            emptySet(), "serviceKey")

    private val nullableListOfAnyAdapter: JsonAdapter<List<Any?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(),
            "sort")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "tags")

    override fun toString(): String = buildString(42) {
            // Pre-sized for the result "GeneratedJsonAdapter(FastAppSearchService)", which is 21 +
            // 20 + 1 = 42 characters.
            append("GeneratedJsonAdapter(").append("FastAppSearchService").append(')') }

    /**
     * Nothing is required. A missing key leaves its field null, and a key that appears twice keeps
     * its last value. An object with none of the known keys yields an instance whose fields are
     * all null.
     */
    override fun fromJson(reader: JsonReader): FastAppSearchService {
        var brandName: String? = null
        var cardList: List<Any?>? = null
        var cardType: Int? = null
        var cornerMarkUrl: String? = null
        var keyWord: String? = null
        var linkList: List<FastAppSearchLink>? = null
        var picIconSmallUrl: String? = null
        var pkgName: String? = null
        var recallType: Int? = null
        var serviceId: String? = null
        var serviceKey: Any? = null
        var serviceName: String? = null
        var sort: List<Any?>? = null
        var tags: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> brandName = nullableStringAdapter.fromJson(reader)
                1 -> cardList = nullableListOfNullableAnyAdapter.fromJson(reader)
                2 -> cardType = nullableIntAdapter.fromJson(reader)
                3 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
                4 -> keyWord = nullableStringAdapter.fromJson(reader)
                5 -> linkList = nullableListOfFastAppSearchLinkAdapter.fromJson(reader)
                6 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
                7 -> pkgName = nullableStringAdapter.fromJson(reader)
                8 -> recallType = nullableIntAdapter.fromJson(reader)
                9 -> serviceId = nullableStringAdapter.fromJson(reader)
                10 -> serviceKey = nullableAnyAdapter.fromJson(reader)
                11 -> serviceName = nullableStringAdapter.fromJson(reader)
                12 -> sort = nullableListOfAnyAdapter.fromJson(reader)
                13 -> tags = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, or the next
                    // hasNext/selectName call would land on that value instead of the following
                    // key.
                    reader.skipValue()
                }
            }
        }
        // Fields are passed to the constructor only after the whole object has been read, so it
        // always sees each key's final value.
        reader.endObject()
        return FastAppSearchService(
            brandName = brandName,
            cardList = cardList,
            cardType = cardType,
            cornerMarkUrl = cornerMarkUrl,
            keyWord = keyWord,
            linkList = linkList,
            picIconSmallUrl = picIconSmallUrl,
            pkgName = pkgName,
            recallType = recallType,
            serviceId = serviceId,
            serviceKey = serviceKey,
            serviceName = serviceName,
            sort = sort,
            tags = tags,
        )
    }

    /**
     * A null value is rejected rather than written as JSON null; callers who need null output wrap
     * this adapter with nullSafe(). Null fields are still passed to the sub-adapters, and whether
     * they appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, service: FastAppSearchService?) {
        if (service == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brandName")
        nullableStringAdapter.toJson(writer, service.brandName)
        writer.name("cardList")
        nullableListOfNullableAnyAdapter.toJson(writer, service.cardList)
        writer.name("cardType")
        nullableIntAdapter.toJson(writer, service.cardType)
        writer.name("cornerMarkUrl")
        nullableStringAdapter.toJson(writer, service.cornerMarkUrl)
        writer.name("keyWord")
        nullableStringAdapter.toJson(writer, service.keyWord)
        writer.name("linkList")
        nullableListOfFastAppSearchLinkAdapter.toJson(writer, service.linkList)
        writer.name("picIconSmallUrl")
        nullableStringAdapter.toJson(writer, service.picIconSmallUrl)
        writer.name("pkgName")
        nullableStringAdapter.toJson(writer, service.pkgName)
        writer.name("recallType")
        nullableIntAdapter.toJson(writer, service.recallType)
        writer.name("serviceId")
        nullableStringAdapter.toJson(writer, service.serviceId)
        writer.name("serviceKey")
        nullableAnyAdapter.toJson(writer, service.serviceKey)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, service.serviceName)
        writer.name("sort")
        nullableListOfAnyAdapter.toJson(writer, service.sort)
        writer.name("tags")
        nullableListOfStringAdapter.toJson(writer, service.tags)
        // Because keys are written in this fixed order, re-serialized output always lists them in
        // options order, whatever order the input used.
        writer.endObject()
    }
}
