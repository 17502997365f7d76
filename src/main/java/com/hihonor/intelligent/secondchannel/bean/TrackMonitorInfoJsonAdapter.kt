/*
 * Converts TrackMonitorInfo to and from a JSON object with four string members, eventId, uuid,
 * eventTime and data, all read and written through one shared String adapter. fromJson keeps each
 * value in a local while it scans the object, and builds the instance only after endObject, so the
 * order of members in the JSON does not matter.
 */
package com.hihonor.intelligent.secondchannel.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TrackMonitorInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TrackMonitorInfo>() {
  /**
   * The index of each name here is the branch number matched in fromJson, so reordering this list
   * means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eventId", "uuid", "eventTime",
      "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventId")

  public override fun toString(): String {
    // Capacity 38 is the exact length of the result: a 21-character prefix, the 16-character type
    // name and one closing parenthesis.
    return buildString(38) {
      append("GeneratedJsonAdapter(")
      append("TrackMonitorInfo")
      append(')')
    }
  }

  public override fun fromJson(reader: JsonReader): TrackMonitorInfo {
    var eventId: String? = null
    var uuid: String? = null
    var eventTime: String? = null
    var data_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A member that is present but JSON null fails here at once, and a repeated member
        // overwrites the earlier value.
        0 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
            "eventId", reader)
        1 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        2 -> eventTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
            "eventTime", reader)
        3 -> data_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A member never seen leaves its local null, which is reported as a missing property rather
    // than as an unexpected null.
    return TrackMonitorInfo(
      eventId = eventId ?: throw Util.missingProperty("eventId", "eventId", reader),
      uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
      eventTime = eventTime ?: throw Util.missingProperty("eventTime", "eventTime", reader),
      data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TrackMonitorInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eventId")
    stringAdapter.toJson(writer, value_.eventId)
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("eventTime")
    stringAdapter.toJson(writer, value_.eventTime)
    writer.name("data")
    stringAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
