/*
 * Converts ApplyUploadUrlModel to and from a JSON object for Moshi. fromJson reads names in any
 * order, matches each against options by index, and holds the values in nullable locals. Only
 * after the closing brace does it check that all five were seen and build the model. toJson writes
 * the same five names in declaration order. Both delegate adapters come from the Moshi instance
 * passed in.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ApplyUploadUrlModel].
 */
public class ApplyUploadUrlModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApplyUploadUrlModel>() {
  /**
   * The index of each name here is the case number that selectName returns in fromJson, so
   * reordering this list means reordering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("applyFlag", "stage", "sessionId",
      "url", "urlExpiresInSeconds")

  /**
   * Shared by applyFlag, stage and urlExpiresInSeconds; the trailing name only labels error
   * messages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "applyFlag")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ApplyUploadUrlModel").append(')') }

  public override fun fromJson(reader: JsonReader): ApplyUploadUrlModel {
    // A null here means the key has not been seen yet; a JSON null is rejected at read time by
    // unexpectedNull, so the two cases give different errors.
    var applyFlag: Int? = null
    var stage: Int? = null
    var sessionId: String? = null
    var url: String? = null
    var urlExpiresInSeconds: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> applyFlag = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applyFlag",
            "applyFlag", reader)
        1 -> stage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stage", "stage",
            reader)
        2 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId",
            "sessionId", reader)
        3 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        4 -> urlExpiresInSeconds = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("urlExpiresInSeconds", "urlExpiresInSeconds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unrecognized key, such as an extra field, is consumed with its whole value so the
          // reader stays aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApplyUploadUrlModel(
        applyFlag = applyFlag ?: throw Util.missingProperty("applyFlag", "applyFlag", reader),
        stage = stage ?: throw Util.missingProperty("stage", "stage", reader),
        sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        urlExpiresInSeconds = urlExpiresInSeconds ?:
            throw Util.missingProperty("urlExpiresInSeconds", "urlExpiresInSeconds", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ApplyUploadUrlModel?) {
    requireNotNull(`value`) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("applyFlag")
    intAdapter.toJson(writer, `value`.applyFlag)
    writer.name("stage")
    intAdapter.toJson(writer, `value`.stage)
    writer.name("sessionId")
    stringAdapter.toJson(writer, `value`.sessionId)
    writer.name("url")
    stringAdapter.toJson(writer, `value`.url)
    writer.name("urlExpiresInSeconds")
    intAdapter.toJson(writer, `value`.urlExpiresInSeconds)
    writer.endObject()
  }
}
