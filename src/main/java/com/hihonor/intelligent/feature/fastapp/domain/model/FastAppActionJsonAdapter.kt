/*
 * Converts FastAppAction to and from a JSON object with six keys through Moshi. fromJson reads
 * keys in any order, skips unknown ones, and uses a bit mask to record whether sdkAction, the only
 * parameter with a default, was present. That mask picks either the plain constructor or a cached
 * reflective one that fills in the default.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FastAppActionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FastAppAction>() {
  /**
   * selectName returns the position in this list, from 0 to 5, which the when branches in fromJson
   * depend on; reordering it would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("actionType", "deepLink",
      "pkgName", "minVersionCode", "sdkAction", "appName")

  /**
   * One adapter serves all five string fields, since each is a nullable String.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "actionType")

  private val nullableSdkActionAdapter: JsonAdapter<SdkAction?> = moshi.adapter(SdkAction::class.java,
      emptySet(), "sdkAction")

  @Volatile
  private var constructorRef: Constructor<FastAppAction>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("FastAppAction").append(')')
  }

  override fun fromJson(reader: JsonReader): FastAppAction {
    var actionType: String? = null
    var deepLink: String? = null
    var pkgName: String? = null
    var minVersionCode: String? = null
    var sdkAction: SdkAction? = null
    var appName: String? = null
    // Only bit 4 is used, matching sdkAction's position as the fifth parameter; a key that appears
    // twice keeps its last value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> actionType = nullableStringAdapter.fromJson(reader)
        1 -> deepLink = nullableStringAdapter.fromJson(reader)
        2 -> pkgName = nullableStringAdapter.fromJson(reader)
        3 -> minVersionCode = nullableStringAdapter.fromJson(reader)
        4 -> {
          sdkAction = nullableSdkActionAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> appName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, JSON with "sdkAction" gives mask 0xffffffef and the plain constructor; without
    // it the mask stays -1, bit 4 makes the synthetic constructor use the default null, and other
    // missing fields stay null.
    if (mask0 == 0xffffffef.toInt()) {
      // All parameters match the canonical constructor
      return FastAppAction(actionType, deepLink, pkgName, minVersionCode, sdkAction, appName)
    } else {
      // Some optional parameters have default values but the encoded JSON included them
      @Suppress("UNCHECKED_CAST") 
      val localConstructor: Constructor<FastAppAction> = this.constructorRef ?:
              FastAppAction::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, SdkAction::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      return localConstructor.newInstance(actionType, deepLink, pkgName, minVersionCode, sdkAction,
          appName, mask0, null)
    }
  }

  /**
   * A null value throws instead of writing JSON null. Every key is written in the same order as
   * the options list, even when its value is null.
   */
  override fun toJson(writer: JsonWriter, value: FastAppAction?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("actionType")
    nullableStringAdapter.toJson(writer, value.actionType)
    writer.name("deepLink")
    nullableStringAdapter.toJson(writer, value.deepLink)
    writer.name("pkgName")
    nullableStringAdapter.toJson(writer, value.pkgName)
    writer.name("minVersionCode")
    nullableStringAdapter.toJson(writer, value.minVersionCode)
    writer.name("sdkAction")
    nullableSdkActionAdapter.toJson(writer, value.sdkAction)
    writer.name("appName")
    nullableStringAdapter.toJson(writer, value.appName)
    writer.endObject()
  }
}
