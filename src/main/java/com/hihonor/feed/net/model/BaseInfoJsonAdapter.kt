/*
 * Converts BaseInfo to and from a flat JSON object of twelve string fields using Moshi. Each
 * field, read or written, goes through the single nullable String adapter. fromJson collects
 * values into locals while scanning names, then creates one BaseInfo. toJson writes the twelve
 * names in the order of options.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BaseInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BaseInfo>() {
  /**
   * The order here fixes the indexes that selectName returns, so the when branches in fromJson
   * must list the same names in the same order. Inserting a name shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("resourceType", "relativeId",
      "sourceType", "bannerUid", "serviceUid", "cardUid", "cpId", "cpName", "uniqueId", "launchId",
      "materialId", "materialFormat")

  /**
   * Shared by all twelve fields, each a nullable String.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "resourceType")

  /**
   * Fields absent from the JSON stay null, and a name seen twice keeps its last value, so missing
   * keys never make parsing fail.
   */
  public override fun fromJson(reader: JsonReader): BaseInfo? {
    var resourceType: String? = null
    var relativeId: String? = null
    var sourceType: String? = null
    var bannerUid: String? = null
    var serviceUid: String? = null
    var cardUid: String? = null
    var cpId: String? = null
    var cpName: String? = null
    var uniqueId: String? = null
    var launchId: String? = null
    var materialId: String? = null
    var materialFormat: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> resourceType = stringAdapter.fromJson(reader)
        1 -> relativeId = stringAdapter.fromJson(reader)
        2 -> sourceType = stringAdapter.fromJson(reader)
        3 -> bannerUid = stringAdapter.fromJson(reader)
        4 -> serviceUid = stringAdapter.fromJson(reader)
        5 -> cardUid = stringAdapter.fromJson(reader)
        6 -> cpId = stringAdapter.fromJson(reader)
        7 -> cpName = stringAdapter.fromJson(reader)
        8 -> uniqueId = stringAdapter.fromJson(reader)
        9 -> launchId = stringAdapter.fromJson(reader)
        10 -> materialId = stringAdapter.fromJson(reader)
        11 -> materialFormat = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName drops the unmatched key and skipValue drops its whole
          // value, nested objects included, so the loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BaseInfo(
        resourceType = resourceType,
        relativeId = relativeId,
        sourceType = sourceType,
        bannerUid = bannerUid,
        serviceUid = serviceUid,
        cardUid = cardUid,
        cpId = cpId,
        cpName = cpName,
        uniqueId = uniqueId,
        launchId = launchId,
        materialId = materialId,
        materialFormat = materialFormat
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BaseInfo?) {
    // A null BaseInfo is rejected instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("resourceType")
    stringAdapter.toJson(writer, value_.resourceType)
    writer.name("relativeId")
    stringAdapter.toJson(writer, value_.relativeId)
    writer.name("sourceType")
    stringAdapter.toJson(writer, value_.sourceType)
    writer.name("bannerUid")
    stringAdapter.toJson(writer, value_.bannerUid)
    writer.name("serviceUid")
    stringAdapter.toJson(writer, value_.serviceUid)
    writer.name("cardUid")
    stringAdapter.toJson(writer, value_.cardUid)
    writer.name("cpId")
    stringAdapter.toJson(writer, value_.cpId)
    writer.name("cpName")
    stringAdapter.toJson(writer, value_.cpName)
    writer.name("uniqueId")
    stringAdapter.toJson(writer, value_.uniqueId)
    writer.name("launchId")
    stringAdapter.toJson(writer, value_.launchId)
    writer.name("materialId")
    stringAdapter.toJson(writer, value_.materialId)
    writer.name("materialFormat")
    stringAdapter.toJson(writer, value_.materialFormat)
    writer.endObject()
  }

  /**
   * The capacity 30 is the exact length of the result: 21 characters of prefix, 8 for the class
   * name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("BaseInfo").append(')') }
}
