/*
 * Reads and writes SdkParam as a JSON object with keys minVersionCode, parameters and pkgName. The
 * nested Parameters object goes through Moshi's adapter for that type. Any field may be absent or
 * null in the input and then stays null. Unknown keys are skipped, and the output always contains
 * all three keys.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SdkParamJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SdkParam>() {
  private val options: JsonReader.Options = JsonReader.Options.of("minVersionCode", "parameters",
      "pkgName")

  /**
   * Shared by minVersionCode and pkgName; its results go into nullable locals, so a JSON null
   * simply leaves the field null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "minVersionCode")

  private val parametersAdapter: JsonAdapter<Parameters> = moshi.adapter(Parameters::class.java,
      emptySet(), "parameters")


  override fun fromJson(reader: JsonReader): SdkParam {
    var minVersionCode: String? = null
    var parameters: Parameters? = null
    var pkgName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index of the matched name in options, so 0 to 2 follow the order
      // passed to Options.of.
      when (reader.selectName(options)) {
        0 -> minVersionCode = stringAdapter.fromJson(reader)
        1 -> parameters = parametersAdapter.fromJson(reader)
        2 -> pkgName = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SdkParam(
        minVersionCode = minVersionCode,
        parameters = parameters,
        pkgName = pkgName
    )
  }

  override fun toJson(writer: JsonWriter, value_: SdkParam?) {
    if (value_ == null) {
      // Null is rejected; callers that need to write null must wrap this adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minVersionCode")
    stringAdapter.toJson(writer, value_.minVersionCode)
    writer.name("parameters")
    parametersAdapter.toJson(writer, value_.parameters)
    writer.name("pkgName")
    stringAdapter.toJson(writer, value_.pkgName)
    writer.endObject()
  }

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("SdkParam").append(')')
  }}
