/*
 * Converts AMSDeviceInfoBean to and from a JSON object with the keys deviceId, idType, deviceType
 * and deviceModel. fromJson reads the object once, matches each key to an index in the options
 * table and passes the value to one of three delegate adapters taken from the Moshi instance at
 * construction. deviceId, idType and deviceType must be present and non-null, while deviceModel
 * may be absent or null. toJson writes all four keys in a fixed order.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AMSDeviceInfoBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AMSDeviceInfoBean>() {
  /**
   * Index order here must match the when branches in fromJson, so deviceId is 0 and deviceModel is
   * 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deviceId", "idType",
      "deviceType", "deviceModel")

  /**
   * Shared by deviceId and idType; it returns null for a JSON null, and fromJson turns that null
   * into an unexpectedNull error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "deviceType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "deviceModel")

  public override fun fromJson(reader: JsonReader): AMSDeviceInfoBean {
    var deviceId: String? = null
    var idType: String? = null
    var deviceType: Int? = null
    var deviceModel: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "deviceId", reader)
        1 -> idType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idType",
            "idType", reader)
        2 -> deviceType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceType",
            "deviceType", reader)
        3 -> deviceModel = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local variable null, and missingProperty is thrown; for
    // example {"deviceId":"a","idType":"b"} fails on deviceType, while a missing deviceModel just
    // gives null.
    return AMSDeviceInfoBean(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
        idType = idType ?: throw Util.missingProperty("idType", "idType", reader),
        deviceType = deviceType ?: throw Util.missingProperty("deviceType", "deviceType", reader),
        deviceModel = deviceModel,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AMSDeviceInfoBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceId")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("idType")
    stringAdapter.toJson(writer, value_.idType)
    writer.name("deviceType")
    intAdapter.toJson(writer, value_.deviceType)
    writer.name("deviceModel")
    // A null deviceModel is written as JSON null only when the writer serializes nulls; otherwise
    // the key is dropped.
    nullableStringAdapter.toJson(writer, value_.deviceModel)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AMSDeviceInfoBean").append(')')
    }
}
