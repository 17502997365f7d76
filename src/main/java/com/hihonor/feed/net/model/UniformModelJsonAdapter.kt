/*
 * Reads and writes UniformModel, whose five properties are nested objects, each handled by its own
 * adapter that Moshi supplies at construction. fromJson dispatches each known key by its index in
 * options, skips unknown keys together with their values, and clears one mask bit per key read. It
 * then calls the primary constructor if all five keys were present, or the cached Kotlin defaults
 * constructor otherwise. toJson writes the five names in a fixed order and rejects a null model.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UniformModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UniformModel>() {
  /**
   * The index of each name here equals its when branch and the mask bit (1 shl index) that marks
   * it as read.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("staticCardInfo", "baseInfo",
      "linkInfo", "monitorInfo", "launchInfo")

  private val staticCardInfoAdapter: JsonAdapter<StaticCardInfo?> = moshi.adapter(StaticCardInfo::class.java,
      emptySet(), "staticCardInfo")

  private val baseInfoAdapter: JsonAdapter<BaseInfo?> = moshi.adapter(BaseInfo::class.java,
      emptySet(), "baseInfo")

  private val linkInfoAdapter: JsonAdapter<LinkInfo?> = moshi.adapter(LinkInfo::class.java,
      emptySet(), "linkInfo")

  private val monitorInfoAdapter: JsonAdapter<MonitorInfo?> = moshi.adapter(MonitorInfo::class.java,
      emptySet(), "monitorInfo")

  private val launchInfoAdapter: JsonAdapter<LaunchInfo?> = moshi.adapter(LaunchInfo::class.java,
      emptySet(), "launchInfo")

  @Volatile
  private var constructorRef: Constructor<UniformModel>? = null

  override fun fromJson(reader: JsonReader): UniformModel {
    var staticCardInfo: StaticCardInfo? = null
    var baseInfo: BaseInfo? = null
    var linkInfo: LinkInfo? = null
    var monitorInfo: MonitorInfo? = null
    var launchInfo: LaunchInfo? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and overwrites the earlier value, and its bit stays cleared.
      when (reader.selectName(options)) {
        0 -> {
          staticCardInfo = staticCardInfoAdapter.fromJson(reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          baseInfo = baseInfoAdapter.fromJson(reader)
          mask0 = mask0 and (2).inv()
        }
        2 -> {
          linkInfo = linkInfoAdapter.fromJson(reader)
          mask0 = mask0 and (4).inv()
        }
        3 -> {
          monitorInfo = monitorInfoAdapter.fromJson(reader)
          mask0 = mask0 and (8).inv()
        }
        4 -> {
          launchInfo = launchInfoAdapter.fromJson(reader)
          mask0 = mask0 and (16).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -32 is -1 with the low five bits cleared. For example, if only baseInfo and launchInfo are
    // present, the mask is -1 and ~2 and ~16 = -19. That leaves bits 0, 2 and 3 set, so those
    // parameters take their null defaults.
    if (mask0 == -32) {
      // All parameters default value
      return UniformModel(staticCardInfo, baseInfo, linkInfo, monitorInfo, launchInfo)
    }

    // Reflection fallback starts
    var constructorRef = constructorRef
    if (constructorRef == null) {
      constructorRef = UniformModel::class.java.getDeclaredConstructor(StaticCardInfo::class.java,
          BaseInfo::class.java, LinkInfo::class.java, MonitorInfo::class.java,
          LaunchInfo::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorRef
    }
    // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter.
    return constructorRef.newInstance(staticCardInfo, baseInfo, linkInfo, monitorInfo, launchInfo,
        mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: UniformModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("staticCardInfo")
    staticCardInfoAdapter.toJson(writer, value_.staticCardInfo)
    writer.name("baseInfo")
    baseInfoAdapter.toJson(writer, value_.baseInfo)
    writer.name("linkInfo")
    linkInfoAdapter.toJson(writer, value_.linkInfo)
    writer.name("monitorInfo")
    monitorInfoAdapter.toJson(writer, value_.monitorInfo)
    writer.name("launchInfo")
    launchInfoAdapter.toJson(writer, value_.launchInfo)
    writer.endObject()
  }

  /**
   * 34 = 21 prefix characters + 12 for UniformModel + 1 closing paren.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UniformModel").append(')')
    }
}
