/*
 * Converts BannerListJson to and from a JSON object with seven keys. fromJson matches each key by
 * its index in options and decodes it into a local with a flag marking it as seen. It then copies
 * only the seen values onto a fresh instance. toJson writes all seven keys in one fixed order,
 * passing null values to the writer like any other.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BannerListJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BannerListJson>() {
  /**
   * The index order here drives the when branches in fromJson: "backUrl" is 0 and "order" is 6.
   * Reordering this list without renumbering the branches would put values into the wrong
   * properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "backUrl", "bannerLinkVos", "content", "id", "name", "title", "order")

  /**
   * One adapter serves all five String fields; the last argument only labels the property in error
   * messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "backUrl")

  private val nullableListOfBannerLinkJsonAdapter:
      JsonAdapter<List<BannerLinkJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      BannerLinkJson::class.java), emptySet(), "bannerLinkVos")

  /**
   * javaObjectType gives the boxed Integer type, so a JSON null decodes to null instead of failing
   * as a primitive int would.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "web")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BannerListJson").append(')') }

  override fun fromJson(reader: JsonReader): BannerListJson {
    var backUrl: String? = null
    var bannerLinkVos: List<BannerLinkJson>? = null
    var content: String? = null
    var id: String? = null
    var name: String? = null
    var title: String? = null
    var web: Int? = null
    var backUrlSet = false
    var bannerLinkVosSet = false
    var contentSet = false
    var idSet = false
    var nameSet = false
    var titleSet = false
    var webSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for a key not listed there. A key that
      // repeats simply overwrites its earlier value.
      when (reader.selectName(options)) {
          0 -> {
              backUrl = nullableStringAdapter.fromJson(reader)
              backUrlSet = true
          }
          1 -> {
              bannerLinkVos = nullableListOfBannerLinkJsonAdapter.fromJson(reader)
              bannerLinkVosSet = true
          }
          2 -> {
              content = nullableStringAdapter.fromJson(reader)
              contentSet = true
          }
          3 -> {
              id = nullableStringAdapter.fromJson(reader)
              idSet = true
          }
          4 -> {
              name = nullableStringAdapter.fromJson(reader)
              nameSet = true
          }
          5 -> {
              title = nullableStringAdapter.fromJson(reader)
              titleSet = true
          }
          6 -> {
              web = nullableIntAdapter.fromJson(reader)
              webSet = true
          }
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
      }
    }
    reader.endObject()
    // Built with the no-arg constructor, then only keys found in the input overwrite its fields.
    // Because every default is null, a missing key and an explicit JSON null end up the same.
    val result = BannerListJson()
    if (backUrlSet) {
      result.backUrl = backUrl
    }
    if (bannerLinkVosSet) {
      result.bannerLinkVos = bannerLinkVos
    }
    if (contentSet) {
      result.content = content
    }
    if (idSet) {
      result.id = id
    }
    if (nameSet) {
      result.name = name
    }
    if (titleSet) {
      result.title = title
    }
    if (webSet) {
      result.web = web
    }
    return result
  }

  override fun toJson(writer: JsonWriter, json: BannerListJson?) {
    // A null bean throws here; to write a JSON null, callers must wrap this adapter with
    // nullSafe().
    if (json == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("backUrl")
    nullableStringAdapter.toJson(writer, json.backUrl)
    writer.name("bannerLinkVos")
    nullableListOfBannerLinkJsonAdapter.toJson(writer, json.bannerLinkVos)
    writer.name("content")
    nullableStringAdapter.toJson(writer, json.content)
    writer.name("id")
    nullableStringAdapter.toJson(writer, json.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, json.name)
    writer.name("title")
    nullableStringAdapter.toJson(writer, json.title)
    // Written under "order" from the web property, mirroring fromJson so a round trip keeps the
    // value.
    writer.name("order")
    nullableIntAdapter.toJson(writer, json.web)
    writer.endObject()
  }
}
