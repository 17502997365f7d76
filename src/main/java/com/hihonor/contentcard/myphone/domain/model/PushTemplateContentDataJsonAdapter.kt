/*
 * Converts PushTemplateContentData to and from a JSON object with the keys eventType and
 * eventBody, handing each value to an adapter taken from the Moshi instance at construction.
 * fromJson accepts the keys in any order and records in a bit mask which ones appeared. It then
 * calls the plain constructor or the Kotlin defaults constructor, which it finds by reflection
 * once and caches. toJson writes both keys in a fixed order.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushTemplateContentDataJsonAdapter(moshi: Moshi) : JsonAdapter<PushTemplateContentData>() {
  /**
   * The index of a name in this list is what selectName returns, so the when branches 0 and 1 must
   * keep this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eventType", "eventBody")

  private val eventTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "eventType")

  private val eventBodyAdapter: JsonAdapter<PushEventBody?> =
      moshi.adapter(PushEventBody::class.java, emptySet(), "eventBody")

  /**
   * Volatile so a constructor found by one thread is seen by others; a race only repeats the
   * reflective lookup.
   */
  @Volatile
  private var cachedConstructor: Constructor<PushTemplateContentData>? = null

  public override fun fromJson(reader: JsonReader): PushTemplateContentData {
    // Each bit still set marks a property that was not read and takes its default.
    var i = -1

    var eventType: String? = null
    var eventBody: PushEventBody? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // eventType (java.lang.String) at 0
          eventType = eventTypeAdapter.fromJson(reader)
          // This clears bit 0 even when the JSON value is null, so an explicit null replaces the
          // default; bit 1 belongs to eventBody.
          i = i and 1.inv()
        }
        1 -> {
          // eventBody (com.hihonor.contentcard.myphone.domain.model.PushEventBody) at 1
          eventBody = eventBodyAdapter.fromJson(reader)
          i = i and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 means bits 0 and 1 are both cleared, so every key was read. If only eventType was read, i
    // stays -2 and the defaults constructor fills in eventBody.
    if (i == -4) {
      return PushTemplateContentData(eventType = eventType, eventBody = eventBody)
    }
    val localConstructor: Constructor<PushTemplateContentData> =
        this@PushTemplateContentDataJsonAdapter.cachedConstructor ?:
            PushTemplateContentData::class.java.getDeclaredConstructor(String::class.java,
            PushEventBody::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
    // The last two arguments are the mask and a null marker, which is the shape the defaults
    // constructor expects.
    return localConstructor.newInstance(
        eventType, 
        eventBody, 
        i, 
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PushTemplateContentData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eventType")
    eventTypeAdapter.toJson(writer, value_.eventType)
    writer.name("eventBody")
    eventBodyAdapter.toJson(writer, value_.eventBody)
    writer.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PushTemplateContentData").append(')') }
}
