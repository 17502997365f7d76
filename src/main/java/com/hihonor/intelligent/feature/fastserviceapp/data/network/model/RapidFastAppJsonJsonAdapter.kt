/*
 * Reads and writes RapidFastAppJson with Moshi. It matches JSON names against a fixed options
 * table and hands each value to a nested adapter built once in the constructor. fromJson collects
 * values into locals and builds the object only after the whole JSON object is consumed, so
 * required fields are checked at the end. toJson writes every field back under the same JSON
 * names.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class RapidFastAppJsonJsonAdapter(moshi: Moshi) : JsonAdapter<RapidFastAppJson>() {
  /**
   * The order matters because selectName returns an index into this list and the when branches in
   * fromJson depend on it. The JSON names categoryCode and skipUrls feed categoryId and
   * actionList.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceId", "picIconSmallUrl",
      "cornerMarkUrl", "serviceName", "brandName", "categoryCode", "skipUrls")

  /**
   * Non-null String adapter shared by serviceId and categoryId; fromJson rejects a JSON null for
   * either one.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "serviceId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "picIconSmallUrl")

  private val nullableListOfRapidFastAppActionJsonAdapter:
      JsonAdapter<List<RapidFastAppActionJson>?> =
      moshi.adapter<List<RapidFastAppActionJson>?>(Types.newParameterizedType(List::class.java,
      RapidFastAppActionJson::class.java), emptySet(), "actionList")

  /**
   * 38 is the exact length of GeneratedJsonAdapter(RapidFastAppJson): 21 + 16 + 1 characters.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RapidFastAppJson").append(')') }

  override fun fromJson(reader: JsonReader): RapidFastAppJson {
    var serviceId: String? = null
    var picIconSmallUrl: String? = null
    var cornerMarkUrl: String? = null
    var serviceName: String? = null
    var brandName: String? = null
    var categoryId: String? = null
    var actionList: List<RapidFastAppActionJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a name appears twice, the later value overwrites the earlier one.
      when (reader.selectName(this.options)) {
        // An explicit null fails at once with a JsonDataException, while a missing key is caught
        // only after endObject.
        0 -> serviceId =
            this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceId",
                "serviceId", reader)
        1 -> picIconSmallUrl = this.nullableStringAdapter.fromJson(reader)
        2 -> cornerMarkUrl = this.nullableStringAdapter.fromJson(reader)
        3 -> serviceName = this.nullableStringAdapter.fromJson(reader)
        4 -> brandName = this.nullableStringAdapter.fromJson(reader)
        5 -> categoryId = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("categoryId", "categoryCode", reader)
        6 -> actionList = this.nullableListOfRapidFastAppActionJsonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If serviceId or categoryId never appeared, missingProperty reports both its Kotlin name and
    // its JSON name. The other five fields stay null when absent.
    return RapidFastAppJson(
        serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryCode",
            reader),
        actionList = actionList
    )
  }

  /**
   * Null fields still go through the nullable adapters, and the writer's serializeNulls setting
   * decides whether they appear in the output.
   */
  override fun toJson(writer: JsonWriter, value_: RapidFastAppJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceId")
    this.stringAdapter.toJson(writer, value_.serviceId)
    writer.name("picIconSmallUrl")
    this.nullableStringAdapter.toJson(writer, value_.picIconSmallUrl)
    writer.name("cornerMarkUrl")
    this.nullableStringAdapter.toJson(writer, value_.cornerMarkUrl)
    writer.name("serviceName")
    this.nullableStringAdapter.toJson(writer, value_.serviceName)
    writer.name("brandName")
    this.nullableStringAdapter.toJson(writer, value_.brandName)
    writer.name("categoryCode")
    this.stringAdapter.toJson(writer, value_.categoryId)
    writer.name("skipUrls")
    this.nullableListOfRapidFastAppActionJsonAdapter.toJson(writer, value_.actionList)
    writer.endObject()
  }
}
