/*
 * Converts PushReportInfoJson to and from JSON with Moshi, reading and writing seven string keys
 * through one shared nullable String adapter. fromJson clears one bit of mask0 for each known key
 * it reads and skips unknown keys. When all seven keys are present it calls the constructor
 * directly. Otherwise it passes the mask to the reflectively found defaults constructor, cached in
 * constructorRef, so each absent parameter takes its default. toJson writes the keys in the same
 * order the options list them.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING")
class PushReportInfoJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PushReportInfoJson>() {
  /**
   * selectName returns each key's position in this list, and position n maps to mask bit 1 shl n:
   * launchId is 0x1 and recallSpaceCode is 0x40.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("launchId", "activityId",
      "requestId", "displayExpirationTime", "apiCode", "spaceCode", "recallSpaceCode")

  /**
   * All seven fields are nullable strings, so this single adapter serves every key in both
   * directions.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "launchId")

  /**
   * Shared by all fromJson calls once the reflective branch has run; volatile publishes the stored
   * constructor to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<PushReportInfoJson>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PushReportInfoJson").append(')')
    }

  override fun fromJson(reader: JsonReader): PushReportInfoJson {
    var launchId: String? = null
    var activityId: String? = null
    var requestId: String? = null
    var displayExpirationTime: String? = null
    var apiCode: String? = null
    var spaceCode: String? = null
    var recallSpaceCode: String? = null
    // -1 sets all bits; every bit that stays set after the loop marks a parameter to default, and
    // bits 7 and up never clear.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // launchId
          launchId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // activityId
          activityId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // requestId
          requestId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          // displayExpirationTime
          displayExpirationTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          // apiCode
          apiCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          // spaceCode
          spaceCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          // recallSpaceCode
          recallSpaceCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value after an unrecognised name is skipped in full, so extra server fields do not
          // break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 means all seven low bits were cleared, that is, every key was read. For example,
    // a body with only launchId and apiCode gives -1 and ~0x1 and ~0x10 = 0xffffffee. That value
    // takes the reflective branch, with defaults for the other five fields.
    return if (mask0 == 0xffffff80.toInt()) {
      // All parameters with reflection-compatible argument types. Invoke a direct constructor.
      PushReportInfoJson(
        launchId = launchId,
        activityId = activityId,
        requestId = requestId,
        displayExpirationTime = displayExpirationTime,
        apiCode = apiCode,
        spaceCode = spaceCode,
        recallSpaceCode = recallSpaceCode
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<PushReportInfoJson> =
          this.constructorRef ?: PushReportInfoJson::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Arguments follow the order of the getDeclaredConstructor types: the seven values, then the
      // mask, then null for the marker parameter.
      localConstructor.newInstance(
        launchId,
        activityId,
        requestId,
        displayExpirationTime,
        apiCode,
        spaceCode,
        recallSpaceCode,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PushReportInfoJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Each key is written even when its value is null; whether null pairs are emitted depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("launchId")
    nullableStringAdapter.toJson(writer, value.launchId)
    writer.name("activityId")
    nullableStringAdapter.toJson(writer, value.activityId)
    writer.name("requestId")
    nullableStringAdapter.toJson(writer, value.requestId)
    writer.name("displayExpirationTime")
    nullableStringAdapter.toJson(writer, value.displayExpirationTime)
    writer.name("apiCode")
    nullableStringAdapter.toJson(writer, value.apiCode)
    writer.name("spaceCode")
    nullableStringAdapter.toJson(writer, value.spaceCode)
    writer.name("recallSpaceCode")
    nullableStringAdapter.toJson(writer, value.recallSpaceCode)
    writer.endObject()
  }
}
