/*
 * Maps Walking to and from a JSON object of five keys. Only timestamp and sportType have defaults
 * and get mask bits. distance, stepCadence and sportTime are held as nullable locals, so a missing
 * one can be reported after the object is read. The direct constructor is used when both defaulted
 * keys appear; otherwise a cached reflective constructor applies the defaults. toJson writes every
 * key.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class WalkingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Walking>() {
  private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "distance",
      "stepCadence", "sportTime", "sportType")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timestamp")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "distance")

  /**
   * Cached constructor, set on the first use of the defaults path.
   */
  @Volatile
  private var constructorRef: Constructor<Walking>? = null

  public override fun fromJson(reader: JsonReader): Walking {
    var timestamp: Long = 0
    // Null here means the key never appeared; an explicit JSON null is rejected earlier by
    // unexpectedNull.
    var distance: Int? = null
    var stepCadence: Int? = null
    var sportTime: Int? = null
    var sportType: Int = 0
    // Each cleared bit marks a defaulted property that was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // Required keys set no mask bit, since only defaulted parameters are tracked.
        1 -> distance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
            "distance", reader)
        2 -> stepCadence = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stepCadence",
            "stepCadence", reader)
        3 -> sportTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sportTime",
            "sportTime", reader)
        4 -> {
          sportType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sportType",
              "sportType", reader)
          // 0xffffffef clears bit 4, the position of sportType among the constructor parameters.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffee means bits 0 and 4 were both cleared. Example: a payload with only distance,
    // stepCadence and sportTime keeps mask -1 and takes the reflective path, giving timestamp 0
    // and sportType -1.
    if (mask0 == 0xffffffee.toInt()) {
      // Every defaulted property was read, call the constructor directly.
      return Walking(
          timestamp = timestamp,
          distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
          stepCadence = stepCadence ?: throw Util.missingProperty("stepCadence", "stepCadence",
              reader),
          sportTime = sportTime ?: throw Util.missingProperty("sportTime", "sportTime", reader),
          sportType = sportType
      )
    }
    // Let the synthetic defaults constructor fill in what was not read.
    val localConstructor: Constructor<Walking> = this.constructorRef
        ?: Walking::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
    // Required values are checked again here because this path runs whenever a default is missing;
    // a missing distance throws before the constructor runs.
    return localConstructor.newInstance(
        timestamp,
        distance ?: throw Util.missingProperty("distance", "distance", reader),
        stepCadence ?: throw Util.missingProperty("stepCadence", "stepCadence", reader),
        sportTime ?: throw Util.missingProperty("sportTime", "sportTime", reader),
        sportType,
        mask0,
        null
    )
  }

  /**
   * Writes keys in declaration order, including defaulted ones.
   */
  public override fun toJson(writer: JsonWriter, value: Walking?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timestamp")
    longAdapter.toJson(writer, value.timestamp)
    writer.name("distance")
    intAdapter.toJson(writer, value.distance)
    writer.name("stepCadence")
    intAdapter.toJson(writer, value.stepCadence)
    writer.name("sportTime")
    intAdapter.toJson(writer, value.sportTime)
    writer.name("sportType")
    intAdapter.toJson(writer, value.sportType)
    writer.endObject()
  }

  /**
   * Capacity 29 matches the length of the built string.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Walking").append(')')
  }
}
