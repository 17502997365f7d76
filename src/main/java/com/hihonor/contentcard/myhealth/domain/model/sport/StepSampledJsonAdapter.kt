/*
 * Converts StepSampled to and from a JSON object with one stepList key. fromJson reads that key
 * through a list-of-Step adapter and records in a bit mask whether it appeared. It then either
 * calls the constructor directly or goes through a cached reflective defaults constructor. toJson
 * always writes the key.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class StepSampledJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StepSampled>() {
  private val options: JsonReader.Options = JsonReader.Options.of("stepList")

  /**
   * Resolved once from the Moshi instance given at construction, so Step must be adaptable when
   * this adapter is built.
   */
  private val listOfStepAdapter: JsonAdapter<List<Step>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Step::class.java), emptySet(),
      "stepList")

  @Volatile
  private var constructorRef: Constructor<StepSampled>? = null

  public override fun fromJson(reader: JsonReader): StepSampled {
    var stepList: List<Step>? = null
    // Each cleared bit marks a defaulted property that was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          stepList = listOfStepAdapter.fromJson(reader)
          // A JSON null here still counts as read, since stepList is nullable and no null check is
          // made.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -1 with only bit 0 cleared, meaning stepList appeared.
    if (mask0 == 0xfffffffe.toInt()) {
      // Every defaulted property was read, call the constructor directly.
      return StepSampled(
          stepList = stepList
      )
    }
    // Let the synthetic defaults constructor fill in what was not read.
    val localConstructor: Constructor<StepSampled> = this.constructorRef
        ?: StepSampled::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
    return localConstructor.newInstance(
        stepList,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: StepSampled?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stepList")
    listOfStepAdapter.toJson(writer, value.stepList)
    writer.endObject()
  }

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("StepSampled").append(')')
  }
}
