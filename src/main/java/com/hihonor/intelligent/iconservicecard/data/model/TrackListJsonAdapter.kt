/*
 * Converts between JSON and TrackList, reading four optional keys and recording in a bitmask which
 * ones appeared. When all four appear, the primary constructor is called; otherwise the Kotlin
 * default-arguments constructor is found by reflection, cached, and given the mask so absent
 * fields take their declared defaults.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TrackListJsonAdapter(mMoshi: Moshi) : JsonAdapter<TrackList>() {

  private val options: JsonReader.Options = JsonReader.Options.of("eventType", "protocol",
      "trackUrl", "trackType")

  private val stringAdapter: JsonAdapter<String?> = mMoshi.adapter(String::class.java, emptySet(), 
      "eventType")

  /**
   * Uses the boxed Double type so a JSON null can be held as null.
   */
  private val doubleAdapter: JsonAdapter<Double?> = mMoshi.adapter(Double::class.javaObjectType,
      emptySet(), "protocol")

  /**
   * Looked up on the first partial object and then reused; volatile so other threads see it, and
   * two racing threads may each look it up and store equal constructors.
   */
  @Volatile
    private var constructorRef: Constructor<TrackList>? = null

  override fun fromJson(reader: JsonReader): TrackList {
    // All bits start set; each key read clears its own bit (eventType 1, protocol 2, trackUrl 4,
    // trackType 8), and a bit still set means use the default.
    var mask0 = -1
    var eventType: String? = null
    var protocol: Double? = null
    var trackUrl: String? = null
    var trackType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            eventType = stringAdapter.fromJson(reader)
            mask0 = mask0 and ((1).inv().toInt())
        }
        1 -> {
            protocol = doubleAdapter.fromJson(reader)
            mask0 = mask0 and ((2).inv().toInt())
        }
        2 -> {
            trackUrl = stringAdapter.fromJson(reader)
            mask0 = mask0 and ((4).inv().toInt())
        }
        3 -> {
            trackType = stringAdapter.fromJson(reader)
            mask0 = mask0 and ((8).inv().toInt())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with the low four bits cleared, meaning every key was present.
    if (mask0 == -16) {
       return TrackList(
           eventType = eventType,
           protocol = protocol,
           trackUrl = trackUrl,
           trackType = trackType)
    } else {
      // Example: if only eventType and trackUrl are present, the mask is -1 & ~1 & ~4 = -6; its 2
      // and 8 bits make protocol and trackType fall back to their defaults.
      var localConstructor = constructorRef

      if (localConstructor == null) {
          localConstructor = TrackList::class.java.getDeclaredConstructor(String::class.java,
          Double::class.javaObjectType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
        constructorRef = localConstructor!!
      }
      // The trailing null fills the DefaultConstructorMarker parameter of the default-arguments
      // constructor.
      return localConstructor!!.newInstance(
          eventType,
          protocol,
          trackUrl,
          trackType,
          mask0,
          null
        )
    }
  }

  override fun toJson(writer: JsonWriter, value: TrackList?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eventType")
    stringAdapter.toJson(writer, value.eventType)
    writer.name("protocol")
    doubleAdapter.toJson(writer, value.protocol)
    writer.name("trackUrl")
    stringAdapter.toJson(writer, value.trackUrl)
    writer.name("trackType")
    stringAdapter.toJson(writer, value.trackType)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(TrackList)"
}
