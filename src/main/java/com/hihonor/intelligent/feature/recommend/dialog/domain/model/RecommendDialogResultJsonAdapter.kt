/*
 * Converts RecommendDialogResult to and from a JSON object with Moshi. fromJson reads keys in any
 * order into nullable locals, matching each key by its index in the options table, and builds the
 * result only after the whole object has been consumed. toJson writes all seven properties in a
 * fixed order. The String and Int adapters are each shared by several properties.
 */
package com.hihonor.intelligent.feature.recommend.dialog.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RecommendDialogResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RecommendDialogResult>() {
  /**
   * selectName returns a key's index in this list, so the when branches in fromJson must keep the
   * same order; for example, "popApp" yields 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("reportId", "reportType",
      "reportEventId", "popApp", "popType", "reportStatus", "reportFailCode")

  /**
   * This adapter reads and writes reportId, reportEventId and reportFailCode.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "reportId")

  /**
   * The adapter is built for the primitive int type and is shared by reportType, popApp, popType
   * and reportStatus.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "reportType")

  public override fun fromJson(reader: JsonReader): RecommendDialogResult {
    // A null local means the key has not been read yet. An explicit JSON null never reaches here,
    // because each branch throws first.
    var reportId: String? = null
    var reportType: Int? = null
    var reportEventId: String? = null
    var popApp: Int? = null
    var popType: Int? = null
    var reportStatus: Int? = null
    var reportFailCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key appears twice, the later value overwrites the earlier one.
        0 -> reportId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportId",
            "reportId", reader)
        1 -> reportType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportType",
            "reportType", reader)
        2 -> reportEventId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("reportEventId", "reportEventId", reader)
        3 -> popApp = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popApp", "popApp",
            reader)
        4 -> popType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popType",
            "popType", reader)
        5 -> reportStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reportStatus",
            "reportStatus", reader)
        6 -> reportFailCode = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("reportFailCode", "reportFailCode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key and its whole value, even a nested object, are consumed and ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key is reported only here, after endObject. A JSON object without "popType" fails
    // with missingProperty for popType.
    return RecommendDialogResult(
         reportId = reportId ?: throw Util.missingProperty("reportId", "reportId", reader),
        reportType = reportType ?: throw Util.missingProperty("reportType", "reportType", reader),
         reportEventId = reportEventId ?: throw Util.missingProperty("reportEventId",
        "reportEventId", reader),
        popApp = popApp ?: throw Util.missingProperty("popApp", "popApp", reader),
        popType = popType ?: throw Util.missingProperty("popType", "popType", reader),
        reportStatus = reportStatus ?: throw Util.missingProperty("reportStatus", "reportStatus",
        reader),
        reportFailCode = reportFailCode ?: throw Util.missingProperty("reportFailCode",
        "reportFailCode", reader)
        )
  }

  /**
   * A null value cannot be written here and throws. Every property is written, including ones that
   * might be empty strings.
   */
  public override fun toJson(writer: JsonWriter, value_: RecommendDialogResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reportId")
    stringAdapter.toJson(writer, value_.getReportId())
    writer.name("reportType")
    intAdapter.toJson(writer, value_.getReportType())
    writer.name("reportEventId")
    stringAdapter.toJson(writer, value_.getReportEventId())
    writer.name("popApp")
    intAdapter.toJson(writer, value_.getPopApp())
    writer.name("popType")
    intAdapter.toJson(writer, value_.getPopType())
    writer.name("reportStatus")
    intAdapter.toJson(writer, value_.getReportStatus())
    writer.name("reportFailCode")
    stringAdapter.toJson(writer, value_.getReportFailCode())
    writer.endObject()
  }

  /**
   * The capacity of 43 is 21 characters of prefix, plus 21 of class name, plus the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("RecommendDialogResult").append(')')
    }
}
