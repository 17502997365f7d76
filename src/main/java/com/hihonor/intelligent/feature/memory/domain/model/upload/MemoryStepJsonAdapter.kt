/*
 * Converts between JSON objects and MemoryStep values, which need all three keys: stepTarget, step
 * and time. fromJson reads each key into a local variable by the key's index in options. It builds
 * the value only after endObject, so a key that never appears fails as missingProperty. toJson
 * writes the three keys in a fixed order, and one Int adapter serves both stepTarget and step.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemoryStepJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryStep>() {
  /**
   * The indices here drive the when in fromJson: 0 is stepTarget, 1 is step and 2 is time, while
   * any other name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stepTarget", "step", "time")

  private val stepTargetAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "stepTarget")

  private val timeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "time")

  override fun fromJson(reader: JsonReader): MemoryStep {
    var stepTarget: Int? = null
    var step: Int? = null
    var time: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Key order in the input does not matter, and a repeated key keeps its last value; for
      // {"step":5,"stepTarget":8,"time":1} the indices come back as 1, 0, 2.
      when (reader.selectName(options)) {
        0 -> stepTarget = stepTargetAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("stepTarget", "stepTarget", reader)
        1 -> step = stepTargetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("step",
            "step", reader)
        2 -> time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("USELESS_ELVIS")
    return MemoryStep(
        stepTarget = stepTarget ?: throw Util.missingProperty("stepTarget", "stepTarget", reader),
        step = step ?: throw Util.missingProperty("step", "step", reader),
        time = time ?: throw Util.missingProperty("time", "time", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MemoryStep?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stepTarget")
    stepTargetAdapter.toJson(writer, value.stepTarget)
    writer.name("step")
    stepTargetAdapter.toJson(writer, value.step)
    writer.name("time")
    timeAdapter.toJson(writer, value.time)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("MemoryStep").append(')') }
}
