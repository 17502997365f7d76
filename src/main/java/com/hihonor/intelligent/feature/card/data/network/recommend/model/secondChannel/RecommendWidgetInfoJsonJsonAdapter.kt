/*
 * Converts between a JSON object and a RecommendWidgetInfoJson through Moshi, reading and writing
 * six nullable string fields with one shared string adapter. fromJson collects values into locals
 * and clears one bit of a six-bit mask for each known key it meets. When every key was present it
 * calls the primary constructor; otherwise it calls a cached reflective constructor and passes the
 * mask, so absent fields take their declared defaults. toJson writes the same six names in a fixed
 * order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

@Suppress("DEPRECATION")
public class RecommendWidgetInfoJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RecommendWidgetInfoJson>() {
  /**
   * The index order here must match the when branches in fromJson, because selectName returns the
   * position of the matched name, or -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("minAndroidApiLevel", "minVersion",
      "versionCode", "showClassName", "showPackageName", "contentProviderName")

  /**
   * One adapter serves all six fields because each of them is a nullable String.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "minAndroidApiLevel")

  /**
   * Filled lazily by the first object that lacks a key; a race between threads only repeats the
   * lookup and stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<RecommendWidgetInfoJson>? = null

  override fun fromJson(reader: JsonReader): RecommendWidgetInfoJson {
    var local_minAndroidApiLevel: String? = null
    var local_minVersion: String? = null
    var local_versionCode: String? = null
    var local_showClassName: String? = null
    var local_showPackageName: String? = null
    var local_contentProviderName: String? = null
    var mask = 0b111111
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // minAndroidApiLevel
          local_minAndroidApiLevel = this.stringAdapter.fromJson(reader)
          mask = mask and 0b111110
        }
        1 -> {
          // minVersion
          local_minVersion = this.stringAdapter.fromJson(reader)
          mask = mask and 0b111101
        }
        2 -> {
          // versionCode
          local_versionCode = this.stringAdapter.fromJson(reader)
          mask = mask and 0b111011
        }
        3 -> {
          // showClassName
          local_showClassName = this.stringAdapter.fromJson(reader)
          mask = mask and 0b110111
        }
        4 -> {
          // showPackageName
          local_showPackageName = this.stringAdapter.fromJson(reader)
          mask = mask and 0b101111
        }
        5 -> {
          // contentProviderName
          local_contentProviderName = this.stringAdapter.fromJson(reader)
          mask = mask and 0b011111
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values, so extra fields in the input do
          // not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Zero means every key appeared, even with a JSON null value, so the primary constructor can
    // be called directly.
    if (mask == 0b000000) {
      return RecommendWidgetInfoJson(
        minAndroidApiLevel = local_minAndroidApiLevel,
        minVersion = local_minVersion,
        versionCode = local_versionCode,
        showClassName = local_showClassName,
        showPackageName = local_showPackageName,
        contentProviderName = local_contentProviderName
      )
    } else {
      // The parameters are the six strings, the Int mask and a DefaultConstructorMarker; any
      // parameter whose mask bit is set falls back to its default of null.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RecommendWidgetInfoJson> = this.constructorRef ?: RecommendWidgetInfoJson::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      return localConstructor.newInstance(
          /* minAndroidApiLevel = */ local_minAndroidApiLevel,
          /* minVersion = */ local_minVersion,
          /* versionCode = */ local_versionCode,
          /* showClassName = */ local_showClassName,
          /* showPackageName = */ local_showPackageName,
          /* contentProviderName = */ local_contentProviderName,
          /* mask = */ mask,
          /* constructorMarker = */ null
      )
    }
  }

  /**
   * A null object throws; every field, null or not, is handed to the string adapter in the order
   * below.
   */
  override fun toJson(writer: JsonWriter, value_: RecommendWidgetInfoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minAndroidApiLevel")
    this.stringAdapter.toJson(writer, value_.minAndroidApiLevel)
    writer.name("minVersion")
    this.stringAdapter.toJson(writer, value_.minVersion)
    writer.name("versionCode")
    this.stringAdapter.toJson(writer, value_.versionCode)
    writer.name("showClassName")
    this.stringAdapter.toJson(writer, value_.showClassName)
    writer.name("showPackageName")
    this.stringAdapter.toJson(writer, value_.showPackageName)
    writer.name("contentProviderName")
    this.stringAdapter.toJson(writer, value_.contentProviderName)
    writer.endObject()
  }

  /**
   * The capacity of 45 equals the length of "GeneratedJsonAdapter(RecommendWidgetInfoJson)": 21 +
   * 23 + 1.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RecommendWidgetInfoJson").append(')') }
}
