/*
 * Converts LogVideoPlayRequest to and from a JSON object with the keys osVersion, actions,
 * machineType and sessionStartMode, and each value goes through an adapter taken from the given
 * Moshi instance. fromJson collects the values into locals and marks in a bit mask which defaulted
 * constructor parameters were read. It then builds the object directly or through a cached
 * reflective default-argument constructor. sessionStartMode is not passed to any constructor; it
 * is assigned to the built object afterwards.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LogVideoPlayRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LogVideoPlayRequest>() {
  /**
   * selectName returns the index of the matched key in this list, so the branches 0 to 3 in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("osVersion", "actions",
      "machineType", "sessionStartMode")

  private val osVersionAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      setOf(), "osVersion")

  private val actionsAdapter: JsonAdapter<List<LogVideoPlayJson>> =
      moshi.adapter<List<LogVideoPlayJson>>(Types.newParameterizedType(List::class.java,
      LogVideoPlayJson::class.java), setOf(), "actions")

  private val machineTypeAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      setOf(), "machineType")

  private val sessionStartModeAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      setOf(), "sessionStartMode")

  /**
   * Volatile so that a constructor found by one thread is seen by the others; if two threads race,
   * the lookup just runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<LogVideoPlayRequest>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("LogVideoPlayRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): LogVideoPlayRequest {
    var osVersion: String? = null
    var actions: List<LogVideoPlayJson>? = null
    var machineType: Int? = null
    var sessionStartMode: String? = null
    var sessionStartModeSet: Boolean = false
    // A set bit tells the default-argument constructor to use that parameter's default. Reading
    // osVersion clears bit 0 and reading machineType clears bit 2, even when machineType is JSON
    // null.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            osVersion = osVersionAdapter.fromJson(reader)
            if (osVersion == null) {
                throw Util.unexpectedNull("osVersion", "osVersion", reader)
            }
            mask0 = mask0 and 1.inv()
        }
        1 -> {
            actions = actionsAdapter.fromJson(reader)
            if (actions == null) {
                throw Util.unexpectedNull("actions", "actions", reader)
            }
            // non-null value
        }
        2 -> {
            machineType = machineTypeAdapter.fromJson(reader)
            // null-value expected
            mask0 = mask0 and 4.inv()
        }
        3 -> {
            sessionStartMode = sessionStartModeAdapter.fromJson(reader)
            // The flag tells an absent key apart from an explicit null, so the property is
            // overwritten only when the key was present.
            sessionStartModeSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: LogVideoPlayRequest
    // Example: when osVersion and machineType were both read, -1 loses bits 0 and 2, giving
    // 0xFFFFFFFA, and the plain constructor runs. A missing actions key throws in either branch.
    if (mask0 == 0xFFFFFFFA.toInt()) {
        // All parameters with defaults are set and constructor supports default parameter
        result = LogVideoPlayRequest(
            osVersion = osVersion as String, 
            actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
            machineType = machineType
        )
    } else {
        val localConstructor = this.constructorRef ?: run {
            // This is the Kotlin default-argument constructor: the three parameters, then the int
            // mask, then the marker, which is passed as null below.
            LogVideoPlayRequest::class.java.getDeclaredConstructor(String::class.java,
                kotlin.collections.List::class.java, Int::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also {
                this.constructorRef = it
            }
        }

        result = localConstructor.newInstance(
            osVersion, 
            actions ?: throw Util.missingProperty("actions", "actions", reader),
            machineType, 
            mask0,
            null
        )
    }
    if(sessionStartModeSet){
        result.sessionStartMode = sessionStartMode
    }
    return result
  }

  /**
   * Writes all four names in a fixed order; a writer that does not serialize nulls drops the name
   * of a null value.
   */
  override fun toJson(writer: JsonWriter, value_: LogVideoPlayRequest?): Unit {
    if(value_ == null){
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("osVersion")
    osVersionAdapter.toJson(writer, value_.osVersion)
    writer.name("actions")
    actionsAdapter.toJson(writer, value_.actions)
    writer.name("machineType")
    machineTypeAdapter.toJson(writer, value_.machineType)
    writer.name("sessionStartMode")
    sessionStartModeAdapter.toJson(writer, value_.sessionStartMode)
    writer.endObject()
  }
}
