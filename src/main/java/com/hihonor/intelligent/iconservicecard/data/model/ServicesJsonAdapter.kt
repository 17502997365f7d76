/*
 * Converts between a JSON object and Services: fromJson walks the object's keys once, matches each
 * against the options table, stores its value in a local, then builds Services from those locals,
 * while toJson writes the same fifteen keys back in a fixed order. Three adapters from the
 * supplied Moshi do the value work: one for the required serviceId, one shared by every optional
 * string, and one for the Action list. The JSON key skipUrls is paired with the property
 * actionList in both directions.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ServicesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Services>() {
  /**
   * Order matters: selectName returns the position of the matched key in this list, and the when
   * branches in fromJson depend on those positions, so adding or moving a key means renumbering
   * the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "serviceUid",
      "recallChannel", "picIconSmallUrl", "cornerMarkUrl", "serviceName", "brandName",
      "categoryCode", "skipUrls", "algoId", "reqId", "algoTraceId", "expectIndex", "indexWeight",
      "othersFields")

  /**
   * Kept apart from stringAdapter because serviceId is required; fromJson turns a null from it
   * into an error instead of storing it.
   */
  private val serviceIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "serviceId")

  /**
   * Shared by all thirteen optional string fields; a JSON null just leaves the field null.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "serviceUid")

  private val actionListAdapter: JsonAdapter<List<Action>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Action::class.java), emptySet(),
      "actionList")

  override fun fromJson(reader: JsonReader): Services {
    // Each local stays null until its key is seen; if a key appears twice, the later value
    // replaces the earlier one.
    var serviceId: String? = null
    var serviceUid: String? = null
    var recallChannel: String? = null
    var picIconSmallUrl: String? = null
    var cornerMarkUrl: String? = null
    var serviceName: String? = null
    var brandName: String? = null
    var categoryCode: String? = null
    var skipUrls: List<Action>? = null
    var algoId: String? = null
    var reqId: String? = null
    var algoTraceId: String? = null
    var expectIndex: String? = null
    var indexWeight: String? = null
    var othersFields: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for serviceId fails here with unexpectedNull, before the rest of
        // the object is read.
        0 -> serviceId = serviceIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceId",
            "serviceId", reader)
        1 -> serviceUid = stringAdapter.fromJson(reader)
        2 -> recallChannel = stringAdapter.fromJson(reader)
        3 -> picIconSmallUrl = stringAdapter.fromJson(reader)
        4 -> cornerMarkUrl = stringAdapter.fromJson(reader)
        5 -> serviceName = stringAdapter.fromJson(reader)
        6 -> brandName = stringAdapter.fromJson(reader)
        7 -> categoryCode = stringAdapter.fromJson(reader)
        // The skipUrls key holds the Action list that becomes actionList.
        8 -> skipUrls = actionListAdapter.fromJson(reader)
        9 -> algoId = stringAdapter.fromJson(reader)
        10 -> reqId = stringAdapter.fromJson(reader)
        11 -> algoTraceId = stringAdapter.fromJson(reader)
        12 -> expectIndex = stringAdapter.fromJson(reader)
        13 -> indexWeight = stringAdapter.fromJson(reader)
        14 -> othersFields = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing serviceId key fails here with missingProperty, after the whole object has been
    // consumed; every other field may be absent and stays null.
    return Services(
        serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
        serviceUid = serviceUid,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryCode = categoryCode,
        actionList = skipUrls,
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        expectIndex = expectIndex,
        indexWeight = indexWeight,
        othersFields = othersFields
    )
  }

  override fun toJson(writer: JsonWriter, value: Services?) {
    // Null values are refused; callers that need null output must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All fifteen names are written even when the value is null; whether those null entries reach
    // the output depends on the writer's serializeNulls setting.
    writer.name("serviceId")
    serviceIdAdapter.toJson(writer, value.serviceId)
    writer.name("serviceUid")
    stringAdapter.toJson(writer, value.serviceUid)
    writer.name("recallChannel")
    stringAdapter.toJson(writer, value.recallChannel)
    writer.name("picIconSmallUrl")
    stringAdapter.toJson(writer, value.picIconSmallUrl)
    writer.name("cornerMarkUrl")
    stringAdapter.toJson(writer, value.cornerMarkUrl)
    writer.name("serviceName")
    stringAdapter.toJson(writer, value.serviceName)
    writer.name("brandName")
    stringAdapter.toJson(writer, value.brandName)
    writer.name("categoryCode")
    stringAdapter.toJson(writer, value.categoryCode)
    writer.name("skipUrls")
    actionListAdapter.toJson(writer, value.actionList)
    writer.name("algoId")
    stringAdapter.toJson(writer, value.algoId)
    writer.name("reqId")
    stringAdapter.toJson(writer, value.reqId)
    writer.name("algoTraceId")
    stringAdapter.toJson(writer, value.algoTraceId)
    writer.name("expectIndex")
    stringAdapter.toJson(writer, value.expectIndex)
    writer.name("indexWeight")
    stringAdapter.toJson(writer, value.indexWeight)
    writer.name("othersFields")
    stringAdapter.toJson(writer, value.othersFields)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Services").append(')')
  }
}
