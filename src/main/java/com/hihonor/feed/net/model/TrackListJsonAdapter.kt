/*
 * Converts JSON objects to and from TrackList with Moshi. fromJson walks the object's keys and
 * sends each of the four known ones through one shared String adapter. It records which keys it
 * saw in a bit mask, then builds the object directly or through the cached Kotlin defaults
 * constructor. toJson writes the same four names in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrackList>() {
  /**
   * The order of the keys fixes the index that selectName returns, and the when branches and the
   * mask bits 1, 2, 4 and 8 depend on that index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eventType", "trackUrl",
      "protocol", "trackType")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "eventType")

  @Volatile
  private var constructorRef: Constructor<TrackList>? = null

  override fun fromJson(reader: JsonReader): TrackList {
    var eventType: String? = null
    var trackUrl: String? = null
    var protocol: String? = null
    var trackType: String? = null
    // The mask starts with every bit set and each key read clears its bit, so a bit still set
    // means that parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          eventType = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          trackUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2).inv()
        }
        2 -> {
          protocol = stringAdapter.fromJson(reader)
          mask0 = mask0 and (4).inv()
        }
        3 -> {
          trackType = stringAdapter.fromJson(reader)
          mask0 = mask0 and (8).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This equals -16 only when all four keys were read. For example, if only trackUrl is present
    // the mask is -1 and ~2 = -3, so bits 0, 2 and 3 ask the defaults constructor for defaults.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters default value
      return TrackList(eventType, trackUrl, protocol, trackType)
    }

    // Reflection fallback starts
    var constructorRef = constructorRef
    if (constructorRef == null) {
      constructorRef = TrackList::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorRef
    }
    return constructorRef.newInstance(eventType, trackUrl, protocol, trackType, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: TrackList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eventType")
    stringAdapter.toJson(writer, value_.eventType)
    writer.name("trackUrl")
    stringAdapter.toJson(writer, value_.trackUrl)
    writer.name("protocol")
    stringAdapter.toJson(writer, value_.protocol)
    writer.name("trackType")
    stringAdapter.toJson(writer, value_.trackType)
    writer.endObject()
  }

  /**
   * A capacity of 31 is exact: 21 characters for the prefix, 9 for the name and 1 for the closing
   * paren.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("TrackList").append(')')
    }
}
