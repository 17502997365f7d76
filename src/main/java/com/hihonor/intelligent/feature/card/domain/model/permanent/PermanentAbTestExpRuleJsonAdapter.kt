/*
 * Reads and writes PermanentAbTestExpRule as JSON with two optional string keys. While reading, a
 * bitmask records which keys appeared. When both appear, the normal constructor runs. Otherwise a
 * cached reflective constructor receives the mask, so absent fields take their declared defaults.
 * Writing emits the two keys in a fixed order.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PermanentAbTestExpRuleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PermanentAbTestExpRule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("expGroupId", "expConfCode")

  /**
   * This adapter is nullable, so an explicit JSON null is stored instead of throwing.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "expGroupId")

  /**
   * The constructor is looked up on first need and then cached. Volatile lets other threads see
   * the cached value, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PermanentAbTestExpRule>? = null

  public override fun fromJson(reader: JsonReader): PermanentAbTestExpRule {
    // Every bit starts set, meaning every parameter takes its default. Clearing bit 0 marks
    // expGroupId as read, and clearing bit 1 marks expConfCode.
    var mask0 = -1
    var expGroupId: String? = null
    var expConfCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          expGroupId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          expConfCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When both keys are present, clearing bits 0 and 1 from -1 gives 0xfffffffc. With only
    // expGroupId present, bit 1 stays set and the reflective path runs.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PermanentAbTestExpRule(
          expGroupId = expGroupId,
          expConfCode = expConfCode
      )
    }
    val localConstructor: Constructor<PermanentAbTestExpRule> = this.constructorRef ?:
        PermanentAbTestExpRule::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The trailing null fills the marker parameter. Each set mask bit makes Kotlin use that
    // field's declared default.
    return localConstructor.newInstance(
        expGroupId,
        expConfCode,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PermanentAbTestExpRule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expGroupId")
    stringAdapter.toJson(writer, value_.expGroupId)
    writer.name("expConfCode")
    stringAdapter.toJson(writer, value_.expConfCode)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PermanentAbTestExpRule").append(')') }
}
