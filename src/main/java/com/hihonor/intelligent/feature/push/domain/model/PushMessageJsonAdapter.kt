/*
 * Converts PushMessage to and from JSON, handing the nested message object to Moshi's adapter for
 * InnerMessage and the two strings to its String adapter. Because PushMessage has no default
 * values, reading needs no key mask: any missing key simply stays null.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class PushMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PushMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "messageSource", "reportInfo")

  private val messageAdapter: JsonAdapter<InnerMessage?> = moshi.adapter(InnerMessage::class.java,
      emptySet(), "message")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "messageSource")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PushMessage").append(')') }

  /**
   * Reads one JSON object; beginObject throws if the reader is not positioned at the start of an
   * object.
   */
  override fun fromJson(reader: JsonReader): PushMessage {
    var message: InnerMessage? = null
    var messageSource: String? = null
    var reportInfo: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value.
        0 -> message = messageAdapter.fromJson(reader)
        1 -> messageSource = stringAdapter.fromJson(reader)
        2 -> reportInfo = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unlisted keys are skipped together with their whole value, nested objects included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PushMessage(
        message = message,
        messageSource = messageSource,
        reportInfo = reportInfo
    )
  }

  override fun toJson(writer: JsonWriter, value: PushMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three keys are passed to the writer in this order, whether or not their values are null.
    writer.beginObject()
    writer.name("message")
    messageAdapter.toJson(writer, value.message)
    writer.name("messageSource")
    stringAdapter.toJson(writer, value.messageSource)
    writer.name("reportInfo")
    stringAdapter.toJson(writer, value.reportInfo)
    writer.endObject()
  }
}
