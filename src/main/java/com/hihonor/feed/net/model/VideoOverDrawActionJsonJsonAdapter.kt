/*
 * Converts VideoOverDrawActionJson to and from JSON with the same keys and rules as
 * VideoOverActionJsonJsonAdapter. While reading, fromJson collects each field into a nullable
 * local. It then requires eventTime, position, duration and percent, and passes fromInfoId through
 * as found. toJson always emits the five keys in declaration order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import unnamed.InfoIdJson

public class VideoOverDrawActionJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoOverDrawActionJson>() {
  /**
   * fromJson relies on these positions: index 0 to 3 are the required numbers and 4 is fromInfoId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eventTime", "position",
      "duration", "percent", "fromInfoId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "eventTime")

  /**
   * This int adapter is reused for position, duration and percent.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "position")

  private val infoIdAdapter: JsonAdapter<InfoIdJson?> = moshi.adapter(InfoIdJson::class.java,
      emptySet(), "fromInfoId")

  public override fun fromJson(reader: JsonReader): VideoOverDrawActionJson {
    var eventTime: Long? = null
    var position: Int? = null
    var duration: Int? = null
    var percent: Int? = null
    var fromInfoId: InfoIdJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys not in options return -1, and both their name and their value are skipped. If a key
      // appears twice, the last value wins.
      when (reader.selectName(options)) {
        0 -> eventTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
            "eventTime", reader)
        1 -> position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
            "position", reader)
        2 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        3 -> percent = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percent",
            "percent", reader)
        // No null check here, because fromInfoId is nullable and a JSON null simply leaves it
        // null.
        4 -> fromInfoId = infoIdAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared fails here with missingProperty. For example, an object
    // without "percent" throws even if the other three numbers are valid.
    return VideoOverDrawActionJson(
        eventTime = eventTime ?: throw Util.missingProperty("eventTime", "eventTime", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader),
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        percent = percent ?: throw Util.missingProperty("percent", "percent", reader),
        fromInfoId = fromInfoId
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VideoOverDrawActionJson?) {
    // A null value is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eventTime")
    longAdapter.toJson(writer, value_.eventTime)
    writer.name("position")
    intAdapter.toJson(writer, value_.position)
    writer.name("duration")
    intAdapter.toJson(writer, value_.duration)
    writer.name("percent")
    intAdapter.toJson(writer, value_.percent)
    writer.name("fromInfoId")
    infoIdAdapter.toJson(writer, value_.fromInfoId)
    writer.endObject()
  }

  /**
   * 45 matches the result exactly: 21 characters of prefix, 23 of type name and 1 closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("VideoOverDrawActionJson").append(')')
  }
}
