/*
 * Converts ObsMessage to and from a JSON object with four keys, using Moshi's String adapter for
 * the three text fields and its untyped adapter for resourceList. Reading records in a bit mask
 * which keys appeared. It calls the plain constructor when all four did, or otherwise Kotlin's
 * defaults constructor, found by reflection and cached in a volatile field. Writing emits all four
 * keys in a fixed order.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ObsMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ObsMessage>() {
  /**
   * selectName returns a key's index in this list, so the fromJson branches and the mask bit each
   * one clears follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("messageSource", "messageTitle", "messageContent",
      "resourceList")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "messageSource")

  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "resourceList")

  /**
   * Filled on first need; racing threads may each look it up, but they store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ObsMessage>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ObsMessage").append(')') }

  override fun fromJson(reader: JsonReader): ObsMessage {
    var messageSource: String? = null
    var messageTitle: String? = null
    var messageContent: String? = null
    var resourceList: Any? = null
    // Starts with all bits set; each key read clears its bit even when its value is null, so bits
    // still set mark absent parameters.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            messageSource = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            messageTitle = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            messageContent = stringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            resourceList = anyAdapter.fromJson(reader)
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
    // Example: with only messageSource and messageContent present, the mask is 0xfffffffa, not
    // 0xfffffff0, so the branch below runs and title and resourceList take their defaults.
    if (mask0 == 0xfffffff0.toInt()) {
        return ObsMessage(
            messageSource = messageSource,
            messageTitle = messageTitle,
            messageContent = messageContent,
            resourceList = resourceList
        )
    } else {
        // Kotlin's synthetic constructor takes the mask and a marker after the real parameters,
        // and uses the default for each parameter whose bit is set.
        val localConstructor = this.constructorRef ?: ObsMessage::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Any::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
        return localConstructor.newInstance(
            messageSource,
            messageTitle,
            messageContent,
            resourceList,
            mask0,
            null
        )
    }
  }

  override fun toJson(writer: JsonWriter, value: ObsMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messageSource")
    stringAdapter.toJson(writer, value.messageSource)
    writer.name("messageTitle")
    stringAdapter.toJson(writer, value.messageTitle)
    writer.name("messageContent")
    stringAdapter.toJson(writer, value.messageContent)
    writer.name("resourceList")
    anyAdapter.toJson(writer, value.resourceList)
    writer.endObject()
  }
}
