/*
 * Maps FastApp objects to and from JSON with Moshi. fromJson reads ten known keys into nullable
 * locals and then passes all of them to the FastApp constructor by name. It throws if either of
 * the two required strings, serviceId or categoryId, is null or absent. The action array is handed
 * to a list adapter for FastAppAction, so nested parsing is delegated. toJson writes the same key
 * set, so a value it produces can be read back by fromJson.
 */
package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [FastApp].
 */
public class FastAppJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FastApp>() {
  /**
   * The JSON key for the action list is lower-case actionlist while the Kotlin property is
   * actionList, so a payload using actionList falls into the skip branch and is dropped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "picIconSmallUrl",
      "cornerMarkUrl", "serviceName", "brandName", "categoryId", "algoTraceId", "algoId", "brief",
      "actionlist")

  /**
   * stringAdapter and nullableStringAdapter both come from the String type; the non-null rule for
   * serviceId and categoryId is enforced by the throws in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "serviceId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "picIconSmallUrl")

  private val actionListAdapter: JsonAdapter<List<FastAppAction>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FastAppAction::class.java),
      emptySet(), "actionlist")

  override fun fromJson(reader: JsonReader): FastApp {
    var serviceId: String? = null
    var picIconSmallUrl: String? = null
    var cornerMarkUrl: String? = null
    var serviceName: String? = null
    var brandName: String? = null
    var categoryId: String? = null
    var algoTraceId: String? = null
    var algoId: String? = null
    var brief: String? = null
    var actionList: List<FastAppAction>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> serviceId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("serviceId", "serviceId", reader)
        1 -> picIconSmallUrl = nullableStringAdapter.fromJson(reader)
        2 -> cornerMarkUrl = nullableStringAdapter.fromJson(reader)
        3 -> serviceName = nullableStringAdapter.fromJson(reader)
        4 -> brandName = nullableStringAdapter.fromJson(reader)
        5 -> categoryId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("categoryId", "categoryId", reader)
        6 -> algoTraceId = nullableStringAdapter.fromJson(reader)
        7 -> algoId = nullableStringAdapter.fromJson(reader)
        8 -> brief = nullableStringAdapter.fromJson(reader)
        9 -> actionList = actionListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the reader
          // stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing required key is only detected here, after the whole object is consumed, so any
    // type error in a later field is reported before a missing serviceId.
    return FastApp(
        serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
        algoTraceId = algoTraceId,
        algoId = algoId,
        brief = brief,
        actionList = actionList
    )
  }

  override fun toJson(writer: JsonWriter, value: FastApp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceId")
    stringAdapter.toJson(writer, value.serviceId)
    writer.name("picIconSmallUrl")
    nullableStringAdapter.toJson(writer, value.picIconSmallUrl)
    writer.name("cornerMarkUrl")
    nullableStringAdapter.toJson(writer, value.cornerMarkUrl)
    writer.name("serviceName")
    nullableStringAdapter.toJson(writer, value.serviceName)
    writer.name("brandName")
    nullableStringAdapter.toJson(writer, value.brandName)
    writer.name("categoryId")
    stringAdapter.toJson(writer, value.categoryId)
    writer.name("algoTraceId")
    nullableStringAdapter.toJson(writer, value.algoTraceId)
    writer.name("algoId")
    nullableStringAdapter.toJson(writer, value.algoId)
    writer.name("brief")
    nullableStringAdapter.toJson(writer, value.brief)
    // Written as actionlist so the output matches the name fromJson expects.
    writer.name("actionlist")
    actionListAdapter.toJson(writer, value.actionList)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("FastApp").append(')') }
}
