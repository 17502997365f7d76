/*
 * Converts FastAppEntity to and from a flat JSON object whose keys match the property names one to
 * one. fromJson accepts keys in any order and matches each against the options table. It decodes
 * each value with a String adapter and holds it in a local until the object closes. Only then does
 * it call the constructor, so the two required keys are checked after every key has been read. The
 * key table, the when branches, the constructor call and toJson must be kept in step with the
 * entity's parameters.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(names = arrayOf("RedundantVisibilityModifier"))
public class FastAppEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FastAppEntity>() {
  /**
   * selectName returns a key's position in this list, so this order defines the numbers 0 to 12
   * matched in fromJson. Inserting a key here shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "serviceUid",
      "recallChannel", "picIconSmallUrl", "cornerMarkUrl", "serviceName", "categoryId", "brandName",
      "actionlist", "algoId", "reqId", "algoTraceId", "multiChannel")

  /**
   * Used only for serviceId and categoryId. A JSON null it returns is turned into an error by the
   * elvis checks in fromJson. The last argument names the property in Moshi's error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "serviceId")

  /**
   * Shared by all eleven optional fields, so a JSON null simply leaves the field null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "serviceUid")

  public override fun fromJson(reader: JsonReader): FastAppEntity {
    var serviceId: String? = null
    var serviceUid: String? = null
    var recallChannel: String? = null
    var picIconSmallUrl: String? = null
    var cornerMarkUrl: String? = null
    var serviceName: String? = null
    var categoryId: String? = null
    var brandName: String? = null
    var actionlist: String? = null
    var algoId: String? = null
    var reqId: String? = null
    var algoTraceId: String? = null
    var multiChannel: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for serviceId fails here with unexpectedNull. An absent key fails
        // later, in the constructor call, with missingProperty. If a key appears twice, the later
        // value wins.
        0 -> serviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceId",
            "serviceId", reader)
        1 -> serviceUid = nullableStringAdapter.fromJson(reader)
        2 -> recallChannel = nullableStringAdapter.fromJson(reader)
        3 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
        4 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
        5 -> serviceName = nullableStringAdapter.fromJson(reader)
        6 -> categoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId",
            "categoryId", reader)
        7 -> brandName = nullableStringAdapter.fromJson(reader)
        8 -> actionlist = nullableStringAdapter.fromJson(reader)
        9 -> algoId = nullableStringAdapter.fromJson(reader)
        10 -> reqId = nullableStringAdapter.fromJson(reader)
        11 -> algoTraceId = nullableStringAdapter.fromJson(reader)
        12 -> multiChannel = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys outside the table are consumed together with their whole value, nested or not, so
          // the reader stays positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Optional fields that never appeared stay null. For example,
    // {"serviceId":"a","categoryId":"b"} yields an entity with only those two fields set.
    return FastAppEntity(
        serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
        serviceUid = serviceUid,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
        brandName = brandName,
        actionlist = actionlist,
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        multiChannel = multiChannel
    )
  }

  /**
   * Writes every one of the thirteen keys even when its value is null. Whether a null actually
   * appears in the output depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: FastAppEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("serviceId")
    stringAdapter.toJson(writer, value_.serviceId)
    writer.name("serviceUid")
    nullableStringAdapter.toJson(writer, value_.serviceUid)
    writer.name("recallChannel")
    nullableStringAdapter.toJson(writer, value_.recallChannel)
    writer.name("picIconSmallUrl")
    nullableStringAdapter.toJson(writer, value_.picIconSmallUrl)
    writer.name("cornerMarkUrl")
    nullableStringAdapter.toJson(writer, value_.cornerMarkUrl)
    writer.name("serviceName")
    nullableStringAdapter.toJson(writer, value_.serviceName)
    writer.name("categoryId")
    stringAdapter.toJson(writer, value_.categoryId)
    writer.name("brandName")
    nullableStringAdapter.toJson(writer, value_.brandName)
    writer.name("actionlist")
    nullableStringAdapter.toJson(writer, value_.actionlist)
    writer.name("algoId")
    nullableStringAdapter.toJson(writer, value_.algoId)
    writer.name("reqId")
    nullableStringAdapter.toJson(writer, value_.reqId)
    writer.name("algoTraceId")
    nullableStringAdapter.toJson(writer, value_.algoTraceId)
    writer.name("multiChannel")
    nullableStringAdapter.toJson(writer, value_.multiChannel)
    writer.endObject()
  }

  /**
   * The capacity 35 is the exact length of the result: 21 characters for the prefix, 13 for the
   * name and 1 for the bracket.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("FastAppEntity").append(')')
  }
}
