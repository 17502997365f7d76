/*
 * Converts TaskEventInfos to and from JSON, delegating the list to a Moshi list adapter of
 * TaskEventJson. fromJson records in a bit mask whether the defaulted field appeared. If it did,
 * the plain constructor is called; otherwise the Kotlin defaults constructor is found by
 * reflection once, cached and given the mask.
 */
package com.hihonor.servicecore.taskeventreport.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class TaskEventInfosJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaskEventInfos>() {
  private val options: JsonReader.Options = JsonReader.Options.of("taskEventInfos")

  private val taskEventInfosAdapter: JsonAdapter<List<TaskEventJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, TaskEventJson::class.java), emptySet(),
      "taskEventInfos")

  /**
   * Volatile so that a constructor cached by one thread is seen by others; concurrent first calls
   * may each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<TaskEventInfos>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("TaskEventInfos").append(')') }

  override fun fromJson(reader: JsonReader): TaskEventInfos {
    var taskEventInfos: List<TaskEventJson>? = null
    // All bits set means no field has been seen yet; a set bit tells the defaults constructor to
    // use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          taskEventInfos = taskEventInfosAdapter.fromJson(reader)
          // Clearing bit 0 marks taskEventInfos as present, so -1 becomes 0xfffffffe.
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
    // For input {} the mask stays -1, so the else branch runs and the default null is applied.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TaskEventInfos(
          taskEventInfos = taskEventInfos
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<TaskEventInfos> = this.constructorRef ?: TaskEventInfos::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          taskEventInfos,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TaskEventInfos?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("taskEventInfos")
    taskEventInfosAdapter.toJson(writer, value_.taskEventInfos)
    writer.endObject()
  }
}
