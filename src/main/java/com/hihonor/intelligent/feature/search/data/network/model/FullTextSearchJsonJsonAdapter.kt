/*
 * Reads and writes FullTextSearchJson with Moshi by streaming over a single JSON object. The
 * constructor builds one delegate adapter per field type from the given Moshi instance. fromJson
 * sends each key through the options table to the matching delegate and keeps the values in locals
 * until the object closes. Only brandName is required: it must be present and not null, while
 * every other field may be missing or null. toJson writes the fields back in the same fixed order.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON 适配器，用于序列化和反序列化 [FullTextSearchJson]，
 * 处理复杂字段（如 recallAppInfo, linkList, cardList 等）到数据类的映射及空值兼容。
 */
public class FullTextSearchJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FullTextSearchJson>() {
  /**
   * Each name's position here is the index that selectName returns, so the when branches in
   * fromJson depend on this exact order; inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("picIconSmallUrl", "serviceId",
      "serviceName", "serviceKey", "recallType", "recallAppInfo", "id", "sort", "cardType",
      "pkgName", "keyWord", "cornerMarkUrl", "linkList", "cardList", "brandName")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "picIconSmallUrl")

  /**
   * recallType, id and cardType all share this adapter, and the boxed Java type lets a JSON null
   * decode to null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "recallType")

  private val nullableSearchRecallAppInfoAdapter: JsonAdapter<SearchRecallAppInfo?> =
      moshi.adapter(SearchRecallAppInfo::class.java, emptySet(), "recallAppInfo")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "sort")

  private val nullableListOfSearchLinkListJsonAdapter: JsonAdapter<List<SearchLinkListJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SearchLinkListJson::class.java),
      emptySet(), "linkList")

  private val nullableListOfSearchCardListJsonAdapter: JsonAdapter<List<SearchCardListJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SearchCardListJson::class.java),
      emptySet(), "cardList")

  /**
   * brandName gets its non-null guarantee from the checks in fromJson, which throw if the delegate
   * hands back null.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "brandName")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("FullTextSearchJson").append(')') }

  /**
   * Example: {"id":3,"extra":true,"brandName":"b"} yields id 3 and brandName "b", skips extra, and
   * leaves every other field null. If a key repeats, the later value wins, because each branch
   * simply reassigns its local.
   */
  public override fun fromJson(reader: JsonReader): FullTextSearchJson {
    var picIconSmallUrl: String? = null
    var serviceId: String? = null
    var serviceName: String? = null
    var serviceKey: String? = null
    var recallType: Int? = null
    var recallAppInfo: SearchRecallAppInfo? = null
    var id: Int? = null
    var sort: List<String>? = null
    var cardType: Int? = null
    var pkgName: String? = null
    var keyWord: String? = null
    var cornerMarkUrl: String? = null
    var linkList: List<SearchLinkListJson>? = null
    var cardList: List<SearchCardListJson>? = null
    var brandName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
        1 -> serviceId = nullableStringAdapter.fromJson(reader)
        2 -> serviceName = nullableStringAdapter.fromJson(reader)
        3 -> serviceKey = nullableStringAdapter.fromJson(reader)
        4 -> recallType = nullableIntAdapter.fromJson(reader)
        5 -> recallAppInfo = nullableSearchRecallAppInfoAdapter.fromJson(reader)
        6 -> id = nullableIntAdapter.fromJson(reader)
        7 -> sort = nullableListOfStringAdapter.fromJson(reader)
        8 -> cardType = nullableIntAdapter.fromJson(reader)
        9 -> pkgName = nullableStringAdapter.fromJson(reader)
        10 -> keyWord = nullableStringAdapter.fromJson(reader)
        11 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
        12 -> linkList = nullableListOfSearchLinkListJsonAdapter.fromJson(reader)
        13 -> cardList = nullableListOfSearchCardListJsonAdapter.fromJson(reader)
        // A brandName key that is present with a null value fails here through unexpectedNull,
        // which names the JSON key and the reader's path.
        14 -> brandName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("brandName", "brandName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader aligned on the next key, so
          // unknown fields from the server do not stop parsing.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, which leaves the caller's reader positioned just after this
    // object.
    reader.endObject()
    // An absent brandName is still null here and fails through missingProperty, so a missing key
    // and a JSON null raise different errors.
    return FullTextSearchJson(
        picIconSmallUrl = picIconSmallUrl,
        serviceId = serviceId,
        serviceName = serviceName,
        serviceKey = serviceKey,
        recallType = recallType,
        recallAppInfo = recallAppInfo,
        id = id,
        sort = sort,
        cardType = cardType,
        pkgName = pkgName,
        keyWord = keyWord,
        cornerMarkUrl = cornerMarkUrl,
        linkList = linkList,
        cardList = cardList,
        brandName = brandName ?: throw Util.missingProperty("brandName", "brandName", reader)
    )
  }

  /**
   * A null value is rejected outright; callers that need to write null must wrap this adapter with
   * nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value: FullTextSearchJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is named and written, including null ones; whether a null field is actually
    // emitted depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("picIconSmallUrl")
    nullableStringAdapter.toJson(writer, value.picIconSmallUrl)
    writer.name("serviceId")
    nullableStringAdapter.toJson(writer, value.serviceId)
    writer.name("serviceName")
    nullableStringAdapter.toJson(writer, value.serviceName)
    writer.name("serviceKey")
    nullableStringAdapter.toJson(writer, value.serviceKey)
    writer.name("recallType")
    nullableIntAdapter.toJson(writer, value.recallType)
    writer.name("recallAppInfo")
    nullableSearchRecallAppInfoAdapter.toJson(writer, value.recallAppInfo)
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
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
    writer.name("cardList")
    nullableListOfSearchCardListJsonAdapter.toJson(writer, value.cardList)
    writer.name("brandName")
    stringAdapter.toJson(writer, value.brandName)
    writer.endObject()
  }
}
