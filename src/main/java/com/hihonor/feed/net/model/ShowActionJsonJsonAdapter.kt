/*
 * Converts ShowActionJson to and from JSON with the keys fromInfoId, eventTime, duration and
 * maxDuration. The nested fromInfoId object goes through Moshi's InfoIdJson adapter and may be
 * absent or null. The three Long fields share one primitive long adapter, and each must be present
 * and non-null. No property has a default, so the primary constructor is always used and no mask
 * is kept. Unknown keys are skipped, and toJson writes all four keys in fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import unnamed.InfoIdJson

public class ShowActionJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShowActionJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fromInfoId", "eventTime",
      "duration", "maxDuration")

  private val infoIdJsonAdapter: JsonAdapter<InfoIdJson?> =
      moshi.adapter(InfoIdJson::class.java, emptySet(), "fromInfoId")

  /**
   * Reused for all three Long fields: eventTime, duration and maxDuration.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "eventTime")


  override fun fromJson(reader: JsonReader): ShowActionJson {
    var fromInfoId: InfoIdJson? = null
    var eventTime: Long? = null
    var duration: Long? = null
    var maxDuration: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> fromInfoId = infoIdJsonAdapter.fromJson(reader)
        1 -> {
          // A JSON null for a long field throws unexpectedNull at once, while a missing key is
          // caught after the loop by missingProperty.
          val tmp_eventTime = longAdapter.fromJson(reader)
          if (tmp_eventTime == null) {
            throw Util.unexpectedNull("eventTime", "eventTime", reader)
          } else {
            eventTime = tmp_eventTime
          }
        }
        2 -> {
          val tmp_duration = longAdapter.fromJson(reader)
          if (tmp_duration == null) {
            throw Util.unexpectedNull("duration", "duration", reader)
          } else {
            duration = tmp_duration
          }
        }
        3 -> {
          val tmp_maxDuration = longAdapter.fromJson(reader)
          if (tmp_maxDuration == null) {
            throw Util.unexpectedNull("maxDuration", "maxDuration", reader)
          } else {
            maxDuration = tmp_maxDuration
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in declaration order, so when several keys are missing the error names the
    // first of eventTime, duration and maxDuration.
    return if (eventTime == null) {
      throw Util.missingProperty("eventTime", "eventTime", reader)
    } else if (duration == null) {
      throw Util.missingProperty("duration", "duration", reader)
    } else if (maxDuration == null) {
      throw Util.missingProperty("maxDuration", "maxDuration", reader)
    } else {
      ShowActionJson(
          fromInfoId = fromInfoId,
          eventTime = eventTime,
          duration = duration,
          maxDuration = maxDuration
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ShowActionJson?) {
    // Null is rejected; wrap with nullSafe() to write null values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fromInfoId")
    infoIdJsonAdapter.toJson(writer, value_.fromInfoId)
    writer.name("eventTime")
    longAdapter.toJson(writer, value_.eventTime)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("maxDuration")
    longAdapter.toJson(writer, value_.maxDuration)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ShowActionJson").append(')')
  }}
