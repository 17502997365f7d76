/*
 * Maps StepStatistics to and from a flat JSON object of timestamp, step and stepTarget. fromJson
 * reads the known keys through shared long and int adapters, rejects JSON nulls, and clears one
 * mask bit per key seen. When all three keys are present it builds the object directly; otherwise
 * the class defaults fill the gaps through a cached reflective constructor. toJson always writes
 * all three keys.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class StepStatisticsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StepStatistics>() {
  private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "step", "stepTarget")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timestamp")

  /**
   * Shared by both int properties.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "step")

  @Volatile
  private var constructorRef: Constructor<StepStatistics>? = null

  public override fun fromJson(reader: JsonReader): StepStatistics {
    var timestamp: Long = 0
    var step: Int = 0
    // These zero placeholders are not the class defaults; when a key is missing its mask bit stays
    // set and the defaults constructor substitutes 0L or -1 instead.
    var stepTarget: Int = 0
    // Each cleared bit marks a defaulted property that was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          step = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("step", "step", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          stepTarget = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stepTarget",
              "stepTarget", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has bits 0 to 2 cleared. Example: {"step":500} leaves mask 0xfffffffd, so the
    // reflective path builds timestamp 0, step 500, stepTarget -1.
    if (mask0 == 0xfffffff8.toInt()) {
      // Every defaulted property was read, call the constructor directly.
      return StepStatistics(
          timestamp = timestamp,
          step = step,
          stepTarget = stepTarget
      )
    }
    // Let the synthetic defaults constructor fill in what was not read.
    val localConstructor: Constructor<StepStatistics> = this.constructorRef
        ?: StepStatistics::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
    // The trailing null fills the constructor marker parameter.
    return localConstructor.newInstance(
        timestamp,
        step,
        stepTarget,
        mask0,
        null
    )
  }

  /**
   * Defaults are written as ordinary values, so a round trip yields "step":-1 rather than an
   * absent key.
   */
  public override fun toJson(writer: JsonWriter, value: StepStatistics?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timestamp")
    longAdapter.toJson(writer, value.timestamp)
    writer.name("step")
    intAdapter.toJson(writer, value.step)
    writer.name("stepTarget")
    intAdapter.toJson(writer, value.stepTarget)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("StepStatistics").append(')')
  }
}
