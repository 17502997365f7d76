/*
 * Converts ExposeBean to and from a JSON object with the fields cardType, exposeCount and
 * exposeTime. Each field is handled by a per-type adapter taken from the Moshi instance at
 * construction. Reading collects values into nullable locals while scanning keys, and builds the
 * bean only after the object closes, so the order of fields in the JSON does not matter.
 */
package com.hihonor.contentcard.myhealth.domain.repository

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [ExposeBean].
 */
public class ExposeBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExposeBean>() {
  /**
   * The position of each name is the value selectName returns, so the 0, 1 and 2 branches in
   * fromJson depend on this order; reordering the names without the branches would route values
   * into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardType", "exposeCount",
      "exposeTime")

  private val cardTypeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cardType")

  private val exposeCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "exposeCount")

  private val exposeTimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "exposeTime")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ExposeBean").append(')') }

  public override fun fromJson(reader: JsonReader): ExposeBean {
    var cardType: String? = null
    var exposeCount: Int? = null
    var exposeTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws at once, while an absent key is only caught after the
          // loop; if a key repeats, the last value read wins.
          cardType = cardTypeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("cardType", "cardType", reader)
        }
        1 -> {
          exposeCount = exposeCountAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("exposeCount", "exposeCount", reader)
        }
        2 -> {
          exposeTime = exposeTimeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("exposeTime", "exposeTime", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value drops the whole unrecognized entry, so extra keys
          // are ignored instead of failing the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field is required: an object missing only exposeTime still throws here, even though
    // cardType and exposeCount were read.
    return ExposeBean(
        cardType = cardType ?: throw Util.missingProperty("cardType", "cardType", reader),
        exposeCount = exposeCount ?: throw Util.missingProperty("exposeCount", "exposeCount",
            reader),
        exposeTime = exposeTime ?: throw Util.missingProperty("exposeTime", "exposeTime", reader)
    )
  }

  /**
   * Writes all three fields in a fixed order; a null bean is rejected rather than written as JSON
   * null.
   */
  public override fun toJson(writer: JsonWriter, value_: ExposeBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardType")
    cardTypeAdapter.toJson(writer, value_.cardType)
    writer.name("exposeCount")
    exposeCountAdapter.toJson(writer, value_.exposeCount)
    writer.name("exposeTime")
    exposeTimeAdapter.toJson(writer, value_.exposeTime)
    writer.endObject()
  }
}
