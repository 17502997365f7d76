/*
 * Reads and writes PolicyExp as a JSON object with the keys expConfCode, expConfName and
 * expConfValues, using Moshi's streaming reader and writer. Two adapters taken from the Moshi
 * instance at construction do the per-field work: one string adapter shared by both string keys,
 * and one for a list of ExpConf. fromJson gathers whatever keys appear into local variables and
 * builds a PolicyExp from them. toJson emits the three keys in that fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class PolicyExpJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PolicyExp>() {
  /**
   * Positions in this list are the indices selectName returns, so their order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("expConfCode", "expConfName",
      "expConfValues")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "expConfCode")

  private val expConfListAdapter: JsonAdapter<List<ExpConf>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ExpConf::class.java), emptySet(),
      "expConfValues")

  public override fun toString(): String = "GeneratedJsonAdapter(PolicyExp)"

  @Suppress("DEPRECATION")
  public override fun fromJson(reader: JsonReader): PolicyExp {
    reader.beginObject()
    var expConfCode: String? = null
    var expConfName: String? = null
    var expConfValues: List<ExpConf>? = null
    // A key repeated in the input overwrites the earlier value, and a key that never appears
    // leaves its variable null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> expConfCode = stringAdapter.fromJson(reader)
        1 -> expConfName = stringAdapter.fromJson(reader)
        2 -> expConfValues = expConfListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PolicyExp(
        expConfCode = expConfCode,
        expConfName = expConfName,
        expConfValues = expConfValues
    )
  }

  public override fun toJson(writer: JsonWriter, exp: PolicyExp?) {
    if (exp == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expConfCode")
    stringAdapter.toJson(writer, exp.expConfCode)
    writer.name("expConfName")
    stringAdapter.toJson(writer, exp.expConfName)
    writer.name("expConfValues")
    expConfListAdapter.toJson(writer, exp.expConfValues)
    writer.endObject()
  }
}
