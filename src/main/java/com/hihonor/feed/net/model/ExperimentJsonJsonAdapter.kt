/*
 * Reads and writes ExperimentJson, using one nullable String adapter for all three properties.
 * While reading, a mask records whether policyId and extInfo, the two defaulted properties,
 * appeared. The plain constructor is used when both did, and a cached reflective defaults
 * constructor otherwise.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExperimentJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ExperimentJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("expId","policyId","extInfo")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "expId")

  @Volatile
  private var constructorRef: Constructor<ExperimentJson>? = null

  override fun fromJson(reader: JsonReader): ExperimentJson {
    var expId: String? = null
    var policyId: String? = null
    var extInfo: String? = null
    // Bit 1 tracks policyId and bit 2 tracks extInfo; expId has no default and no bit, and it
    // stays null when absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> expId = stringAdapter.fromJson(reader)
        1 -> {
          policyId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          extInfo = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, meaning both names appeared, even if their
    // values were null.
    return if (mask0 == 0xfffffff9.toInt()) {
      ExperimentJson(
        expId = expId,
        policyId = policyId,
        extInfo = extInfo
      )
    } else {
      // The trailing Int parameter is the mask, and the marker argument is always passed as null.
      val localConstructor: Constructor<ExperimentJson> = constructorRef ?:
          ExperimentJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      // Example: {"expId":"a"} leaves mask0 at -1, so both policyId and extInfo take their
      // declared default of null.
      localConstructor.newInstance(
          expId,
          policyId,
          extInfo,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ExperimentJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expId")
    stringAdapter.toJson(writer, value_.expId)
    writer.name("policyId")
    stringAdapter.toJson(writer, value_.policyId)
    writer.name("extInfo")
    stringAdapter.toJson(writer, value_.extInfo)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ExperimentJson").append(')')
    }
}
