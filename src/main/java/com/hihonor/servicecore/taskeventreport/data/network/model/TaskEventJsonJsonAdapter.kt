/*
 * Converts TaskEventJson to and from JSON through a Moshi string adapter for taskType and a
 * HashMap adapter for eventMap. fromJson clears one mask bit for each field it sees. It calls the
 * plain constructor when both fields appeared, and otherwise passes the mask to the Kotlin
 * defaults constructor, which is looked up by reflection once and cached.
 */
package com.hihonor.servicecore.taskeventreport.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.HashMap

public class TaskEventJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaskEventJson>() {
  /**
   * Position in this list is the index selectName returns: 0 for taskType, 1 for eventMap.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("taskType", "eventMap")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "taskType")

  private val eventMapAdapter: JsonAdapter<HashMap<String, String>?> =
      moshi.adapter(Types.newParameterizedType(HashMap::class.java, String::class.java,
      String::class.java), emptySet(), "eventMap")

  @Volatile
  private var constructorRef: Constructor<TaskEventJson>? = null

  /**
   * Capacity 35 matches the length of the built text.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TaskEventJson").append(')') }

  override fun fromJson(reader: JsonReader): TaskEventJson {
    var taskType: String? = null
    var eventMap: HashMap<String, String>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          taskType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          eventMap = eventMapAdapter.fromJson(reader)
          // Bit 1 tracks eventMap, so reading both fields leaves 0xfffffffc.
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
    // For example, if only taskType is present the mask is 0xfffffffe; bit 1 is still set, so the
    // defaults constructor supplies null for eventMap.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TaskEventJson(
          taskType = taskType,
          eventMap = eventMap
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<TaskEventJson> = this.constructorRef ?:
          TaskEventJson::class.java.getDeclaredConstructor(String::class.java,
          HashMap::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The trailing null fills the DefaultConstructorMarker slot, which only serves to make the
      // constructor signature distinct.
      localConstructor.newInstance(
          taskType,
          eventMap,
          mask0,
          null
      )
    }
  }

  /**
   * Throws for a null object; null fields inside a non-null object are handed to their adapters.
   */
  override fun toJson(writer: JsonWriter, value_: TaskEventJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("taskType")
    stringAdapter.toJson(writer, value_.taskType)
    writer.name("eventMap")
    eventMapAdapter.toJson(writer, value_.eventMap)
    writer.endObject()
  }
}
