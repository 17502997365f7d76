/*
 * Converts ObsMessage to and from a JSON object with three optional string keys and a
 * "resourceList" value of any shape, which Moshi's Any adapter handles. fromJson reads the keys in
 * any order and marks each one seen in a bitmask. It uses the plain constructor only when all four
 * keys appeared. Otherwise it passes the mask to ObsMessage's default-argument constructor, found
 * by reflection and cached, so missing fields take their declared null defaults. toJson emits the
 * four names in declaration order.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ObsMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ObsMessage>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("messageSource", "messageTitle", "messageContent", "resourceList")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "messageSource")

  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "resourceList")

  @Volatile
  private var constructorRef: Constructor<ObsMessage>? = null

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ObsMessage").append(')')
  }

  public override fun fromJson(reader: JsonReader): ObsMessage {
    var messageSource: String? = null
    var messageTitle: String? = null
    var messageContent: String? = null
    var resourceList: Any? = null
    // Bits 0 to 3 follow the Options order, and reading a key clears its bit. For example, input
    // {"messageTitle":"x"} leaves 0xfffffffd, so bits 0, 2 and 3 stay set and messageSource,
    // messageContent and resourceList take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            messageSource = nullableStringAdapter.fromJson(reader)

            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            messageTitle = nullableStringAdapter.fromJson(reader)

            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            messageContent = nullableStringAdapter.fromJson(reader)

            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            resourceList = nullableAnyAdapter.fromJson(reader)

            mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four low bits are cleared here, meaning every key was present, even if some held null.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters default value
      return ObsMessage(
          messageSource = messageSource,
          messageTitle = messageTitle,
          messageContent = messageContent,
          resourceList = resourceList
      )
    }
    val localConstructor: Constructor<ObsMessage> = this.constructorRef ?:
        ObsMessage::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Any::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask tells the synthetic constructor which arguments to replace with defaults, and the
    // trailing null fills its marker parameter.
    return localConstructor.newInstance(
        messageSource,
        messageTitle,
        messageContent,
        resourceList,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ObsMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messageSource")
    nullableStringAdapter.toJson(writer, value_.messageSource)
    writer.name("messageTitle")
    nullableStringAdapter.toJson(writer, value_.messageTitle)
    writer.name("messageContent")
    nullableStringAdapter.toJson(writer, value_.messageContent)
    writer.name("resourceList")
    nullableAnyAdapter.toJson(writer, value_.resourceList)
    writer.endObject()
  }
}
